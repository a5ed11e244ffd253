// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockPistonMoving extends net.minecraft.block.BlockContainer {
    public static Object func_149962_a(net.minecraft.block.Block a0, int a1, int a2, boolean a3, boolean a4) { return null; }
}
