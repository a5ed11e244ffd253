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
    /** Saves the effect as Amplifier, Duration and Id. */
    public net.minecraft.nbt.NBTTagCompound func_82719_a(net.minecraft.nbt.NBTTagCompound a0) {
        a0.func_74774_a("Amplifier", (byte) amplifier);
        a0.func_74768_a("Duration", duration);
        a0.func_74774_a("Id", (byte) id);
        return a0;
    }
    /** The effect a tag saved by func_82719_a holds; null when its id names no potion. */
    public static PotionEffect func_82722_b(net.minecraft.nbt.NBTTagCompound a0) {
        int id = a0.func_74771_c("Id");
        if (id < 0 || id >= Potion.field_76425_a.length || Potion.field_76425_a[id] == null) return null;
        return new PotionEffect(id, a0.func_74762_e("Duration"), a0.func_74771_c("Amplifier"));
    }
    public String func_76453_d() { Potion p = Potion.field_76425_a[id]; return p == null ? "" : p.func_76393_a(); }
}
