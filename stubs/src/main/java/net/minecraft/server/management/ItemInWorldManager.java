// Stand-in for Minecraft (net.minecraft.server.management): only what this project calls.
package net.minecraft.server.management;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** A server player's digging, block use and item use in its world. */
public class ItemInWorldManager {
    private net.minecraft.world.WorldSettings.GameType gameType = net.minecraft.world.WorldSettings.GameType.NOT_SET;
    public World field_73092_a;
    public net.minecraft.entity.player.EntityPlayerMP field_73090_b;
    /** The block being dug and the world time the digging began. */
    private int digX, digY = -1, digZ;
    private long digStart;
    public ItemInWorldManager() { }
    public ItemInWorldManager(World a0) { field_73092_a = a0; }
    public net.minecraft.world.WorldSettings.GameType func_73081_b() { return gameType; }
    public void func_73076_a(net.minecraft.world.WorldSettings.GameType mode) { gameType = mode; }
    public boolean func_73083_d() { return gameType == net.minecraft.world.WorldSettings.GameType.CREATIVE; }
    /** A reach of 5 in every mode (LodestoneBinding116: "a reach of 5 plus 1", and its fallback 6.0). */
    public double getBlockReachDistance() { return 5.0D; }

    /** A left click on a block: Forge may cancel it; in creative the block breaks at once, else it is clicked and digging begins (a block dug in one tick breaks now). */
    public void func_73074_a(int a0, int a1, int a2, int a3) {
        PlayerInteractEvent event = new PlayerInteractEvent(field_73090_b, PlayerInteractEvent.Action.LEFT_CLICK_BLOCK, a0, a1, a2, a3, field_73092_a);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        if (func_73083_d()) { func_73084_b(a0, a1, a2); return; }
        Block block = field_73092_a.func_147439_a(a0, a1, a2);
        if (event.useBlock != Event.Result.DENY) block.func_149699_a(field_73092_a, a0, a1, a2, field_73090_b);
        if (event.useItem == Event.Result.DENY) return;
        if (block.func_149737_a(field_73090_b, field_73092_a, a0, a1, a2) >= 1.0F) func_73084_b(a0, a1, a2);
        else { digX = a0; digY = a1; digZ = a2; digStart = field_73092_a.func_82737_E(); }
    }

    /** The player stops digging: the block breaks when the ticks dug, at its dig strength, reach 0.7. */
    public void func_73082_a(int a0, int a1, int a2) {
        if (a0 != digX || a1 != digY || a2 != digZ) return;
        digY = -1;
        Block block = field_73092_a.func_147439_a(a0, a1, a2);
        if (!block.isAir(field_73092_a, a0, a1, a2) && block.func_149737_a(field_73090_b, field_73092_a, a0, a1, a2) * (field_73092_a.func_82737_E() - digStart + 1) >= 0.7F) func_73084_b(a0, a1, a2);
    }

    /**
     * Breaks the block for the player: Forge may cancel; it drops its items only when the player can harvest it. Outside
     * creative, a block the player can harvest without silk touch gives the break event its getExpDrop at the held
     * item's Fortune, which drops as orbs once the block is removed.
     */
    public boolean func_73084_b(int a0, int a1, int a2) {
        Block block = field_73092_a.func_147439_a(a0, a1, a2);
        int meta = field_73092_a.func_72805_g(a0, a1, a2);
        net.minecraftforge.event.world.BlockEvent.BreakEvent event = new net.minecraftforge.event.world.BlockEvent.BreakEvent(a0, a1, a2, field_73092_a, block, meta, field_73090_b);
        if (!func_73083_d() && block.canHarvestBlock(field_73090_b, meta) && !(block.canSilkHarvest(field_73092_a, field_73090_b, a0, a1, a2, meta) && net.minecraft.enchantment.EnchantmentHelper.func_77502_d(field_73090_b)))
            event.setExpToDrop(block.getExpDrop(field_73092_a, meta, net.minecraft.enchantment.EnchantmentHelper.func_77517_e(field_73090_b)));
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        boolean harvest = !func_73083_d() && block.canHarvestBlock(field_73090_b, meta);
        block.func_149681_a(field_73092_a, a0, a1, a2, meta, field_73090_b);
        boolean removed = block.removedByPlayer(field_73092_a, field_73090_b, a0, a1, a2, harvest);
        if (removed) block.func_149664_b(field_73092_a, a0, a1, a2, meta);
        if (removed && harvest) block.func_149636_a(field_73092_a, field_73090_b, a0, a1, a2, meta);
        int xp = removed && !func_73083_d() ? event.getExpToDrop() : 0;
        while (xp > 0) { int part = net.minecraft.entity.item.EntityXPOrb.func_70527_a(xp); xp -= part; field_73092_a.func_72838_d(new net.minecraft.entity.item.EntityXPOrb(field_73092_a, a0 + 0.5D, a1 + 0.5D, a2 + 0.5D, part)); }
        return removed;
    }

