/*
 * Runs the Frostburn module once: it registers the blocks through FrostburnContent, the structure
 * tile entity, three mobs under mod ids 4 to 6, their natural spawns and then the client half. The
 * polar bear and the stray go through BountifulUpdate.egg, which also gives each a global id and a
 * spawn egg. The husk is registered only as a mod entity, so it gets no egg. The synchronized
 * initialized flag makes later calls return at once.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn;

import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnHusk;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnStray;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulUpdate;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.biome.BiomeGenBase;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Frostburn Update (1.10) module entry point: magma, bone and nether wart blocks, the structure
 * block, the polar bear, the stray and the husk.
 */
public final class FrostburnUpdate {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-Frostburn");
    /** Mod entity IDs 4-6, after Bountiful's 0-3. */
    public static final int FIRST_MOD_ENTITY_ID = 4;
    private static boolean initialized;

    public static synchronized void init() {
        if (initialized) return;
        initialized = true;
        FrostburnContent.register();
        GameRegistry.registerTileEntity(TileEntityStructure120.class, "htgt6:Structure120");
        // Takes mod id 4; the two colors are passed to egg as the primary and secondary egg
        // colors.
        BountifulUpdate.egg(EntityFrostburnPolarBear.class, "PolarBear", FIRST_MOD_ENTITY_ID, 0xF2F2F2, 0x959590);
        BountifulUpdate.egg(EntityFrostburnStray.class, "Stray", FIRST_MOD_ENTITY_ID + 1, 0x617677, 0xDDEAEA);
        // Uses the same tracking range 80, update interval 3 and velocity flag that egg uses, but
        // with no global id.
        EntityRegistry.registerModEntity(EntityFrostburnHusk.class, "Husk", FIRST_MOD_ENTITY_ID + 2, Minecraft1202.instance, 80, 3, true);
        // Weight 1 with groups of 1 to 2 makes the bear a rare creature spawn in the three listed
        // biomes.
        EntityRegistry.addSpawn(EntityFrostburnPolarBear.class, 1, 1, 2, EnumCreatureType.creature, BiomeGenBase.field_76774_n, BiomeGenBase.field_76775_o, BiomeGenBase.field_76776_l);
        // Husks and strays each get weight 80 and groups of exactly 4 among monsters, husks in one
        // biome and strays in two.
        EntityRegistry.addSpawn(EntityFrostburnHusk.class, 80, 4, 4, EnumCreatureType.monster, BiomeGenBase.field_76769_d);
        EntityRegistry.addSpawn(EntityFrostburnStray.class, 80, 4, 4, EnumCreatureType.monster, BiomeGenBase.field_76774_n, BiomeGenBase.field_76775_o);
        // Runs last, after all common registration; on a dedicated server it returns without
        // loading any client class.
        registerClient();
        LOGGER.info("Minecraft Java 1.10 Frostburn Update initialized");
    }

    // The client class is loaded reflectively so the dedicated server never touches client-only code.
    private static void registerClient() {
        if (!FMLCommonHandler.instance().getSide().isClient()) return;
        try { Class.forName("com.teltavel.htgt6.minecraft1202.Module.Client.Frostburn.FrostburnUpdateClient").getMethod("init").invoke(null); }
        catch (Exception error) { throw new IllegalStateException("Unable to initialize Frostburn Update client content", error); }
    }

    private FrostburnUpdate() {}
}
