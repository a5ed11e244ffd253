/*
 * Mod entry point that registers content across Forge's load phases. preInit creates and registers
 * blocks, items, tile entities, the GUI handler and the optional content. init adds the cell
 * recipes, and loadComplete registers the electronics recipes and logs a line. Content tied to
 * Avaritia or extracells is created only when Loader reports that mod present, so the matching
 * static fields stay null otherwise. Forge fills the instance and proxy fields, which other
 * classes read, as BlockDrive32 does when passing instance to openGui.
 */
package com.teltavel.htgt6.energistics;

import appeng.api.config.SecurityPermissions;
import appeng.core.sync.GuiBridge;
import appeng.core.sync.GuiHostType;

import com.teltavel.htgt6.common.handler.recipes.AE2ElectronicsRecipes;
import com.teltavel.htgt6.energistics.assembler.BlockExtremeAssembler;
import com.teltavel.htgt6.energistics.assembler.TileExtremeAssembler;
import com.teltavel.htgt6.energistics.cable.ItemHighCapacityCable;
import com.teltavel.htgt6.energistics.compressor.BlockAutoNeutronCompressor;
import com.teltavel.htgt6.energistics.compressor.CompressionRecipes;
import com.teltavel.htgt6.energistics.compressor.ItemCompressionPattern;
import com.teltavel.htgt6.energistics.compressor.TileAutoNeutronCompressor;
import com.teltavel.htgt6.energistics.container.ContainerExtremeTerminal;
import com.teltavel.htgt6.energistics.crafting.BlockExpandedCrafting;
import com.teltavel.htgt6.energistics.crafting.TileExpandedCraftingStorage;
import com.teltavel.htgt6.energistics.crafting.TileExpandedCraftingUnit;
import com.teltavel.htgt6.energistics.storage.HighTierCells;
import com.teltavel.htgt6.energistics.storage.HighTierFluidCells;
import com.teltavel.htgt6.energistics.terminal.ExtremeRecipeTransfer;
import com.teltavel.htgt6.energistics.terminal.ExtremeRecipes;
import com.teltavel.htgt6.energistics.terminal.ItemExtremePattern;
import com.teltavel.htgt6.energistics.terminal.ItemExtremeTerminal;
import com.teltavel.htgt6.energistics.terminal.PartExtremeTerminal;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ua.serstarstory.api.GuiBridgeProxy;

/**
 * HTGT6 and appliedenergistics2 are required and load first, while Avaritia and extracells are
 * only ordered before this mod when present.
 */
@Mod(modid = HiTech6Energistics.MOD_ID, name = HiTech6Energistics.NAME, version = HiTech6Energistics.VERSION, dependencies =
        "required-after:HTGT6;"
        + "required-after:appliedenergistics2;"
        + "after:Avaritia;"
        + "after:extracells")
public final class HiTech6Energistics {
    public static final String MOD_ID = "HiTech6_Energistics";
    public static final String NAME = "HiTech6_Energistics";
    public static final String VERSION = "0.1.0";

    /**
     * Forge fills this with the mod instance; openGui calls pass it to reach the handler
     * registered in preInit.
     */
    @Mod.Instance(MOD_ID)
    public static HiTech6Energistics instance;

    /**
     * Forge loads these classes by name, the client class on clients and EnergisticsProxy on
     * dedicated servers.
     */
    @SidedProxy(clientSide = "com.teltavel.htgt6.energistics.client.EnergisticsClientProxy", serverSide = "com.teltavel.htgt6.energistics.EnergisticsProxy")
    public static EnergisticsProxy proxy;

    /**
     * Static handles to registered content; the fields set in the Avaritia branch of preInit stay
     * null when Avaritia is absent.
     */
    public static BlockDrive32 drive;
    public static BlockExpandedCrafting craftingAccelerator;
    public static BlockExpandedCrafting craftingStorage;
    public static ItemHighCapacityCable denseCable128;
    public static ItemHighCapacityCable denseCable256;
    public static BlockAutoNeutronCompressor autoNeutronCompressor;
    public static ItemCompressionPattern compressionPattern;
    public static BlockExtremeAssembler extremeAssembler;
    public static ItemExtremeTerminal extremeCraftingTerminal;
    public static ItemExtremeTerminal extremePatternTerminal;
    public static ItemExtremePattern extremePattern;
    public static Item blankExtremePattern;
    public static GuiBridge extremeTerminalGui;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Fluid cells are added only when extracells is loaded, and init repeats the same check
        // for their recipes.
        HighTierCells.register();
        if (Loader.isModLoaded("extracells")) {
            HighTierFluidCells.register();
        }

