// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockRotatedPillar extends net.minecraft.block.Block {
    public Object field_150164_N;







}
