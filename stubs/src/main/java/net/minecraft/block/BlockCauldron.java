// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockCauldron extends net.minecraft.block.Block {
    public BlockCauldron() { super(net.minecraft.block.material.Material.field_151573_f); }
    /** An open basin, not a full cube: nothing that needs an opaque block below (a snow layer) stands on it. */
    @Override public boolean func_149662_c() { return false; }







}
