// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockPistonBase extends net.minecraft.block.Block {
    public static Object func_150071_a(net.minecraft.world.World a0, int a1, int a2, int a3, net.minecraft.entity.EntityLivingBase a4) { return null; }
}