        craftingAccelerator = new BlockExpandedCrafting(false);
        craftingStorage = new BlockExpandedCrafting(true);
        // Each block is registered with its own item block class and a fixed registry name.
        GameRegistry.registerBlock(craftingAccelerator, craftingAccelerator.getItemBlockClass(), "crafting_accelerator");
        GameRegistry.registerBlock(craftingStorage, craftingStorage.getItemBlockClass(), "crafting_storage");
        // Tile ids are prefixed with MOD_ID, giving for example
        // "HiTech6_Energistics:crafting_accelerator".
        GameRegistry.registerTileEntity(TileExpandedCraftingUnit.class, MOD_ID + ":crafting_accelerator");
        GameRegistry.registerTileEntity(TileExpandedCraftingStorage.class, MOD_ID + ":crafting_storage");

        // Only the constructor argument, 128 or 256, distinguishes the two cable items.
        denseCable128 = new ItemHighCapacityCable(128);
        denseCable256 = new ItemHighCapacityCable(256);
        GameRegistry.registerItem(denseCable128, "dense_cable_128");
        GameRegistry.registerItem(denseCable256, "dense_cable_256");

        drive = new BlockDrive32();
        GameRegistry.registerBlock(drive, "drive_32");
        GameRegistry.registerTileEntity(TileDrive32.class, MOD_ID + ":drive_32");
        // The handler is registered with proxy, so GUI requests from BlockDrive32 (id 0) and
        // terminal ids 10..15 both reach EnergisticsProxy.getServerGuiElement on the server.
        proxy.initializeRenderers();
        NetworkRegistry.INSTANCE.registerGuiHandler(this, proxy);

        if (Loader.isModLoaded("Avaritia")) {
            // The recipe tables are initialized before the compressor block and pattern item are
            // created.
            ExtremeRecipes.initialize();
            CompressionRecipes.initialize();
            autoNeutronCompressor = new BlockAutoNeutronCompressor();
            compressionPattern = new ItemCompressionPattern();
            GameRegistry.registerBlock(autoNeutronCompressor, "auto_neutron_compressor");
            GameRegistry.registerItem(compressionPattern, "compression_pattern");
            GameRegistry.registerTileEntity(TileAutoNeutronCompressor.class, MOD_ID + ":auto_neutron_compressor");
            ExtremeRecipeTransfer.initialize();
            // Builds a GuiBridge for the terminal part and its container, with GuiHostType.WORLD
            // and the CRAFT permission.
            extremeTerminalGui = GuiBridgeProxy.createProxy(PartExtremeTerminal.class, ContainerExtremeTerminal.class,
                    GuiHostType.WORLD, SecurityPermissions.CRAFT);
            extremeCraftingTerminal = new ItemExtremeTerminal(false);
            extremePatternTerminal = new ItemExtremeTerminal(true);
            extremePattern = new ItemExtremePattern();
            // A plain Item configured inline with two name strings and the same creative tab that
            // BlockDrive32 uses.
            blankExtremePattern = new Item().func_77655_b("hitech6_energistics.blank_extreme_pattern")
                    .func_111206_d("hitech6_energistics:blank_extreme_pattern")
                    .func_77637_a(CreativeTabs.field_78028_d);
            GameRegistry.registerItem(extremeCraftingTerminal, "extreme_crafting_terminal");
            GameRegistry.registerItem(extremePatternTerminal, "extreme_pattern_terminal");
            GameRegistry.registerItem(extremePattern, "extreme_pattern");
            GameRegistry.registerItem(blankExtremePattern, "blank_extreme_pattern");
            extremeAssembler = new BlockExtremeAssembler();
            GameRegistry.registerBlock(extremeAssembler, "extreme_assembler");
            GameRegistry.registerTileEntity(TileExtremeAssembler.class, MOD_ID + ":extreme_assembler");
        }
    }

    private static final Logger LOG = LogManager.getLogger(MOD_ID);

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // Runs in init, after preInit has registered the cells.
        HighTierCells.recipes();
        if (Loader.isModLoaded("extracells")) {
            HighTierFluidCells.recipes();
        }
    }

    @Mod.EventHandler
    public void loadComplete(FMLLoadCompleteEvent event) {
        // Runs once every mod has finished loading.
        AE2ElectronicsRecipes.register();
        // The message is fixed text and does not reflect which optional content was registered.
        LOG.info("HiTech6_Energistics loaded with AE2: 32-cell ME drive registered.");
    }
}
