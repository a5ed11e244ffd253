// Stand-in for Forestry (forestry.core.utils): only what this project calls.
package forestry.core.utils;

/** Forestry's inventory helpers: a strict comparison asks for the same item and damage. */
public class InventoryUtil {
    public static boolean isItemEqualStrict(net.minecraft.item.ItemStack a, net.minecraft.item.ItemStack b) {
        return a != null && b != null && a.func_77973_b() == b.func_77973_b() && a.func_77960_j() == b.func_77960_j();
    }
}
