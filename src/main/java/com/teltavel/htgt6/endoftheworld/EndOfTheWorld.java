/*
 * Mod entry point for a separate dimension. preInit loads a config file into the static settings
 * and checks that the extended biome switch is on and that the three biome IDs and the dimension
 * ID are free. It then registers blocks, items, biomes, the provider, the dimension and five
 * entities, and finally calls the sided proxy. init registers event handlers for bunkers,
 * corridors, encounters and city patrols and adds two shaped recipes. The public static block and
 * item fields are null until preInit has run.
 */
package com.teltavel.htgt6.endoftheworld;

import com.teltavel.htgt6.asm.HTGT6Config;
import com.teltavel.htgt6.asm.HTGT6Transformer;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import java.io.File;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.config.Configuration;
import net.minecraftforge.oredict.ShapedOreRecipe;

@Mod(
        modid = EndOfTheWorld.ID,
        name = EndOfTheWorld.ID,
        version = "0.1.0",
        dependencies = "required-after:HTGT6;required-after:gregapi_post"
)
public final class EndOfTheWorld {
    public static final String ID = "Hitech6_EndOfTheWorld";
    public static final String ASSETS = "htgt6_endofworld";
    /**
     * Fifteen trillion exceeds int range, hence long.
     */
    public static final long ACTIVATION_EU = 15_000_000_000_000L;

    /**
     * These defaults match the config defaults; preInit overwrites them with the loaded values
     * before any check uses them.
     */
    public static int dimension = 18600;
    public static int biomeBase = 5600;
    public static int ruinChance = 7;
    public static int bunkerChance = 64;
    public static Block frame, ash, concrete, scrap;
    public static BlockFutureBunkerDevice devices;
    public static BlockFutureBunkerDevice laboratoryDevices;
    public static ToxicSludge sludge;
    public static TemporalField field;
    public static ShiftActivator activator;
    public static Item archive;
    /**
     * Set from EnableLandmarkEncounters in preInit.
     */
    public static boolean encountersEnabled = true;

    @Mod.Instance(ID)
    public static EndOfTheWorld instance;

