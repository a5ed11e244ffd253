// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockBed extends net.minecraft.block.Block {
    public static boolean func_149975_b(int a0) { return (a0 & 8) != 0; }
}
