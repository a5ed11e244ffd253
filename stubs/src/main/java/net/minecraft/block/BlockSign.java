// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockSign extends net.minecraft.block.BlockContainer {
    public BlockSign(Class a0, boolean a1) { super(net.minecraft.block.material.Material.field_151575_d); }
    public BlockSign() { this(null, true); }




}
