/*
 * Forge event handlers that make piglins spawn in dimension -1 and turn on players.
 * potentialSpawns adds a piglin entry to monster spawn lists there, and alert angers nearby
 * piglins at a player. Container opening is caught in two steps: open records the player's current
 * container when a container block is right-clicked, then the end-of-tick handler alerts only if a
 * different, non-inventory container is now open. Breaking a guarded block alerts without a sight
 * check; pendingOpens is the only shared state and is cleared on logout.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.BlockShulkerBox112;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockVillageBarrel120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WorldProviderNether116;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.block.Block;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.inventory.Container;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class PiglinNether116 {

    /** Container each player had open when right-clicking a container block, checked at the end of the tick. */
    private final Map<EntityPlayer, Container> pendingOpens =
            new WeakHashMap<EntityPlayer, Container>();

    @SubscribeEvent
    public void potentialSpawns(WorldEvent.PotentialSpawns e) {
        // Only monster spawns in dimension -1 are touched, and worlds using WorldProviderNether116
        // are left alone.
        if (e.world.field_73011_w.field_76574_g != -1
                || e.type != EnumCreatureType.monster) {
            return;
        }
        if (e.world.field_73011_w instanceof WorldProviderNether116) {
            return;
        }
        // Stops if a piglin entry is already present, so repeated events never add a duplicate.
        for (Object entry : e.list) {
            if (((BiomeGenBase.SpawnListEntry) entry).field_76300_b
                    == EntityPiglin116.class) {
                return;
            }
        }
        // Spawn weight 15, in groups of 2 to 4.
        e.list.add(new BiomeGenBase.SpawnListEntry(
                EntityPiglin116.class,
                15,
                2,
                4));
    }

    private static boolean container(Block b) {
        return b == Blocks.field_150486_ae
                || b == Blocks.field_150447_bR
                || b == Blocks.field_150477_bB
                || b instanceof BlockVillageBarrel120
                || b instanceof BlockShulkerBox112;
    }

    public static boolean guarded(Block b) {
        // A fixed set of blocks plus every container block; breaking any of them alerts piglins.
        return b == Blocks.field_150340_R
                || b == Blocks.field_150352_o
                || b == EtFVanillaGapContent120.netherGoldOre
                || b == EtFVanillaGapContent120.gildedBlackstone
                || b == Backport120Content.rawGoldBlock
                || container(b);
    }

    public static void alert(EntityPlayer player, boolean requireSight) {
        // Nothing happens for a null player, on the client side, or for a player whose
        // capabilities mark creative mode.
        if (player == null || player.field_70170_p.field_72995_K
                || player.field_71075_bZ.field_75098_d) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<EntityPiglin116> list = player.field_70170_p.func_72872_a(
                EntityPiglin116.class,
                player.field_70121_D.func_72314_b(
                        16.0D,
                        16.0D,
                        16.0D));
        // Within 16 blocks on every axis, only piglins that aren't admiring and have no attack
        // target are angered; with requireSight each must also be able to see the player.
        for (EntityPiglin116 p : list) {
            if (!p.isAdmiring()
                    && p.func_70638_az() == null
                    && (!requireSight || p.func_70635_at().func_75522_a(player))) {
                p.angerAt(player, false);
            }
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void open(PlayerInteractEvent e) {
        // Lowest priority lets a denial set by other handlers be seen here; the container open
        // before the click is saved so the end-of-tick check can tell whether the click opened a
        // new one.
        if (e.world.field_72995_K || e.useBlock == Event.Result.DENY
                || e.entityPlayer.field_71075_bZ.field_75098_d) {
            return;
        }
        if (e.action == PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK
                && container(e.world.func_147439_a(e.x, e.y, e.z))) {
            pendingOpens.put(e.entityPlayer, e.entityPlayer.field_71070_bA);
        }
    }

    @SubscribeEvent
    public void playerTick(TickEvent.PlayerTickEvent e) {
        // End phase, server side, so the click has already been handled when the containers are
        // compared.
        if (e.phase == TickEvent.Phase.END && !e.player.field_70170_p.field_72995_K) {
            finishOpen(e.player);
        }
    }

    public void finishOpen(EntityPlayer player) {
        if (!pendingOpens.containsKey(player)) {
            return;
        }
        Container before = pendingOpens.remove(player);
        // Only a change to a container other than the player's own inventory container counts as
        // opening one; an unchanged or closed container raises no alert.
        if (player.field_71070_bA != null
                && player.field_71070_bA != before
                && player.field_71070_bA != player.field_71069_bz) {
            alert(player, true);
        }
    }

    @SubscribeEvent
    public void logout(PlayerEvent.PlayerLoggedOutEvent e) {
        pendingOpens.remove(e.player);
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void breakBlock(BlockEvent.BreakEvent e) {
        // No sight check here; alert returns early if the event carries no player.
        if (guarded(e.block)) {
            alert(e.getPlayer(), false);
        }
    }
}
