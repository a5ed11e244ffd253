/*
 * Adds a game type with id 3 named "spectator" and handles players in that mode. It forces them
 * into noclip, flight and invisibility, and cancels their interactions, pickups, attacks, damage
 * and mob targeting. It can also pin them to a camera target entity. is() is the central test:
 * server players are checked by their game type id, and other players by the STATE flag, which the
 * server tick keeps current and sends out through SpectatorState120. The static helpers let
 * outside code hide spectators from player lists, distance checks, visibility and pressure checks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.common.compat.BukkitSpectator120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.SpectatorState120;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.PlayerCapabilities;
import net.minecraft.potion.Potion;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldSettings;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.EnumHelper;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingSetAttackTargetEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityInteractEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerPickupXpEvent;

/**
 * Spectator game mode (mode 3).
 * This owns mod-driven movement, interaction filtering, and client synchronization.
 */
public final class Spectator120 {
    /**
     * Entity-data key that mirrors spectator status. It is rewritten on the server only when it
     * differs from is(), and it is the only source is() uses for non-server players.
     */
    public static final String STATE = "HTGT6Spectator120";
    /**
     * Makes repeat init() calls do nothing, so the handler is registered once.
     */
    private static boolean initialized;

    /**
     * The state channel is registered first, game type 3 is made to exist, and then one handler
     * instance goes on both the Forge and FML buses.
     */
    public static void init() {
        if (initialized)
            return;
        initialized = true;
        SpectatorState120.register();
        boolean found = false;
        // An existing id 3 is reused only if it is named "spectator"; any other name there stops
        // startup with an exception.
        for (WorldSettings.GameType mode : WorldSettings.GameType.values()) {
            if (mode.func_77148_a() == 3) {
                if (!mode.func_77149_b().equals("spectator"))
                    throw new IllegalStateException("GameType 3 already occupied by " + mode.name()
                            + " (name=" + mode.func_77149_b() + ")");
                found = true;
            }
        }
        // The enum constant is added only when no id 3 exists, and a null result from addEnum is
        // treated as failure.
        if (!found && EnumHelper.addEnum(
                WorldSettings.GameType.class,
                "SPECTATOR",
                new Class[] {int.class, String.class},
                new Object[] {3, "spectator"}) == null)
            throw new IllegalStateException("Cannot register Spectator");
        BukkitSpectator120.init();
        Spectator120 handler = new Spectator120();
        MinecraftForge.EVENT_BUS.register(handler);
        FMLCommonHandler.instance().bus().register(handler);
    }

    public static boolean is(Entity entity) {
        // A server player with no manager or no game type counts as not spectating.
        if (entity instanceof EntityPlayerMP) {
            ItemInWorldManager manager = ((EntityPlayerMP) entity).field_71134_c;
            return manager != null && manager.func_73081_b() != null
                    && manager.func_73081_b().func_77148_a() == 3;
        }
        // Non-players, and null, are never spectators.
        return entity instanceof EntityPlayer
                && entity.getEntityData().func_74767_n(STATE);
    }

    public static String modeName(String mode) {
        // Case-insensitive, so "SP" and "Spectator" become "3", while "creative" is returned
        // unchanged.
        return mode.equalsIgnoreCase("spectator") || mode.equalsIgnoreCase("sp") ? "3" : mode;
    }

    public static void capabilities(WorldSettings.GameType mode, PlayerCapabilities c) {
        // Other modes leave the capabilities untouched.
        if (mode.func_77148_a() != 3)
            return;
        c.field_75101_c = true;
        c.field_75100_b = true;
        c.field_75102_a = true;
        c.field_75098_d = false;
        c.field_75099_e = false;
    }

    public static boolean flightState(boolean vanilla, int mode, boolean allowFlying) {
        // Vanilla true always wins. Otherwise, mode 3 with allowFlying true gives true, and mode 1
        // gives false.
        return vanilla || mode == 3 && allowFlying;
    }

