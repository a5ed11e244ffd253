// Stand-in for Minecraft (net.minecraft.creativetab): only what this project calls.
package net.minecraft.creativetab;

public abstract class CreativeTabs {
    /** The game's list of tabs, in the order made; a tab's index is its place in it. */
    public static net.minecraft.creativetab.CreativeTabs[] field_78032_a = new CreativeTabs[0];
    private final int index = field_78032_a.length;
    { field_78032_a = java.util.Arrays.copyOf(field_78032_a, index + 1); field_78032_a[index] = this; }
    public int func_78021_a() { return index; }
    public abstract net.minecraft.item.Item func_78016_d();
    /**
     * Tabs take indices in the order they are made, from 0, so these indices differ from
     * Minecraft's fixed ones, and there is no search tab.
     */
    public static net.minecraft.creativetab.CreativeTabs field_78039_h = new CreativeTabs("field_78039_h") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78038_k = new CreativeTabs("field_78038_k") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78035_l = new CreativeTabs("field_78035_l") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78037_j = new CreativeTabs("field_78037_j") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78030_b = new CreativeTabs("field_78030_b") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78031_c = new CreativeTabs("field_78031_c") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78029_e = new CreativeTabs("field_78029_e") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78026_f = new CreativeTabs("field_78026_f") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78028_d = new CreativeTabs("field_78028_d") { public net.minecraft.item.Item func_78016_d() { return null; } };
    public static net.minecraft.creativetab.CreativeTabs field_78040_i = new CreativeTabs("field_78040_i") { public net.minecraft.item.Item func_78016_d() { return null; } };
    /** The creative screen's inventory tab. */
    public static net.minecraft.creativetab.CreativeTabs field_78036_m = new CreativeTabs("inventory") { public net.minecraft.item.Item func_78016_d() { return null; } };
    private String backgroundImage = "items.png";
    /** Every registered item shown on this tab adds what it lists for it. */
    public void func_78018_a(java.util.List items) { for (net.minecraft.item.Item item : net.minecraft.item.Item.field_150901_e) if (item != null && item.func_77640_w() == this) item.func_150895_a(item, this, items); }
    public CreativeTabs func_78025_a(String image) { backgroundImage = image; return this; }
    /**
     * The label is ignored, unlike Minecraft, which keeps it as the tab's label.
     */
    public CreativeTabs(String a0) { }
    public CreativeTabs() { }
}