    /** A right click in the air: the held item is used, and what it turns into takes its place; a server player's client is then sent its whole inventory container. */
    public boolean func_73085_a(EntityPlayer a0, World a1, ItemStack a2) {
        int size = a2.field_77994_a, damage = a2.func_77960_j();
        ItemStack result = a2.func_77973_b().func_77659_a(a2, a1, a0);
        if (result == a2 && (result == null || result.field_77994_a == size && result.func_77988_m() <= 0 && result.func_77960_j() == damage)) return false;
        a0.field_71071_by.field_70462_a[a0.field_71071_by.field_70461_c] = result;
        if (func_73083_d() && result != null) { result.field_77994_a = size; result.func_77964_b(damage); }
        if (result != null && result.field_77994_a == 0) a0.field_71071_by.field_70462_a[a0.field_71071_by.field_70461_c] = null;
        if (a0 instanceof net.minecraft.entity.player.EntityPlayerMP mp) mp.func_71110_a(mp.field_71069_bz, mp.field_71069_bz.func_75138_a());
        return true;
    }

    /**
     * A right click on a block: Forge may cancel or deny the block's or the item's part. The item may act first; then the
     * block is activated (unless the player sneaks with something in hand); if that did nothing, the item is used on it.
     */
    public boolean func_73078_a(EntityPlayer a0, World a1, ItemStack a2, int a3, int a4, int a5, int a6, float a7, float a8, float a9) {
        PlayerInteractEvent event = new PlayerInteractEvent(a0, PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK, a3, a4, a5, a6, a1);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        if (a2 != null && a2.func_77973_b().onItemUseFirst(a2, a0, a1, a3, a4, a5, a6, a7, a8, a9)) {
            if (a2.field_77994_a <= 0) a0.field_71071_by.field_70462_a[a0.field_71071_by.field_70461_c] = null;
            return true;
        }
        boolean useBlock = !a0.func_70093_af() || a0.func_70694_bm() == null || a0.func_70694_bm().func_77973_b().doesSneakBypassUse(a1, a3, a4, a5, a0);
        boolean result = false;
        if (useBlock) result = event.useBlock != Event.Result.DENY ? a1.func_147439_a(a3, a4, a5).func_149727_a(a1, a3, a4, a5, a0, a6, a7, a8, a9) : event.useItem != Event.Result.ALLOW;
        if (a2 != null && !result && event.useItem != Event.Result.DENY) {
            int size = a2.field_77994_a, damage = a2.func_77960_j();
            result = a2.func_77943_a(a0, a1, a3, a4, a5, a6, a7, a8, a9);
            if (func_73083_d()) { a2.field_77994_a = size; a2.func_77964_b(damage); }
            if (a2.field_77994_a <= 0 && a0.func_70694_bm() == a2) a0.field_71071_by.field_70462_a[a0.field_71071_by.field_70461_c] = null;
        }
        return result;
    }
}
