/*
 * Runs the aquatic module setup once. It sets up the effects, the ocean content and the conduit
 * tile, registers nine mod entities with consecutive ids, adds natural spawns for fish, dolphins
 * and turtles, and registers the ocean and phantom event handlers, then the client renderers on a
 * client. init is synchronized and sets its flag before doing any work, so a second call returns
 * at once, even if the first call threw part way through.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Aquatic;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.TileEntityConduit120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDolphin120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityPhantom120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntitySeaTurtle;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityThrownTrident;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.AquaticEffects120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulUpdate;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.BuriedTreasureHandler;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanStructureHandler;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.PhantomSpawnHandler120;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraftforge.common.MinecraftForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Update Aquatic module entry point: ocean content, the conduit tile, aquatic mobs, ocean
 * structure handlers and, on a client, the aquatic renderers.
 */
public final class AquaticUpdate {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Aquatic");
    /**
     * Mod entity IDs 30-38 lie between Backport120Entities' 28-29 and 39+.
     */
    public static final int FIRST_MOD_ENTITY_ID = 30;
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        AquaticEffects120.init();
        OceanContent.register();
        GameRegistry.registerTileEntity(TileEntityConduit120.class, "htgt6:Conduit120");
        // Each registration takes the next id, so Drowned gets 30 and Phantom gets 38; inserting
        // or reordering a line shifts every later id.
        int id = FIRST_MOD_ENTITY_ID;
        BountifulUpdate.egg(EntityDrowned.class, "Drowned", id++, 0x8FF1D7, 0x799C65);
        // The thrown trident gets no egg and goes straight to EntityRegistry, with tracking range
        // 64, update interval 20 and velocity updates on.
        EntityRegistry.registerModEntity(EntityThrownTrident.class, "ThrownTrident", id++, Minecraft1202.instance, 64, 20, true);
        BountifulUpdate.egg(EntitySeaTurtle.class, "Turtle", id++, 0xE7E7E7, 0x00AFAF);
        BountifulUpdate.egg(EntityAquaticFish120.Cod.class, "Cod", id++, 0xC1A76A, 0xE5C48B);
        BountifulUpdate.egg(EntityAquaticFish120.Salmon.class, "Salmon", id++, 0xA00F10, 0x0E8474);
        BountifulUpdate.egg(EntityAquaticFish120.Pufferfish.class, "Pufferfish", id++, 0xF6B201, 0x37C3F2);
        BountifulUpdate.egg(EntityAquaticFish120.Tropical.class, "TropicalFish", id++, 0xEF6915, 0xFFF9EF);
        BountifulUpdate.egg(EntityDolphin120.class, "Dolphin", id++, 0x223B4D, 0xF9F9F9);
        BountifulUpdate.egg(EntityPhantom120.class, "Phantom", id++, 0x43518A, 0x88FF00);
        // Fish go in the water-creature lists; SpawnCategories118 sorts them into its water-ambient category.
        BiomeGenBase ocean = BiomeGenBase.field_76771_b, deepOcean = BiomeGenBase.field_150575_M, frozenOcean = BiomeGenBase.field_76776_l;
        // The numbers after the class are weight, minimum and maximum group size: cod spawn 3 to 6
        // at a time at weight 15, and tropical fish come exactly eight at a time at weight 25.
        EntityRegistry.addSpawn(EntityAquaticFish120.Cod.class, 15, 3, 6, EnumCreatureType.waterCreature, ocean, deepOcean, frozenOcean);
        EntityRegistry.addSpawn(EntityAquaticFish120.Salmon.class, 15, 1, 5, EnumCreatureType.waterCreature, BiomeGenBase.field_76781_i, BiomeGenBase.field_76777_m, frozenOcean);
        EntityRegistry.addSpawn(EntityAquaticFish120.Pufferfish.class, 5, 1, 3, EnumCreatureType.waterCreature, ocean, deepOcean);
        EntityRegistry.addSpawn(EntityAquaticFish120.Tropical.class, 25, 8, 8, EnumCreatureType.waterCreature, ocean);
        EntityRegistry.addSpawn(EntityDolphin120.class, 2, 1, 2, EnumCreatureType.waterCreature, ocean, deepOcean);
        // Turtles go in the ordinary creature list rather than the water-creature list, and in a
        // single biome.
        EntityRegistry.addSpawn(EntitySeaTurtle.class, 5, 2, 5, EnumCreatureType.creature, BiomeGenBase.field_76787_r);
        // Two handlers go on the Forge event bus and the phantom handler goes on the FML bus.
        MinecraftForge.EVENT_BUS.register(new BuriedTreasureHandler());
        MinecraftForge.EVENT_BUS.register(new OceanStructureHandler());
        FMLCommonHandler.instance().bus().register(new PhantomSpawnHandler120());
        registerClient();
        LOGGER.info("Minecraft Java 1.13 Update Aquatic initialized");
    }

    private static void registerClient() {
        // Dedicated servers stop here, and the client class is looked up by name only on a client,
        // so a server run never loads it.
        if (!FMLCommonHandler.instance().getSide().isClient()) return;
        try {
            Class.forName("com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic.AquaticUpdateClient")
                    .getMethod("init").invoke(null);
        } catch (Exception error) {
            // Failing to find or run the client init stops startup, with the cause attached.
            throw new IllegalStateException("Unable to initialize Update Aquatic client content", error);
        }
    }

    private AquaticUpdate() {}
}
