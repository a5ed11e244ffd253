// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class WeightedRandomChestContent extends WeightedRandom.Item {
    private final net.minecraft.item.ItemStack stack;
    private final int min, max;
    public WeightedRandomChestContent(net.minecraft.item.ItemStack a0, int a1, int a2, int a3) { super(a3); stack = a0; min = a1; max = a2; }
    /** Puts a3 weighted picks, each of min..max items, into random slots of the inventory. */
    public static void func_76293_a(java.util.Random a0, WeightedRandomChestContent[] a1, net.minecraft.inventory.IInventory a2, int a3) {
        for (int i = 0; i < a3; i++) {
            WeightedRandomChestContent c = (WeightedRandomChestContent) WeightedRandom.func_76271_a(a0, java.util.Arrays.asList(a1));
            if (c == null || a2.func_70302_i_() == 0) return;
            net.minecraft.item.ItemStack s = c.stack.func_77946_l();
            s.field_77994_a = c.min + a0.nextInt(c.max - c.min + 1);
            a2.func_70299_a(a0.nextInt(a2.func_70302_i_()), s);
        }
    }
}
