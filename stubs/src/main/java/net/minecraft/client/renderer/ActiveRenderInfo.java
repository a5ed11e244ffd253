// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

/**
 * A null entity gives null here, while Minecraft's method reads the entity and fails.
 */
public class ActiveRenderInfo {
    public static net.minecraft.util.Vec3 func_74585_b(net.minecraft.entity.EntityLivingBase a0, double a1) { return a0 == null ? null : net.minecraft.util.Vec3.func_72443_a(a0.field_70169_q + (a0.field_70165_t - a0.field_70169_q) * a1, a0.field_70167_r + (a0.field_70163_u - a0.field_70167_r) * a1 + a0.func_70047_e(), a0.field_70166_s + (a0.field_70161_v - a0.field_70166_s) * a1); }
}