    public static void movement(EntityPlayer player) {
        boolean spectating = is(player);
        // Records whether spectator movement was applied on the previous call, so leaving the mode
        // undoes it once rather than every tick.
        boolean applied = player.getEntityData().func_74767_n("HTGT6SpectatorMovement");
        if (spectating) {
            if (player.field_70154_o != null)
                player.func_70078_a(null);
            if (player.func_70608_bn())
                player.func_70999_a(true, true, false);
            // Reapplied on every call rather than once, along with the zeroed field_70143_R.
            player.field_70145_X = true;
            player.field_70143_R = 0.0F;
            if (!player.field_70170_p.field_72995_K) {
                // The capability packet is resent only on the first spectating tick, or when any
                // of the four flags has drifted, rather than every tick.
                boolean caps = !applied
                        || !player.field_71075_bZ.field_75100_b
                        || !player.field_71075_bZ.field_75101_c
                        || !player.field_71075_bZ.field_75102_a
                        || player.field_71075_bZ.field_75099_e;
                player.field_71075_bZ.field_75100_b = true;
                player.field_71075_bZ.field_75101_c = true;
                player.field_71075_bZ.field_75102_a = true;
                player.field_71075_bZ.field_75099_e = false;
                if (caps && player instanceof EntityPlayerMP)
                    ((EntityPlayerMP) player).func_71016_p();
            }
            player.func_71041_bz();
            player.func_82142_c(true);
        } else if (applied) {
            player.field_70145_X = false;
            player.func_82142_c(player.func_70644_a(Potion.field_76441_p));
            if (player instanceof EntityPlayerMP) {
                EntityPlayerMP mp = (EntityPlayerMP) player;
                mp.field_71134_c.func_73081_b().func_77147_a(player.field_71075_bZ);
                mp.func_71016_p();
            }
        }
        // Stored after each branch, so the next call sees this tick's status.
        player.getEntityData().func_74757_a("HTGT6SpectatorMovement", spectating);
    }

