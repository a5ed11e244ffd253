// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class WeightedRandom {
    /** One choice with its weight. */
    public static class Item {
        public int field_76292_a;
        public Item(int a0) { field_76292_a = a0; }
    }
    /** Picks an entry with chance proportional to its weight; null when the weights sum to 0 or less. */
    public static Item func_76271_a(java.util.Random a0, java.util.Collection a1) {
        int total = 0;
        for (Object o : a1) total += ((Item) o).field_76292_a;
        if (total <= 0) return null;
        int pick = a0.nextInt(total);
        for (Object o : a1) { pick -= ((Item) o).field_76292_a; if (pick < 0) return (Item) o; }
        return null;
    }
}
