// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

public class ItemRecord extends net.minecraft.item.Item {
    public final String field_150929_a;
    protected ItemRecord(String a0) { field_150929_a = a0; func_77625_d(1); }
    public net.minecraft.util.ResourceLocation getRecordResource(String a0) { return new net.minecraft.util.ResourceLocation("records." + a0); }
    /** Used on an empty jukebox, the record goes in (metadata 1) and leaves the stack; used anywhere else it does nothing. */
    @Override public boolean func_77648_a(ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) {
        if (a2.func_147439_a(a3, a4, a5) != net.minecraft.init.Blocks.field_150421_aI || a2.func_72805_g(a3, a4, a5) != 0) return false;
        if (!a2.field_72995_K) { a2.func_72921_c(a3, a4, a5, 1, 2); --a0.field_77994_a; }
        return true;
    }


}
