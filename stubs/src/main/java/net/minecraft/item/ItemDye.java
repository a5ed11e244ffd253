// Stand-in for Minecraft (net.minecraft.item): only what this project calls.
package net.minecraft.item;

/** The dyes, one per damage value; 15, bone meal, grows what it is used on. */
public class ItemDye extends net.minecraft.item.Item {
    public ItemDye() { func_77627_a(true); }
    /** Bone meal used on a block the player may edit. */
    @Override public boolean func_77648_a(ItemStack a0, net.minecraft.entity.player.EntityPlayer a1, net.minecraft.world.World a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) {
        return a1.func_82247_a(a3, a4, a5, a6, a0) && a0.func_77960_j() == 15 && func_150919_a(a0, a2, a3, a4, a5, a1);
    }
    /** Forge may cancel the bone meal or take it (ALLOW uses it up); else a growable block that accepts it grows (on the server, by chance) and one is used. */
    public static boolean func_150919_a(ItemStack a0, net.minecraft.world.World a1, int a2, int a3, int a4, net.minecraft.entity.player.EntityPlayer a5) {
        net.minecraft.block.Block block = a1.func_147439_a(a2, a3, a4);
        net.minecraftforge.event.entity.player.BonemealEvent event = new net.minecraftforge.event.entity.player.BonemealEvent(a5, a1, block, a2, a3, a4);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) return false;
        if (event.getResult() == cpw.mods.fml.common.eventhandler.Event.Result.ALLOW) { if (!a1.field_72995_K) a0.field_77994_a--; return true; }
        if (!(block instanceof net.minecraft.block.IGrowable) || !((net.minecraft.block.IGrowable) block).func_149851_a(a1, a2, a3, a4, a1.field_72995_K)) return false;
        if (a1.field_72995_K) return true;
        net.minecraft.block.IGrowable growable = (net.minecraft.block.IGrowable) block;
        if (growable.func_149852_a(a1, a1.field_73012_v, a2, a3, a4)) growable.func_149853_b(a1, a1.field_73012_v, a2, a3, a4);
        a0.field_77994_a--;
        return true;
    }
}
