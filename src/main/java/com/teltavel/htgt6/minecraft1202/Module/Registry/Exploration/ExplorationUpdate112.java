/*
 * Sets up the Exploration Update content once per game: it builds a network channel, registers its
 * two packet types, content, entities, the mansion world generator and event handlers, then runs
 * client-only setup on the client. init is synchronized and guarded by a static flag, so
 * concurrent or repeated calls do the work at most once. Steps run in a fixed order, and any
 * exception stops every later step.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityEvoker112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityEvokerFangs112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlamaSpit112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityVex112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityVindicator112;
import com.teltavel.htgt6.minecraft1202.Module.Events.Exploration.ExplorationEventHandler112;
import com.teltavel.htgt6.minecraft1202.Module.Network.Exploration.PacketOpenLlamaInventory120;
import com.teltavel.htgt6.minecraft1202.Module.Network.Exploration.PacketTotemActivation112;
import com.teltavel.htgt6.minecraft1202.Module.World.Exploration.WoodlandMansionGenerator112;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ExplorationUpdate112 {
    /**
     * Built when the class is loaded; the message discriminators 0 and 1 used in init must stay
     * distinct on this channel.
     */
    public static final SimpleNetworkWrapper NETWORK =
            NetworkRegistry.INSTANCE.newSimpleChannel("MC1202_Explore");
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Exploration112");
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        // The flag is set before any registration, so if a step later in init throws, a second
        // call returns at once and does not retry.
        initialized = true;

        // Discriminator 0 with Side.CLIENT, so this handler runs on the client when the server
        // sends the packet.
        NETWORK.registerMessage(PacketTotemActivation112.Handler.class,
                PacketTotemActivation112.class, 0, Side.CLIENT);
        ExplorationContent112.register();
        // Discriminator 1 with Side.SERVER, so clients send this packet and the server handles it.
        NETWORK.registerMessage(PacketOpenLlamaInventory120.Handler.class,
                PacketOpenLlamaInventory120.class, 1, Side.SERVER);
        FMLCommonHandler.instance().bus().register(new PacketOpenLlamaInventory120());
        registerEntities();
        // Runs before the generator is registered, so any exception it throws stops init before
        // world generation and event handlers are set up.
        WoodlandMansionGenerator112.validateTemplates();
        // 19 is the weight FML uses to order this generator among the other registered world
        // generators.
        GameRegistry.registerWorldGenerator(new WoodlandMansionGenerator112(), 19);
        // One handler instance goes on both the Forge and FML buses, so any state it keeps is
        // shared between the two kinds of events.
        ExplorationEventHandler112 events = new ExplorationEventHandler112();
        MinecraftForge.EVENT_BUS.register(events);
        FMLCommonHandler.instance().bus().register(events);
        registerClient();
        LOGGER.info("Minecraft Java 1.11 Exploration Update initialized on the 1.12 contract");
    }

    private static void registerEntities() {
        // Each egg-bearing entity gets a fresh free global id and egg colours, then a mod-local
        // id; the mod ids here run from 22 to 27.
        int id = EntityRegistry.findGlobalUniqueEntityId();
        EntityRegistry.registerGlobalEntityID(EntityVindicator112.class,
                "HTGT6.VindicationIllager", id, 0x959B9B, 0x275E61);
        EntityRegistry.registerModEntity(EntityVindicator112.class, "vindication_illager",
                22, Minecraft1202.instance, 80, 3, true);

        id = EntityRegistry.findGlobalUniqueEntityId();
        EntityRegistry.registerGlobalEntityID(EntityEvoker112.class,
                "HTGT6.EvocationIllager", id, 0x959B9B, 0x1E1C1A);
        EntityRegistry.registerModEntity(EntityEvoker112.class, "evocation_illager",
                23, Minecraft1202.instance, 80, 3, true);

        id = EntityRegistry.findGlobalUniqueEntityId();
        EntityRegistry.registerGlobalEntityID(EntityVex112.class, "HTGT6.Vex",
                id, 0x7A90A4, 0xE8E8E8);
        EntityRegistry.registerModEntity(EntityVex112.class, "vex",
                24, Minecraft1202.instance, 80, 1, true);
        // No global id is registered for the fangs or the spit, so no spawn egg is made for them.
        EntityRegistry.registerModEntity(EntityEvokerFangs112.class, "evocation_fangs",
                25, Minecraft1202.instance, 64, 1, true);

        id = EntityRegistry.findGlobalUniqueEntityId();
        EntityRegistry.registerGlobalEntityID(EntityLlama112.class, "HTGT6.Llama",
                id, 0xC09E7D, 0x995A35);
        EntityRegistry.registerModEntity(EntityLlama112.class, "llama",
                26, Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityLlamaSpit112.class, "llama_spit",
                27, Minecraft1202.instance, 64, 1, true);
        // Weight 5 with groups of 4 to 6 llamas, as creatures, in the four listed biomes.
        EntityRegistry.addSpawn(EntityLlama112.class, 5, 4, 6,
                EnumCreatureType.creature,
                new BiomeGenBase[]{BiomeGenBase.field_76770_e, BiomeGenBase.field_76783_v,
                        BiomeGenBase.field_150588_X, BiomeGenBase.field_150587_Y});
    }

    // The client class is loaded reflectively so the dedicated server never touches client-only code.
    private static void registerClient() {
        // A dedicated server returns here, so the reflective lookup below runs only on the client.
        if (!FMLCommonHandler.instance().getSide().isClient()) return;
        try {
            Class<?> client = Class.forName(
                    "com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.ExplorationUpdate112Client");
            // invoke(null) needs a public static no-argument init; a missing class or method, or
            // an exception thrown inside init, ends up wrapped in the IllegalStateException below.
            client.getMethod("init").invoke(null);
        } catch (Exception error) {
            throw new IllegalStateException(
                    "Unable to initialize Exploration Update 1.12 client", error);
        }
    }

    private ExplorationUpdate112() {}
}
