// Stand-in for GregTech 6's API (gregapi.block.multitileentity): only what this project calls.
package gregapi.block.multitileentity;

public class MultiTileEntityRegistry {
    public final java.util.Map<Short, MultiTileEntityClassContainer> mRegistry = new java.util.HashMap<>();
    public static gregapi.block.multitileentity.MultiTileEntityRegistry getRegistry(String a0) { return null; }
    public net.minecraft.item.ItemStack getItem(int a0) { return null; }
    public net.minecraft.item.ItemStack getItem(int a0, int a1) { return null; }
}
