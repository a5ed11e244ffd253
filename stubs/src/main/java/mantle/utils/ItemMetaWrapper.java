// Stand-in for Mantle (mantle.utils): only what this project calls.
package mantle.utils;

/** A map key for an item and its damage value. */
public class ItemMetaWrapper {
    public final net.minecraft.item.Item item;
    public final int meta;
    public ItemMetaWrapper(net.minecraft.item.ItemStack stack) { item = stack.func_77973_b(); meta = stack.func_77960_j(); }
    @Override public boolean equals(Object o) { return o instanceof ItemMetaWrapper && ((ItemMetaWrapper) o).item == item && ((ItemMetaWrapper) o).meta == meta; }
    @Override public int hashCode() { return System.identityHashCode(item) * 31 + meta; }
}
