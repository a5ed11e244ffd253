// Stand-in for Minecraft (net.minecraft.potion): only what this project calls.
package net.minecraft.potion;

public class PotionEffect {
    /** Milk cures every effect. */
    public boolean isCurativeItem(net.minecraft.item.ItemStack a0) { return a0 != null && a0.func_77973_b() == net.minecraft.init.Items.field_151117_aB; }
    private final int id;
    private int duration;
    private final int amplifier;
    public PotionEffect(int a0, int a1, int a2) { id = a0; duration = a1; amplifier = a2; }
    public PotionEffect(int a0, int a1) { this(a0, a1, 0); }
    public int func_76456_a() { return id; }
    public int func_76459_b() { return duration; }
    public int func_76458_c() { return amplifier; }
    public String func_76453_d() { Potion p = Potion.field_76425_a[id]; return p == null ? "" : p.func_76393_a(); }
}
