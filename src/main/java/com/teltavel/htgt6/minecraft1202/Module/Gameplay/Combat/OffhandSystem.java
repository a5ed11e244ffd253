package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketOffhandSync;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketShieldState;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketSwapOffhand;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketUseOffhand;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemStack;

/**
 * The offhand's server logic and its channel: hand swaps, raising a shield held in the offhand,
 * the shield cooldown after an axe or Warden hit, and syncing all of it to the client.
 */
public final class OffhandSystem {
    public static final SimpleNetworkWrapper NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("MC1202_Offhand");
    /** Cooldown after a shield is disabled, in ticks. */
    public static final int SHIELD_DISABLE_TICKS = 100;

    private static final Map<EntityPlayer, Integer> COOLDOWN = new WeakHashMap<EntityPlayer, Integer>();
    private static final Map<EntityPlayer, Boolean> OFFHAND_USE = new WeakHashMap<EntityPlayer, Boolean>();
    private static final Map<EntityPlayer, Boolean> SENT_BLOCKING = new WeakHashMap<EntityPlayer, Boolean>();
    private static final Set<Integer> CLIENT_BLOCKING = new HashSet<Integer>();
    private static boolean initialized;

    private OffhandSystem() {}

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        NETWORK.registerMessage(PacketOffhandSync.Handler.class, PacketOffhandSync.class, 0, Side.CLIENT);
        NETWORK.registerMessage(PacketShieldState.Handler.class, PacketShieldState.class, 1, Side.CLIENT);
        NETWORK.registerMessage(PacketSwapOffhand.Handler.class, PacketSwapOffhand.class, 2, Side.SERVER);
        NETWORK.registerMessage(PacketUseOffhand.Handler.class, PacketUseOffhand.class, 3, Side.SERVER);
    }

    public static synchronized int getShieldCooldownTicks(EntityPlayer player) {
        Integer ticks = COOLDOWN.get(player);
        return ticks == null ? 0 : ticks;
    }

    public static boolean isShieldDisabled(EntityPlayer player) {
        return getShieldCooldownTicks(player) > 0;
    }

    /** An axe or a Warden hit on a raised shield disables it for five seconds. */
    public static void disableShield(EntityPlayer player) {
        synchronized (OffhandSystem.class) { COOLDOWN.put(player, SHIELD_DISABLE_TICKS); }
        sync(player);
    }

    public static synchronized void setClientShieldCooldown(EntityPlayer player, int ticks) {
        if (ticks > 0) COOLDOWN.put(player, ticks); else COOLDOWN.remove(player);
    }

    public static synchronized void setClientShieldBlocking(int entityId, boolean blocking) {
        if (blocking) CLIENT_BLOCKING.add(entityId); else CLIENT_BLOCKING.remove(entityId);
    }

    /** The main hand's own use (food, potion, bow, a main-hand shield) has priority over the offhand. */
    public static boolean mainHandConsumesUse(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        return held != null && held.func_77973_b().func_77661_b(held) != EnumAction.none;
    }

    public static synchronized void setOffhandUse(EntityPlayer player, boolean using) {
        if (using) OFFHAND_USE.put(player, Boolean.TRUE); else OFFHAND_USE.remove(player);
    }

    /** A raised shield: in the offhand while use is held, or in the main hand once its use has warmed up. */
    public static boolean isBlocking(EntityPlayer player) {
        if (isShieldDisabled(player)) return false;
        if (ShieldMechanics120.mainHandRaised(player)) return true;
        ItemStack offhand = OffhandHooks.getOffhand(player);
        boolean using;
        synchronized (OffhandSystem.class) { using = OFFHAND_USE.containsKey(player); }
        return using && offhand != null && offhand.func_77973_b() == CombatContent.shield && !mainHandConsumesUse(player);
    }

    /** Server side: swaps the selected hotbar slot with the offhand and confirms it to the client. */
    public static void swap(EntityPlayerMP player, int slot) {
        if (slot < 0 || slot >= 9) return;
        ItemStack[] main = player.field_71071_by.field_70462_a;
        ItemStack offhand = OffhandHooks.getOffhand(player);
        OffhandHooks.setOffhand(player, main[slot]);
        main[slot] = offhand;
        player.field_71071_by.func_70296_d();
        NETWORK.sendTo(new PacketOffhandSync(OffhandHooks.getOffhand(player), getShieldCooldownTicks(player),
                slot, main[slot], true), player);
    }

    public static void sync(EntityPlayer player) {
        if (player instanceof EntityPlayerMP)
            NETWORK.sendTo(new PacketOffhandSync(OffhandHooks.getOffhand(player), getShieldCooldownTicks(player)),
                    (EntityPlayerMP) player);
    }

    public static void syncInventory(EntityPlayerMP player) {
        sync(player);
    }

    /** Once per player tick: the cooldown runs down, an offhand crossbow charges or fires, and others learn when the shield goes up or down. */
    public static void tick(EntityPlayer player) {
        boolean ended;
        synchronized (OffhandSystem.class) {
            Integer ticks = COOLDOWN.get(player);
            ended = ticks != null && ticks <= 1;
            if (ticks != null) { if (ended) COOLDOWN.remove(player); else COOLDOWN.put(player, ticks - 1); }
        }
        if (player.field_70170_p.field_72995_K) return;
        if (ended) sync(player);
        boolean using;
        synchronized (OffhandSystem.class) { using = OFFHAND_USE.containsKey(player); }
        OffhandCrossbowUse120.serverTick(player, using);
        boolean blocking = isBlocking(player);
        Boolean sent;
        synchronized (OffhandSystem.class) { sent = SENT_BLOCKING.put(player, blocking); }
        if (sent == null ? blocking : sent != blocking)
            NETWORK.sendToAllAround(new PacketShieldState(player.func_145782_y(), blocking),
                    new NetworkRegistry.TargetPoint(player.field_71093_bK, player.field_70165_t, player.field_70163_u,
                            player.field_70161_v, 64.0D));
    }
}
