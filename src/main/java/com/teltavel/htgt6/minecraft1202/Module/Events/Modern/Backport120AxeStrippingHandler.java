/*
 * Replaces logs and wood with stripped variants when a player right-clicks them with an axe.
 * onPlayerInteract checks the held item with isAxe and maps the clicked block and metadata through
 * stripped. On the side isAuthoritativeSide accepts, it then cancels the event, swings, places the
 * result, plays the strip sound, and wears the tool through damageAxe unless field_75098_d is set.
 * The mapping covers the NetherWoodContent116 families, the two vanilla log blocks, and cherry and
 * mangrove from Backport120Content. Any other block yields null and the click goes on unchanged.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherWoodContent116;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import gregapi.item.multiitem.MultiItemTool;
import gregapi.item.multiitem.tools.IToolStats;

import gregtech.items.tools.early.GT_Tool_Axe;

import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.oredict.OreDictionary;

public final class Backport120AxeStrippingHandler {
    /**
     * Holds the block and metadata to place in place of the clicked block; only stripped builds
     * one.
     */
    public static final class Result {
        public final Block block;
        public final int metadata;

        private Result(Block block, int metadata) {
            this.block = block;
            this.metadata = metadata;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        // LOWEST priority plus these checks let any earlier handler that cancelled or denied the
        // click keep it. Only block right-clicks are considered.
        if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK || event.entityPlayer == null || event.isCanceled()
            || event.useBlock == Event.Result.DENY || event.useItem == Event.Result.DENY) {
            return;
        }
        EntityPlayer player = event.entityPlayer;
        ItemStack tool = player.func_70694_bm();
        if (!isAxe(tool)) {
            return;
        }
        Block source = event.world.func_147439_a(event.x, event.y, event.z);
        int sourceMeta = event.world.func_72805_g(event.x, event.y, event.z);
        Result result = stripped(source, sourceMeta);
        // func_82247_a is the edit check for this position, face and tool. A failed check or an
        // unstrippable block leaves the event untouched on both sides.
        if (result == null || !player.func_82247_a(event.x, event.y, event.z, event.face, tool)) {
            return;
        }
        // When field_72995_K is set, the handler returns before cancelling, so only the side where
        // it is false changes the block.
        if (!isAuthoritativeSide(event.world.field_72995_K)) {
            return;
        }
        event.setCanceled(true);
        player.func_71038_i();
        // If func_147465_d returns false, no sound plays and the tool takes no damage, but the
        // event stays cancelled and the swing has already happened.
        if (!event.world.func_147465_d(event.x, event.y, event.z, result.block, result.metadata, 3)) {
            return;
        }
        event.world.func_72908_a(event.x + 0.5D, event.y + 0.5D, event.z + 0.5D,
            "htgt6:item.axe.strip", 1.0F, 1.0F);
        if (!player.field_71075_bZ.field_75098_d) {
            damageAxe(tool, player);
        }
    }

    /**
     * Items are accepted in this order: an ItemAxe, any item whose tool classes include "axe", or
     * a MultiItemTool whose stats are a GT_Tool_Axe or whose ore names include craftingToolAxe. A
     * MultiItemTool with null stats is rejected.
     */
    public static boolean isAxe(ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) {
            return false;
        }
        if (stack.func_77973_b() instanceof ItemAxe) {
            return true;
        }
        Set<String> classes = stack.func_77973_b().getToolClasses(stack);
        if (classes != null && classes.contains("axe")) {
            return true;
        }
        if (stack.func_77973_b() instanceof MultiItemTool) {
            IToolStats stats =
                ((MultiItemTool) stack.func_77973_b()).getToolStats(stack);
            if (stats == null) {
                return false;
            }
            if (stats instanceof GT_Tool_Axe) {
                return true;
            }
            for (int id : OreDictionary.getOreIDs(stack)) {
                if ("craftingToolAxe".equals(OreDictionary.getOreName(id))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public static void damageAxe(ItemStack stack, EntityPlayer player) {
        // A MultiItemTool wears by its stats' per-block-break damage, and gets no damage when its
        // stats are null. Other items take 1 through func_77972_a.
        if (stack.func_77973_b() instanceof MultiItemTool) {
            MultiItemTool tool =
                (MultiItemTool) stack.func_77973_b();
            IToolStats stats = tool.getToolStats(stack);
            if (stats != null) {
                tool.doDamage(stack, stats.getToolDamagePerBlockBreak(), player);
            }
        } else {
            stack.func_77972_a(1, player);
        }
    }

    public static boolean isAuthoritativeSide(boolean remote) {
        return !remote;
    }

    public static Result stripped(Block source, int metadata) {
        // Nether families keep only the axis bits, metadata & 12, for both stem and hyphae.
        for (NetherWoodContent116.Family family : NetherWoodContent116.FAMILIES) {
            if (source == family.stem) {
                return new Result(family.strippedStem, metadata & 12);
            }
            if (source == family.hyphae) {
                return new Result(family.strippedHyphae, metadata & 12);
            }
        }
        int species = metadata & 3;
        int axis = metadata & 12;
        // The null checks stop a null source from matching a Blocks field that is unset.
        if (Blocks.field_150364_r != null && source == Blocks.field_150364_r) {
            return strippedVanilla(false, metadata);
        }
        if (Blocks.field_150363_s != null && source == Blocks.field_150363_s) {
            return strippedVanilla(true, metadata);
        }
        // For cherry and mangrove logs, axis 12 maps to the stripped wood block with meta 0. Other
        // axes keep only the axis bits, so meta 5 becomes stripped log meta 4.
        if (source == Backport120Content.cherryLog) {
            return axis == 12 ? new Result(Backport120Content.strippedCherryWood, 0)
                : new Result(Backport120Content.strippedCherryLog, axis);
        }
        if (source == Backport120Content.cherryWood) {
            return new Result(Backport120Content.strippedCherryWood, 0);
        }
        if (source == Backport120Content.mangroveLog) {
            return axis == 12 ? new Result(Backport120Content.strippedMangroveWood, 0)
                : new Result(Backport120Content.strippedMangroveLog, axis);
        }
        if (source == Backport120Content.mangroveWood) {
            return new Result(Backport120Content.strippedMangroveWood, 0);
        }
        return null;
    }

    /**
     * The low two bits are the species and bits 4 and 8 the axis. Meta 13 gives species 1 and axis
     * 12, so stripped wood meta 1, while meta 5 gives stripped log meta 5. The second set handles
     * only species 0 and 1, so species 2 or 3 returns null.
     */
    public static Result strippedVanilla(boolean secondSet, int metadata) {
        int species = metadata & 3;
        int axis = metadata & 12;
        if (secondSet && species >= 2) {
            return null;
        }
        Block log = secondSet ? Backport120Content.strippedLog2 : Backport120Content.strippedLog;
        Block wood = secondSet ? Backport120Content.strippedWood2 : Backport120Content.strippedWood;
        return axis == 12 ? new Result(wood, species) : new Result(log, species | axis);
    }
}
