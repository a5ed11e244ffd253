/*
 * Remembers where each server player last died and sends it to their client. On a death that is
 * not cancelled, it writes floored X, Y and Z plus the dimension into a compound under
 * HTGT6LastDeath120 in the player's persisted NBT. It carries that compound to the new entity on
 * clone and resends it on death, login and respawn. init must run to register the client packet
 * and to subscribe the single INSTANCE on both event buses.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Network.Modern.PacketBackport120DeathPosition;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public final class Backport120DeathTracker {
    private static final String CHANNEL = "MC1202_120";
    private static final String TAG = "HTGT6LastDeath120";
    /**
     * The channel is created in the static initializer, and init registers
     * PacketBackport120DeathPosition on it with discriminator 0, for the client side only.
     */
    private static final SimpleNetworkWrapper NETWORK =
        NetworkRegistry.INSTANCE.newSimpleChannel(CHANNEL);
    private static final Backport120DeathTracker INSTANCE = new Backport120DeathTracker();
    private static boolean initialized;

    /**
     * Synchronized and guarded by initialized, so repeated calls register the packet and the
     * handlers only once.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        NETWORK.registerMessage(PacketBackport120DeathPosition.Handler.class,
            PacketBackport120DeathPosition.class, 0, Side.CLIENT);
        // Forge's bus delivers the death and clone events and the FML bus the login and respawn
        // events, so both registrations are needed.
        MinecraftForge.EVENT_BUS.register(INSTANCE);
        FMLCommonHandler.instance().bus().register(INSTANCE);
    }

    /**
     * LOWEST priority lets higher-priority handlers act first, such as one that cancels the death
     * for a totem. A cancelled death leaves the stored position unchanged.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onDeath(LivingDeathEvent event) {
        if (event.isCanceled() || !(event.entityLiving instanceof EntityPlayerMP)) {
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) event.entityLiving;
        NBTTagCompound death = new NBTTagCompound();
        death.func_74768_a("X", MathHelper.func_76128_c(player.field_70165_t));
        death.func_74768_a("Y", MathHelper.func_76128_c(player.field_70163_u));
        death.func_74768_a("Z", MathHelper.func_76128_c(player.field_70161_v));
        death.func_74768_a("Dimension", player.field_71093_bK);
        persisted(player).func_74782_a(TAG, death);
        sync(player);
    }

    @SubscribeEvent
    public void onClone(PlayerEvent.Clone event) {
        // Clone hands over to a new player entity, and copying the compound from event.original
        // keeps the last death on the replacement.
        NBTTagCompound oldPersisted = persisted(event.original);
        if (oldPersisted.func_150297_b(TAG, 10)) {
            persisted(event.entityPlayer).func_74782_a(TAG, oldPersisted.func_74775_l(TAG).func_74737_b());
        }
    }

    @SubscribeEvent
    public void onLogin(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            sync((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void onRespawn(cpw.mods.fml.common.gameevent.PlayerEvent.PlayerRespawnEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            sync((EntityPlayerMP) event.player);
        }
    }

    /**
     * Creates the persisted compound when it is missing (NBT type 10 is a compound), so callers
     * always get one to read or write.
     */
    private static NBTTagCompound persisted(EntityPlayer player) {
        NBTTagCompound entity = player.getEntityData();
        if (!entity.func_150297_b(EntityPlayer.PERSISTED_NBT_TAG, 10)) {
            entity.func_74782_a(EntityPlayer.PERSISTED_NBT_TAG, new NBTTagCompound());
        }
        return entity.func_74775_l(EntityPlayer.PERSISTED_NBT_TAG);
    }

    private static void sync(EntityPlayerMP player) {
        NBTTagCompound root = persisted(player);
        boolean valid = root.func_150297_b(TAG, 10);
        // With no record, valid is false and the empty compound yields 0 for every key, so the
        // packet carries false, 0, 0, 0. Only X, Z and the dimension are sent.
        NBTTagCompound death = valid ? root.func_74775_l(TAG) : new NBTTagCompound();
        NETWORK.sendTo(new PacketBackport120DeathPosition(valid,
            death.func_74762_e("X"), death.func_74762_e("Z"), death.func_74762_e("Dimension")), player);
    }

    private Backport120DeathTracker() {
    }
}
