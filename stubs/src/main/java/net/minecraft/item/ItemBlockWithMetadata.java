// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** A block item that places the block with the stack's damage as its metadata. */
public class ItemBlockWithMetadata extends ItemBlock {
    public ItemBlockWithMetadata(net.minecraft.block.Block a0, net.minecraft.block.Block a1) { super(a0); func_77627_a(true); }
    @Override public int func_77647_b(int a0) { return a0; }
}
