// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockRedstoneWire extends net.minecraft.block.Block {
    public static boolean func_150174_f(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, int a4) { return false; }


}