    @SubscribeEvent
    public void tick(TickEvent.PlayerTickEvent event) {
        // Movement runs in both phases and on both sides. Camera, sync and state updates run only
        // at END on the server.
        movement(event.player);
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof EntityPlayerMP))
            return;
        EntityPlayerMP player = (EntityPlayerMP) event.player;
        // While the target stays a living entity and passes func_70089_S, and the player fails
        // func_70093_af, the player is moved to the target's position each tick with their own yaw
        // and pitch kept. Otherwise the camera is cleared.
        if (is(player) && player.getEntityData().func_74764_b("HTGT6Camera120")) {
            Entity target = player.field_70170_p.func_73045_a(player.getEntityData().func_74762_e("HTGT6Camera120"));
            if (target instanceof EntityLivingBase && target.func_70089_S() && !player.func_70093_af())
                player.field_71135_a.func_147364_a(target.field_70165_t, target.field_70163_u, target.field_70161_v,
                        player.field_70177_z, player.field_70125_A);
            else
                camera(player, null);
        } else if (!is(player) && player.getEntityData().func_74764_b("HTGT6Camera120")) {
            camera(player, null);
        }
        boolean active = is(event.player);
        // The flag is written and synced only on change, so clients get one update per switch.
        if (event.player.getEntityData().func_74767_n(STATE) != active) {
            event.player.getEntityData().func_74757_a(STATE, active);
            SpectatorState120.sync((EntityPlayerMP) event.player);
        }
    }

    public static void camera(EntityPlayerMP player, EntityLivingBase target) {
        if (target == null) {
            // Clearing, like setting, always ends with a sync.
            player.getEntityData().func_82580_o("HTGT6Camera120");
        } else {
            // The entity id is stored and the player is moved to the target at once, without
            // waiting for the next tick.
            player.getEntityData().func_74768_a("HTGT6Camera120", target.func_145782_y());
            player.field_71135_a.func_147364_a(target.field_70165_t, target.field_70163_u, target.field_70161_v,
                    player.field_70177_z, player.field_70125_A);
        }
        SpectatorState120.sync(player);
    }

    @SubscribeEvent
    public void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        // The stored id is looked up in the player's current world, so it is cleared when the
        // dimension changes.
        if (event.player instanceof EntityPlayerMP)
            camera((EntityPlayerMP) event.player, null);
    }

    @SubscribeEvent
    public void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.player instanceof EntityPlayerMP)
            camera((EntityPlayerMP) event.player, null);
    }

    @SubscribeEvent
    public void tracking(net.minecraftforge.event.entity.player.PlayerEvent.StartTracking event) {
        // A player who starts tracking another player is sent that player's spectator state.
        if (event.entityPlayer instanceof EntityPlayerMP && event.target instanceof EntityPlayer)
            SpectatorState120.send(
                    (EntityPlayerMP) event.entityPlayer, (EntityPlayer) event.target);
    }

    @SubscribeEvent
    public void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.player instanceof EntityPlayerMP))
            return;
        // The camera key is dropped at login before the player's own state is synced. Then every
        // player in the world has their state sent to the newcomer, and each list element is cast
        // to EntityPlayer.
        event.player.getEntityData().func_82580_o("HTGT6Camera120");
        SpectatorState120.sync(
                (EntityPlayerMP) event.player);
        for (Object o : event.player.field_70170_p.field_73010_i)
            SpectatorState120.send(
                    (EntityPlayerMP) event.player, (EntityPlayer) o);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void interact(PlayerInteractEvent event) {
        if (is(event.entityPlayer))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void entity(EntityInteractEvent event) {
        if (is(event.entityPlayer))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void attack(AttackEntityEvent event) {
        if (is(event.entityPlayer))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void pickup(EntityItemPickupEvent event) {
        if (is(event.entityPlayer))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void xp(PlayerPickupXpEvent event) {
        if (is(event.entityPlayer))
            event.setCanceled(true);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void damage(LivingAttackEvent event) {
        // Cancelled when a spectator is hit by any source other than DamageSource.field_76380_i,
        // or when the source's entity is a spectator. A null source entity fails is().
        if (is(event.entityLiving) && event.source != DamageSource.field_76380_i
                || is(event.source.func_76346_g()))
            event.setCanceled(true);
    }

    @SubscribeEvent
    public void target(LivingSetAttackTargetEvent event) {
        // A mob that picks a spectator as its target has that target cleared.
        if (is(event.target) && event.entityLiving instanceof EntityLiving)
            ((EntityLiving) event.entityLiving).func_70624_b(null);
    }

    public static List players(List list) {
        // The first pass only looks for a spectator. If none is found, the same list object is
        // returned with nothing allocated.
        boolean filtered = false;
        for (Object o : list)
            if (o instanceof Entity && is((Entity) o)) {
                filtered = true;
                break;
            }
        if (!filtered)
            return list;
        // Order is kept and non-Entity elements stay, so [A, S, B] with S spectating becomes [A,
        // B].
        List out = new ArrayList(list.size());
        for (Object o : list)
            if (!(o instanceof Entity) || !is((Entity) o))
                out.add(o);
        return out;
    }

    /** Spectators count as infinitely far away. */
    public static double distance(EntityPlayer player, double x, double y, double z) {
        // Infinity is larger than any finite range, so distance comparisons against a radius fail
        // for spectators.
        return is(player) ? Double.POSITIVE_INFINITY : player.func_70092_e(x, y, z);
    }

    /** Spectators are reported as no player. */
    public static EntityPlayer visiblePlayer(EntityPlayer player) {
        return is(player) ? null : player;
    }

    public static boolean pressure(boolean vanilla, Entity entity) {
        // A vanilla true is kept, and a vanilla false becomes true for a spectator entity.
        return vanilla || is(entity);
    }

    /**
     * Only init() creates an instance, for event registration.
     */
    private Spectator120() {
    }
}
