// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemMap extends net.minecraft.item.Item {
    /** Redraws the map's colours around the holder: drawing only, so nothing here. */
    public void func_77872_a(net.minecraft.world.World a0, net.minecraft.entity.Entity a1, net.minecraft.world.storage.MapData a2) { }
    /** While held (server side) the map updates around its holder. */
    @Override public void func_77663_a(ItemStack a0, net.minecraft.world.World a1, net.minecraft.entity.Entity a2, int a3, boolean a4) {
        if (a1.field_72995_K || !a4) return;
        net.minecraft.world.storage.MapData data = func_77873_a(a0, a1);
        if (data != null) func_77872_a(a1, a2, data);
    }
    /** The map data named by the stack damage, made (and stored in the world) when the world has none yet. */ public net.minecraft.world.storage.MapData func_77873_a(ItemStack a0, net.minecraft.world.World a1) { String name = "map_" + a0.func_77960_j(); net.minecraft.world.storage.MapData d = (net.minecraft.world.storage.MapData) a1.func_72943_a(net.minecraft.world.storage.MapData.class, name); if (d == null && !a1.field_72995_K) { d = new net.minecraft.world.storage.MapData(name); d.field_76200_c = (byte) a1.field_73011_w.field_76574_g; d.func_76185_a(); a1.func_72823_a(name, d); } return d; }
}
