// Stand-in for GregTech 6's API (gregapi.block.multitileentity): only what this project calls.
package gregapi.block.multitileentity;

/** The item of a MultiTileEntity registry's blocks: a stack of it holds up to 64. */
public class MultiTileEntityItemInternal extends net.minecraft.item.Item {
    public int getItemStackLimit(net.minecraft.item.ItemStack aStack) { return 64; }
}
