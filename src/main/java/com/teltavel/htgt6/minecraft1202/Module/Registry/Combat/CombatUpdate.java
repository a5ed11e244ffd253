/*
 * Starts the Combat Update module from a single init() call, guarded so that later calls do
 * nothing. The call builds and registers the CombatContent objects and sets up spectator state and
 * command networking. It then binds three packet types to the shared NETWORK channel and registers
 * tile entities, entities, event handlers and the world generator. Client-only setup comes last
 * and is reached by reflection, so a dedicated server never loads it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Combat;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityDragonHead;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityEndGateway;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatArrow;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoatSeat;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulker;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulkerBullet;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatZombieVillager;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityDragonBreathFireball;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityLingeringCloud;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityLingeringPotion;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.CombatEventHandler;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.EndMechanics;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.CommandNetwork120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketElytraStart;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketElytraState;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.PacketSweepAttackEffect;
import com.teltavel.htgt6.minecraft1202.Module.Network.Combat.SpectatorState120;
import com.teltavel.htgt6.minecraft1202.Module.World.Combat.CombatWorldGenerator;
import com.teltavel.htgt6.minecraft1202.Module.World.Combat.EndCityGenerator;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 1.9 Combat Update module entry point.
 *
 * Registers the module's content, network messages, tile entities, entities,
 * event handlers and world generator.
 */
public final class CombatUpdate {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-CombatUpdate");

    /**
     * Created when the class loads; the same channel carries all three message types registered in
     * init.
     */
    public static final SimpleNetworkWrapper NETWORK = NetworkRegistry.INSTANCE.newSimpleChannel("MC1202_Combat");
    /**
     * Mod-entity IDs kept as public constants, apart from the IDs 14 to 19 used directly in init.
     */
    public static final int COMBAT_BOAT_MOD_ID = 43;
    public static final int DRAGON_FIREBALL_MOD_ID = 44;
    public static final int COMBAT_BOAT_SEAT_MOD_ID = 45;
    /**
     * Set at the start of init, before any registration, so any later call returns at once, even
     * after an earlier attempt threw.
     */
    private static boolean initialized;

    /**
     * Synchronized so two threads cannot both pass the flag check and register twice.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;

        // Runs first: touching CombatContent builds every block, item, potion and enchantment, so
        // a bad potion or enchantment ID fails here before anything else is registered.
        CombatContent.register();
        SpectatorState120.register();
        CommandNetwork120.init();
        // Discriminators 0, 1 and 2 must stay distinct on this channel; message 0 is handled on
        // the server, 1 and 2 on the client.
        NETWORK.registerMessage(PacketElytraStart.Handler.class, PacketElytraStart.class, 0, Side.SERVER);
        NETWORK.registerMessage(PacketSweepAttackEffect.Handler.class, PacketSweepAttackEffect.class, 1, Side.CLIENT);
        NETWORK.registerMessage(PacketElytraState.Handler.class, PacketElytraState.class, 2, Side.CLIENT);

        // These strings are the IDs tile entities are saved under; changing one breaks the link
        // between existing saves and the class.
        GameRegistry.registerTileEntity(TileEntityEndGateway.class, "htgt6:EndGateway19");
        GameRegistry.registerTileEntity(TileEntityCombatCommandBlock.class, "htgt6:CombatCommandBlock19");
        GameRegistry.registerTileEntity(TileEntityDragonHead.class, "htgt6:DragonHead19");
        // After the mod instance come tracking range, update frequency and whether velocity
        // updates are sent; IDs 14 to 19 must be unique within this mod.
        EntityRegistry.registerModEntity(EntityCombatShulker.class, "CombatShulker", 14, Minecraft1202.instance, 64, 3, true);
        EntityRegistry.registerModEntity(EntityCombatShulkerBullet.class, "CombatShulkerBullet", 15, Minecraft1202.instance, 96, 1, true);
        EntityRegistry.registerModEntity(EntityCombatArrow.class, "CombatArrow", 16, Minecraft1202.instance, 96, 1, true);
        EntityRegistry.registerModEntity(EntityLingeringCloud.class, "LingeringCloud", 17, Minecraft1202.instance, 96, 5, false);
        EntityRegistry.registerModEntity(EntityLingeringPotion.class, "LingeringPotion", 18, Minecraft1202.instance, 64, 10, true);
        // The zombie villager takes whatever global ID is free at this point, with two egg
        // colours, and also gets mod ID 19.
        int zombieVillagerId = EntityRegistry.findGlobalUniqueEntityId();
        EntityRegistry.registerGlobalEntityID(EntityCombatZombieVillager.class, "HTGT6.ZombieVillager", zombieVillagerId, 0x563C33, 0x799C65);
        EntityRegistry.registerModEntity(EntityCombatZombieVillager.class, "ZombieVillager", 19, Minecraft1202.instance, 80, 3, true);
        // 43-45 are the Combat Update-only Boat/Fireball IDs.
        EntityRegistry.registerModEntity(EntityCombatBoat.class, "CombatBoat", COMBAT_BOAT_MOD_ID, Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityDragonBreathFireball.class, "DragonBreathFireball", DRAGON_FIREBALL_MOD_ID, Minecraft1202.instance, 96, 1, true);
        EntityRegistry.registerModEntity(EntityCombatBoatSeat.class, "CombatBoatSecondSeat", COMBAT_BOAT_SEAT_MOD_ID, Minecraft1202.instance, 80, 1, false);
        // The same handler and EndMechanics instances go on both the Forge bus and the FML bus, so
        // state inside each is shared between both kinds of events.
        CombatEventHandler handler = new CombatEventHandler();
        MinecraftForge.EVENT_BUS.register(handler);
        EndMechanics endMechanics = new EndMechanics();
        MinecraftForge.EVENT_BUS.register(endMechanics);
        FMLCommonHandler.instance().bus().register(endMechanics);
        FMLCommonHandler.instance().bus().register(handler);
        EndCityGenerator.validateTemplates();
        // 18 is the weight passed to registerWorldGenerator for CombatWorldGenerator.
        GameRegistry.registerWorldGenerator(new CombatWorldGenerator(), 18);
        registerClient();
        LOGGER.info("Minecraft Java 1.9 - Combat Update module initialized");
    }

    /**
     * Does nothing unless running on the client. There it calls the static init() of
     * CombatUpdateClient by name, and any failure, such as a missing class or method, is rethrown
     * as IllegalStateException so that init fails.
     */
    private static void registerClient() {
        if (!FMLCommonHandler.instance().getSide().isClient()) {
            return;
        }
        // Loaded reflectively so dedicated servers never load client classes.
        try {
            Class.forName("com.teltavel.htgt6.minecraft1202.Module.Client.Combat.CombatUpdateClient")
                    .getMethod("init").invoke(null);
        } catch (Exception exception) {
            throw new IllegalStateException("Unable to initialize Minecraft Java 1.9 client content", exception);
        }
    }

    /**
     * Not instantiable; all entry points are static.
     */
    private CombatUpdate() {}
}