    @SidedProxy(
            clientSide = "com.teltavel.htgt6.endoftheworld.client.FutureClient",
            serverSide = "com.teltavel.htgt6.endoftheworld.FutureProxy"
    )
    public static FutureProxy proxy;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent e) {
        // The config file sits at HTGT6/EndOfTheWorld.cfg under the mod configuration directory.
        Configuration cfg = new Configuration(
                new File(e.getModConfigurationDirectory(), "HTGT6/EndOfTheWorld.cfg"));
        cfg.load();
        dimension = cfg.getInt(
                "DimensionId", "world", 18600, 2, 30000,
                "Persistent future dimension ID. Never change for an existing world.");
        // The accepted range is 256 to 65532, so the third ID, biomeBase + 2, is at most 65534.
        biomeBase = cfg.getInt(
                "BiomeIdBase", "world", 5600, 256, 65532,
                "Three consecutive extended biome IDs. Keep identical on client/server.");
        ruinChance = cfg.getInt(
                "RuinChance", "generation", 7, 1, 10000,
                "Legacy setting retained for old configs. Ruins now belong to biome settlement districts.");
        bunkerChance = cfg.getInt(
                "BunkerChance", "generation", 64, 1, 10000,
                "Legacy setting, ignored. Four-level bunker complexes use a 1152-block grid in unexplored terrain. Existing bunkers remain unchanged.");
        encountersEnabled = cfg.getBoolean(
                "EnableLandmarkEncounters", "events", true,
                "Enable biome-specific landmark guardians. Completed events remain completed in this save.");
        // Saving writes out every property read above, so keys that an older config file lacks are
        // added with their defaults.
        cfg.save();
        // Startup fails unless HTGT6Config.ENABLE_EXTENDED_BIOME_ASM is true; the biome IDs
        // configured here are always 256 or more.
        if (!HTGT6Config.ENABLE_EXTENDED_BIOME_ASM)
            throw new IllegalStateException("Hitech6_EndOfTheWorld requires EnableExtendedBiomeASM=true");
        // Each of biomeBase to biomeBase + 2 must be unregistered, e.g. base 5600 checks 5600,
        // 5601 and 5602.
        for (int i = 0; i < 3; ++i)
            if (HTGT6Transformer.getRegisteredBiomeExact(biomeBase + i) != null)
                throw new IllegalStateException("Hitech6_EndOfTheWorld: occupied biome ID " + (biomeBase + i));
        // All ID checks run before anything is registered, so a conflict stops loading before this
        // mod registers anything.
        if (DimensionManager.isDimensionRegistered(dimension))
            throw new IllegalStateException("Hitech6_EndOfTheWorld: occupied dimension ID " + dimension);

        // Four plain blocks come from the helper below; ash_soil becomes an AshSoil.
        frame = block("containment_frame", Material.field_151573_f, 12f, 200f);
        ash = block("ash_soil", Material.field_151578_c, .8f, 3f);
        concrete = block("weathered_concrete", Material.field_151576_e, 3f, 12f);
        scrap = block("rusted_scrap", Material.field_151573_f, 4f, 15f);
        // Both device blocks use DeviceItem, so their items carry the type bits in the damage
        // value; the default constructor gives the 33 family and laboratoryDevices the 40 family.
        devices = new BlockFutureBunkerDevice();
        GameRegistry.registerBlock(
                devices, BlockFutureBunkerDevice.DeviceItem.class, "bunker_device");
        laboratoryDevices = new BlockFutureBunkerDevice(
                40, "laboratory_device");
        GameRegistry.registerBlock(
                laboratoryDevices, BlockFutureBunkerDevice.DeviceItem.class,
                "laboratory_device");
        sludge = new ToxicSludge();
        GameRegistry.registerBlock(sludge, "toxic_sludge");
        field = new TemporalField();
        GameRegistry.registerBlock(field, "temporal_field");
        activator = new ShiftActivator();
        GameRegistry.registerItem(activator, "spatial_shift_activator");
        // Damage is clamped to 0-2 for the name, so damage 5 reads as page 2 and negative damage
        // as page 0.
        archive = new Item() {
            @Override
            public String func_77667_c(ItemStack stack) {
                int page = Math.max(0, Math.min(2, stack.func_77960_j()));
                return "item.htgt6_endofworld.archive." + page;
            }
        }.func_77627_a(true).func_77625_d(1).func_111206_d("comparator")
                .func_77637_a(CreativeTabs.field_78026_f);
        GameRegistry.registerItem(archive, "recovered_archive");

        FutureBiome.register();
        // registerProviderType returns false if the ID is taken; the provider type reuses the
        // dimension number and is not kept loaded.
        if (!DimensionManager.registerProviderType(
                dimension, FutureProvider.class, false))
            throw new IllegalStateException("Hitech6_EndOfTheWorld: occupied provider ID " + dimension);
        // The dimension is registered with the provider type of the same number.
        DimensionManager.registerDimension(dimension, dimension);

        // Entity IDs 1-5 are local to this mod; each uses a tracking range of 80, or 96 for the
        // guardian and the sentry drone, with updates every 3 ticks and velocity updates on.
        EntityRegistry.registerModEntity(
                EntityCyborg.class, "FutureCyborg", 1, this, 80, 3, true);
        EntityRegistry.registerModEntity(
                EntitySurvivor.class, "FutureSurvivor", 2, this, 80, 3, true);
        EntityRegistry.registerModEntity(
                EntityFutureBoss.class, "FutureGuardian", 3, this, 96, 3, true);
        EntityRegistry.registerModEntity(
                EntityResistance.class, "FutureResistance", 4, this, 80, 3, true);
        EntityRegistry.registerModEntity(
                EntityCitySentryDrone.class, "FutureCitySentry", 5, this, 96, 3, true);
        // The proxy runs last, after every block, item and entity above exists.
        proxy.init();
    }

    /**
     * Creates, names, textures and registers a block; ash_soil is the one name that gets an
     * AshSoil, and the material argument is not used for it because AshSoil sets its own.
     */
    private static net.minecraft.block.Block block(
            String name, Material material, float hardness, float resistance) {
        Block block = "ash_soil".equals(name)
                ? new AshSoil()
                : new Block(material) {};
        block.func_149663_c("htgt6_endofworld." + name)
                .func_149658_d("htgt6_endofworld:" + name)
                .func_149711_c(hardness)
                .func_149752_b(resistance)
                .func_149647_a(CreativeTabs.field_78030_b);
        // Blocks of Material.field_151573_f or Material.field_151576_e need pickaxe level 2; the
        // other materials get no harvest level here.
        if (material == Material.field_151573_f || material == Material.field_151576_e)
            block.setHarvestLevel("pickaxe", 2);
        GameRegistry.registerBlock(block, name);
        return block;
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent e) {
        // Corridors and encounters listen on both the FML bus and the Forge bus; city patrols use
        // only the FML bus, and the spawn guard only the Forge bus.
        MinecraftForge.EVENT_BUS.register(new FutureBunkerSpawnGuard());
        FutureBunkerCorridors corridors = new FutureBunkerCorridors();
        FMLCommonHandler.instance().bus().register(corridors);
        MinecraftForge.EVENT_BUS.register(corridors);
        FutureEncounters encounters = new FutureEncounters();
        FMLCommonHandler.instance().bus().register(encounters);
        FMLCommonHandler.instance().bus().register(new FutureCityPatrols());
        MinecraftForge.EVENT_BUS.register(encounters);
        // T accepts any plateTitanium from the ore dictionary, while E and R are fixed items; each
        // craft yields four frames.
        GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(frame, 4),
                "TET", "ERE", "TET", 'T', "plateTitanium",
                'E', Items.field_151061_bv, 'R', Blocks.field_150451_bX));
        // The activator recipe reuses the T, E and R inputs of the frame recipe and yields one
        // item.
        GameRegistry.addRecipe(new ShapedOreRecipe(new ItemStack(activator),
                "TDT", "ENE", "TRT", 'T', "plateTitanium",
                'D', Blocks.field_150484_ah, 'E', Items.field_151061_bv,
                'N', Items.field_151156_bN, 'R', Blocks.field_150451_bX));
    }
}
