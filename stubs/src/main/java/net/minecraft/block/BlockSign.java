// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockSign extends net.minecraft.block.BlockContainer {
    public BlockSign(Class a0, boolean a1) { }
    public BlockSign() { }




}
