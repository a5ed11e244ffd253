package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.FillBucketEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public final class Cauldrons117 {

    /**
     * Target of an exchange: the cauldron block and metadata to set, the item handed back, and the
     * bucket sound suffix.
     */
    private static final class Exchange {
        final Block block; final int level; final Item result; final String sound;
        Exchange(Block b, int l, Item r, String s) { block = b; level = l; result = r; sound = s; }
    }

    /**
     * The whole fill/empty rule as one decision: the cauldron state a held item turns
     * {@code before} into, or {@code null} for no exchange. Shared by the right-click
     * interaction and the bucket event.
     */
    private static Exchange plan(World w, int x, int y, int z, ItemStack held) {
        Block before = w.func_147439_a(x, y, z);
        if (before != Blocks.field_150383_bp && before != Backport120Content.lavaCauldron
                && before != Backport120Content.powderSnowCauldron) return null;
        // An empty or missing hand never exchanges.
        if (held == null || held.field_77994_a <= 0) return null;
        Item item = held.func_77973_b();
        if (item == Items.field_151129_at) {             // lava bucket -> lava cauldron
            // Lava cauldrons are stored at metadata 0. Filling replaces whatever the cauldron
            // held, water or powder snow included.
            return new Exchange(Backport120Content.lavaCauldron, 0, Items.field_151133_ar, "empty_lava");
        } else if (item == Backport120Content.powderSnowBucket) {  // powder snow bucket fills
            return new Exchange(Backport120Content.powderSnowCauldron, 3, Items.field_151133_ar,
                    "empty_powder_snow");
        } else if (item == Items.field_151131_as) {      // water bucket -> water cauldron
            return new Exchange(Blocks.field_150383_bp, 3, Items.field_151133_ar, "empty");
        } else if (item == Items.field_151133_ar) {      // empty bucket scoops any full cauldron
            // Lava is scooped at any metadata. Water and powder snow need a full cauldron, and a
            // partly filled one yields nothing.
            if (before == Backport120Content.lavaCauldron) {
                return new Exchange(Blocks.field_150383_bp, 0, Items.field_151129_at, "fill_lava");
            } else if (w.func_72805_g(x, y, z) == 3) {   // level-3 cauldrons only
                Item scooped = before == Blocks.field_150383_bp ? Items.field_151131_as
                        : Backport120Content.powderSnowBucket;
                return new Exchange(Blocks.field_150383_bp, 0, scooped,
                        before == Blocks.field_150383_bp ? "fill" : "fill_powder_snow");
            }
        }
        return null;
    }

    /** Sets the cauldron; returns true when the state changed, and then plays the bucket sound. */
    private static boolean apply(World w, int x, int y, int z, Exchange e) {
        // Same block and level means the exchange would change nothing, as with a water bucket on
        // a full water cauldron. Then there is no sound and no item swap.
        if (w.func_147439_a(x, y, z) == e.block && w.func_72805_g(x, y, z) == e.level) return false;
        if (!w.func_147465_d(x, y, z, e.block, e.level, 3)) return false;
        w.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "htgt6:item.bucket." + e.sound, 1.0f, 1.0f);
        return true;
    }

    /** Right-click with a bucket on a cauldron; returns true when the click was handled. */
    public static boolean use(World w, int x, int y, int z, EntityPlayer player, int side) {
        ItemStack held = player.func_71045_bC();
        Exchange e = Cauldrons117.plan(w, x, y, z, held);
        if (e == null || !w.func_72962_a(player, x, y, z)
                || !player.func_82247_a(x, y, z, side, held)) return false;
        // The client reports the click as handled without changing anything; the block and items
        // change on the server.
        if (w.field_72995_K) return true;
        if (!Cauldrons117.apply(w, x, y, z, e)) return true;  // unchanged state still consumes the click
        if (player.field_71075_bZ.field_75098_d) {   // creative: keep the held item, add the result once
            if (!player.field_71071_by.func_146028_b(e.result) && player.field_71071_by.func_70447_i() >= 0)
                player.field_71071_by.func_70441_a(new ItemStack(e.result));
        } else if (--held.field_77994_a == 0) {
            player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, new ItemStack(e.result));
        } else {
            ItemStack result = new ItemStack(e.result);
            if (!player.field_71071_by.func_70441_a(result)) player.func_71019_a(result, false);
        }
        if (player instanceof EntityPlayerMP) ((EntityPlayerMP) player).func_71110_a(player.field_71069_bz, player.field_71069_bz.func_75138_a());
        return true;
    }

    /**
     * Lowest priority so other handlers decide first; a DENY from them is respected below.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void interact(PlayerInteractEvent ev) {
        if (ev.world.field_72995_K || ev.entityPlayer.func_70093_af()
                || ev.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK
                || ev.useBlock == Event.Result.DENY || ev.useItem == Event.Result.DENY) return;
        if (Cauldrons117.use(ev.world, ev.x, ev.y, ev.z, ev.entityPlayer, ev.face)) ev.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void bucket(FillBucketEvent ev) {
        // A result already set by another handler is left alone.
        if (ev.getResult() != Event.Result.DEFAULT || ev.target == null
                || ev.target.field_72313_a != MovingObjectPosition.MovingObjectType.BLOCK) return;
        int x = ev.target.field_72311_b, y = ev.target.field_72312_c, z = ev.target.field_72309_d;
        World w = ev.world;
        Exchange e = Cauldrons117.plan(w, x, y, z, ev.current);
        if (e == null) return;
        if (!w.func_72962_a(ev.entityPlayer, x, y, z) || !ev.entityPlayer.func_82247_a(x, y, z, ev.target.field_72310_e, ev.current)) return;
        // A no-op exchange, or a failed block change on the server, cancels the event so the
        // bucket keeps its contents.
        if (w.func_147439_a(x, y, z) == e.block && w.func_72805_g(x, y, z) == e.level
                || !w.field_72995_K && !Cauldrons117.apply(w, x, y, z, e)) {
            ev.setCanceled(true);
            return;
        }
        // ALLOW with a result turns the bucket into ev.result. On the client this runs without
        // apply, so the hand matches what the server will set.
        ev.result = new ItemStack(e.result);
        ev.setResult(Event.Result.ALLOW);
    }

    /**
     * A water or lava drip from dripstone into the cauldron at the position: water raises a
     * water cauldron one level, lava turns an empty one into a lava cauldron. Returns false
     * when the block is no cauldron.
     */
    public static boolean receiveDrip(World w, int x, int y, int z, Block fluid) {
        Block b = w.func_147439_a(x, y, z);
        if (b != Blocks.field_150383_bp && b != Backport120Content.lavaCauldron
                && b != Backport120Content.powderSnowCauldron) return false;
        // Only a plain cauldron changes. Lava and powder snow cauldrons still count as cauldrons
        // and absorb the drip, and client calls also return true without changing anything.
        if (!w.field_72995_K && b == Blocks.field_150383_bp) {
            int level = w.func_72805_g(x, y, z);
            // Water stops at level 3; lava converts only an empty cauldron.
            if (fluid == Blocks.field_150355_j && level < 3)
                w.func_147465_d(x, y, z, Blocks.field_150383_bp, level + 1, 3);
            else if (fluid == Blocks.field_150353_l && level == 0)
                w.func_147465_d(x, y, z, Backport120Content.lavaCauldron, 0, 3);
        }
        return true;
    }
}
