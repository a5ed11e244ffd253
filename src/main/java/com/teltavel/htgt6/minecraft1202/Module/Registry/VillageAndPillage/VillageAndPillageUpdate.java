/*
 * Connects the Village & Pillage module to the game in a fixed order. Effects and content come
 * first, then entities and the raid network, then event handlers and the outpost world generator,
 * and client-only content last. init is synchronized and runs its body once, and isInitialized
 * reports whether it has started. Client content is reached by reflection, so this class has no
 * compile-time link to it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityCrossbowRocket143;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityPillager;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityRaidWitch151;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityRavager;
import com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage.RaidAndPatrolHandler;
import com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage.VillagePoiHandler120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.VillageEffects120;
import com.teltavel.htgt6.minecraft1202.Module.Network.VillageAndPillage.RaidNetwork150;
import com.teltavel.htgt6.minecraft1202.Module.World.VillageAndPillage.PillagerOutpostGenerator;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class VillageAndPillageUpdate {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-VillageAndPillage");
    private static boolean initialized;

    private VillageAndPillageUpdate() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static synchronized void init() {
        if (initialized) {
            return;
        }
        // The flag is set before any step runs, so a re-entrant call from inside one of the steps
        // returns at once instead of repeating registration.
        initialized = true;
        VillageEffects120.init();
        VillagePillageContent.register();
        registerEntities();
        RaidNetwork150.init();
        // The same handler instance listens on both the Forge and the FML event buses, as does the
        // POI handler below.
        RaidAndPatrolHandler handler = new RaidAndPatrolHandler();
        MinecraftForge.EVENT_BUS.register(handler);
        FMLCommonHandler.instance().bus().register(handler);
        VillagePoiHandler120 poiHandler = new VillagePoiHandler120();
        FMLCommonHandler.instance().bus().register(poiHandler);
        MinecraftForge.EVENT_BUS.register(poiHandler);
        // Templates are validated before the generator is built and registered with generation
        // weight 20.
        PillagerOutpostGenerator.validateTemplates();
        PillagerOutpostGenerator outposts = new PillagerOutpostGenerator();
        GameRegistry.registerWorldGenerator(outposts, 20);
        MinecraftForge.EVENT_BUS.register(outposts);
        registerClientContent();
        LOGGER.info("Village & Pillage module initialized");
    }

    /**
     * Mod entity ids 52, 51, 20 and 21 are per-mod ids; the trailing arguments are tracking range,
     * update frequency and whether velocity updates are sent.
     */
    private static void registerEntities() {
        EntityRegistry.registerModEntity(EntityRaidWitch151.class, "HTGT6.RaidWitch", 52,
                Minecraft1202.instance, 80, 3, true);
        EntityRegistry.registerModEntity(EntityCrossbowRocket143.class, "CrossbowRocket", 51,
                Minecraft1202.instance, 64, 1, true);
        // Pillager and ravager also take a free global entity id, with two colour values for their
        // spawn egg, before their mod registration.
        int pillagerId = EntityRegistry.findGlobalUniqueEntityId();
        EntityRegistry.registerGlobalEntityID(EntityPillager.class, "HTGT6.Pillager",
                pillagerId, 0x532F36, 0x959B9B);
        EntityRegistry.registerModEntity(EntityPillager.class, "Pillager", 20,
                Minecraft1202.instance, 80, 3, true);
        int ravagerId = EntityRegistry.findGlobalUniqueEntityId();
        EntityRegistry.registerGlobalEntityID(EntityRavager.class, "HTGT6.Ravager",
                ravagerId, 0x4B3B36, 0x78716A);
        EntityRegistry.registerModEntity(EntityRavager.class, "Ravager", 21,
                Minecraft1202.instance, 96, 3, true);
    }
    private static void registerClientContent() {
        // Returns when the FML side is not client; otherwise any reflective failure, including a
        // missing class or method, is rethrown as IllegalStateException.
        if (!cpw.mods.fml.common.FMLCommonHandler.instance().getSide().isClient()) return;
        try {
            Class.forName("com.teltavel.htgt6.minecraft1202.Module.Client.VillageAndPillage.VillageAndPillageUpdateClient")
                    .getMethod("init").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(
                    "Unable to initialize Village & Pillage client content", e);
        }
    }
}
