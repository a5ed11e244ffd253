// Stand-in for NotEnoughItems (codechicken.nei.recipe): only what this project calls.
package codechicken.nei.recipe;

public class StackInfo {
    /** The alternative with the lowest damage value; null when there is none. */
    public static net.minecraft.item.ItemStack getItemStackWithMinimumDamage(net.minecraft.item.ItemStack[] stacks) {
        net.minecraft.item.ItemStack best = null;
        for (net.minecraft.item.ItemStack s : stacks) if (s != null && (best == null || s.func_77960_j() < best.func_77960_j())) best = s;
        return best;
    }
}
