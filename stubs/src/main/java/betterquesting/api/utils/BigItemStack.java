// Stand-in for BetterQuesting (betterquesting.api.utils): only what this project calls.
package betterquesting.api.utils;

/** A quest's item, with a stack size beyond an item stack's own. */
public class BigItemStack {
    private final net.minecraft.item.ItemStack baseStack;
    public int stackSize;
    public BigItemStack(net.minecraft.item.ItemStack a0) { baseStack = a0; stackSize = a0 == null ? 0 : a0.field_77994_a; }
    public net.minecraft.item.ItemStack getBaseStack() { return baseStack; }
}
