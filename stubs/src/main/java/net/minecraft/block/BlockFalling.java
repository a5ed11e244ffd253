// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockFalling extends net.minecraft.block.Block {
    public static boolean field_149832_M;









}
