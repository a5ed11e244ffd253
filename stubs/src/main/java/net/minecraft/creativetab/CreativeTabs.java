// Stand-in for Minecraft (net.minecraft.creativetab): only what this project calls.
package net.minecraft.creativetab;

public abstract class CreativeTabs {
    public abstract net.minecraft.item.Item func_78016_d();
    public static Object field_78039_h;
    public static net.minecraft.creativetab.CreativeTabs field_78035_l;
    public static net.minecraft.creativetab.CreativeTabs field_78037_j;
    public static Object field_78030_b;
    public static Object field_78031_c;
    public static Object field_78029_e;
    public static Object field_78026_f;
    public static Object field_78028_d;
    public static Object field_78040_i;
    public CreativeTabs(String a0) { }
    public CreativeTabs() { }
}
