// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class ActiveRenderInfo {
    public static net.minecraft.util.Vec3 func_74585_b(net.minecraft.entity.EntityLivingBase a0, float a1) { return null; }
}
