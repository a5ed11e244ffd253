/*
 * Handles world and death events for exploration content. Chunk loads, end-of-tick updates and
 * world unloads go to WoodlandMansionGenerator112. Items that ExplorationHooks112.hasVanishing
 * flags are taken out of player drops, and a held totem can cancel a living entity's death. The
 * drop and death handlers return early when the entity's world has field_72995_K set, and the tick
 * handler does the same for its own world. The death handler uses up one totem, applies its
 * effects and tells the client through ExplorationUpdate112.NETWORK.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Exploration.PacketTotemActivation112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationUpdate112;
import com.teltavel.htgt6.minecraft1202.Module.World.Exploration.WoodlandMansionGenerator112;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.Iterator;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerDropsEvent;
import net.minecraftforge.event.world.ChunkEvent;
import net.minecraftforge.event.world.WorldEvent;

public final class ExplorationEventHandler112 {
    @SubscribeEvent
    public void onChunkLoad(ChunkEvent.Load event) {
        // The instanceof test also fails on a null world, so catchUpLoadedChunk only ever gets a
        // non-null world.
        if (event.world instanceof World) {
            WoodlandMansionGenerator112.catchUpLoadedChunk(event.world, event.getChunk());
        }
    }

    @SubscribeEvent
    public void onWorldTick(TickEvent.WorldTickEvent event) {
        // The generator ticks once per world per tick, at the END phase only and only where
        // field_72995_K is false.
        if (event.phase != TickEvent.Phase.END || event.world.field_72995_K) {
            return;
        }

        WoodlandMansionGenerator112.tick(event.world);
    }

    @SubscribeEvent
    public void onWorldUnload(WorldEvent.Unload event) {
        WoodlandMansionGenerator112.unload(event.world);
    }

    @SubscribeEvent
    public void onPlayerDrops(PlayerDropsEvent event) {
        if (event.entityPlayer.field_70170_p.field_72995_K || event.drops == null) {
            return;
        }
        // An explicit Iterator lets matching entries be removed while walking the list, which a
        // for-each loop would reject with ConcurrentModificationException.
        for (Iterator<EntityItem> iterator = event.drops.iterator(); iterator.hasNext();) {
            EntityItem drop = iterator.next();
            if (drop != null && ExplorationHooks112.hasVanishing(drop.func_92059_d())) {
                // The entity is both marked with func_70106_y and removed from drops, so code that
                // reads the list later no longer sees it.
                drop.func_70106_y();
                iterator.remove();
            }
        }
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (event.entityLiving.field_70170_p.field_72995_K || bypassesTotem(event.source)) {
            return;
        }
        EntityLivingBase living = event.entityLiving;
        // Only players have an off hand here: for other entities off stays null, so offHand is
        // false and setOffhand is reached only with a non-null player.
        EntityPlayer player = living instanceof EntityPlayer ? (EntityPlayer) living : null;
        ItemStack main = living.func_70694_bm();
        ItemStack off = player == null ? null : OffhandHooks.getOffhand(player);
        boolean mainHand = main != null && main.func_77973_b() == ExplorationContent112.totemOfUndying;
        boolean offHand = off != null && off.func_77973_b() == ExplorationContent112.totemOfUndying;
        if (!mainHand && !offHand) {
            return;
        }

        event.setCanceled(true);
        // When both hands hold a totem, the main-hand stack is used. For example, a main stack of
        // 1 drops to 0 and its slot is cleared, while the off-hand totem is kept.
        ItemStack consumed = mainHand ? main : off;
        if (--consumed.field_77994_a <= 0) {
            if (mainHand) {
                if (player != null) {
                    // A player's main-hand stack sits in the inventory slot at field_70461_c.
                    // Non-players clear equipment slot 0 through func_70062_b instead.
                    player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                } else {
                    living.func_70062_b(0, null);
                }
            } else {
                OffhandHooks.setOffhand(player, null);
            }
        }

        living.func_70606_j(1.0F);
        if (player != null) {
            BackportAchievements120.complete(player, "totem_of_undying");
        }
        living.func_70674_bp();
        // Each effect is PotionEffect(id, duration, amplifier): durations 900, 100 and 800,
        // amplifiers 1, 1 and 0.
        living.func_70690_d(new PotionEffect(Potion.field_76428_l.field_76415_H, 900, 1));
        living.func_70690_d(new PotionEffect(Potion.field_76444_x.field_76415_H, 100, 1));
        living.func_70690_d(new PotionEffect(Potion.field_76426_n.field_76415_H, 800, 0));
        living.field_70170_p.func_72956_a(living, "random.levelup", 1.0F, 1.0F);
        if (player != null) {
            player.field_71071_by.func_70296_d();
        }
        if (player instanceof EntityPlayerMP) {
            // Only server-side player entities get the activation packet, and non-player entities
            // get no client notice.
            ExplorationUpdate112.NETWORK.sendTo(new PacketTotemActivation112(), (EntityPlayerMP) player);
        }
    }

    // Void and kill damage can never be prevented by a totem.
    public static boolean bypassesTotem(DamageSource source) {
        // The source is matched by identity first, then by damage type name in both spellings. A
        // null source that is not identical to field_76380_i returns false, so the totem then
        // applies.
        return source == DamageSource.field_76380_i || source != null && (
            "outOfWorld".equals(source.func_76355_l())
            || "out_of_world".equals(source.func_76355_l())
            || "genericKill".equals(source.func_76355_l())
            || "generic_kill".equals(source.func_76355_l()));
    }
}
