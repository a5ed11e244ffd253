// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemBlock extends net.minecraft.item.Item {
    public final net.minecraft.block.Block field_150939_a;
    public ItemBlock(net.minecraft.block.Block a0) { field_150939_a = a0; }
    public boolean func_150936_a(net.minecraft.world.World a0, int a1, int a2, int a3, int a4, net.minecraft.entity.player.EntityPlayer a5, net.minecraft.item.ItemStack a6) { return true; }
    public int func_77647_b(int a0) { return 0; }
    /** A block's item shows on the block's tab and lists what the block lists. */
    @Override public net.minecraft.creativetab.CreativeTabs func_77640_w() { return field_150939_a.field_149772_a; }
    @Override public void func_150895_a(net.minecraft.item.Item a0, net.minecraft.creativetab.CreativeTabs a1, java.util.List a2) { field_150939_a.func_149666_a(a0, a1, a2); }
    /** The item's unlocalized name is its block's. */
    @Override public String func_77658_a() { return field_150939_a.func_149739_a(); }
    @Override public String func_77667_c(net.minecraft.item.ItemStack a0) { return field_150939_a.func_149739_a(); }
    /** Sets the block with the metadata and lets the block react to being placed by the player. */
    public boolean placeBlockAt(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9, int a10) {
        if (!a2.func_147465_d(a3, a4, a5, field_150939_a, a10, 3)) return false;
        if (a2.func_147439_a(a3, a4, a5) == field_150939_a) { field_150939_a.func_149689_a(a2, a3, a4, a5, a1, a0); field_150939_a.func_149714_e(a2, a3, a4, a5, a10); }
        return true;
    }
    /** Places the block against the clicked side (or into the clicked block when it is replaceable), using up one item; a solid block is refused at y 255. */
    public boolean func_77648_a(net.minecraft.item.ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) {
        if (!a2.func_147439_a(a3, a4, a5).isReplaceable(a2, a3, a4, a5)) {
            a3 += net.minecraft.util.Facing.field_71586_b[a6]; a4 += net.minecraft.util.Facing.field_71587_c[a6]; a5 += net.minecraft.util.Facing.field_71585_d[a6];
        }
        if (a0.field_77994_a == 0 || a1 != null && !a1.func_82247_a(a3, a4, a5, a6, a0) || a4 == 255 && field_150939_a.func_149688_o().func_76220_a()) return false;
        if (!a2.func_147472_a(field_150939_a, a3, a4, a5, false, a6, a1, a0)) return false;
        int meta = field_150939_a.func_149660_a(a2, a3, a4, a5, a6, a7, a8, a9, func_77647_b(a0.func_77960_j()));
        if (!placeBlockAt(a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, meta)) return false;
        a0.field_77994_a--;
        return true;
    }

}
