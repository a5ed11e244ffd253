// Stand-in for Forestry (forestry.core.utils): only what this project calls.
package forestry.core.utils;

/** Forestry's stack helpers: merging moves as much of one stack onto a stack of the same item as fits. */
public class ItemStackUtil {
    public static void mergeStacks(net.minecraft.item.ItemStack from, net.minecraft.item.ItemStack to) {
        if (!from.func_77969_a(to)) return;
        int moved = Math.min(from.field_77994_a, to.func_77976_d() - to.field_77994_a);
        if (moved <= 0) return;
        from.field_77994_a -= moved;
        to.field_77994_a += moved;
    }
}
