// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class WeightedRandomFishable extends WeightedRandom.Item {
    private final net.minecraft.item.ItemStack stack;
    public WeightedRandomFishable(net.minecraft.item.ItemStack a0, int a1) { super(a1); stack = a0; }
    public net.minecraft.item.ItemStack func_150708_a(java.util.Random a0) { return stack.func_77946_l(); }
}
