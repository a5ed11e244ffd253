// Stand-in for GregTech 6's API (gregapi.block.multitileentity): only what this project calls.
package gregapi.block.multitileentity;

/** A named registry of MultiTileEntities: each entry is placed by one item whose damage is the entry's id. */
public class MultiTileEntityRegistry {
    private static final java.util.Map<String, MultiTileEntityRegistry> NAMED = new java.util.HashMap<>();
    public final java.util.Map<Short, MultiTileEntityClassContainer> mRegistry = new java.util.HashMap<>();
    private final net.minecraft.item.Item mItem;

    public MultiTileEntityRegistry(String aName, net.minecraft.item.Item aItem) { mItem = aItem; NAMED.put(aName, this); }
    /** The registry created under that name, or null. */
    public static gregapi.block.multitileentity.MultiTileEntityRegistry getRegistry(String a0) { return NAMED.get(a0); }
    public net.minecraft.item.ItemStack getItem(int a0) { return getItem(a0, 1); }
    /** A stack of the registry's item with the entry's id as damage, or null for an id with no entry. */
    public net.minecraft.item.ItemStack getItem(int a0, int a1) {
        return mRegistry.containsKey((short) a0) ? new net.minecraft.item.ItemStack(mItem, a1, a0) : null;
    }
}
