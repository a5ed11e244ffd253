/*
 * Forge entry point of the mod, whose handlers FML calls in the order preInit, init, postInit,
 * then serverStarting and serverStopping around each server run, with missingMappings when a
 * loaded world names ids that are no longer registered. preInit registers materials, items,
 * fluids, blocks and tile entities. init creates the `network` channel and its packets, the GUI
 * handler and the event listeners. postInit adds and imports recipes, fuels and achievements.
 * Several classes are split over two phases, with a preparation or block step in preInit and their
 * recipe step in postInit, and each phase ends by passing its event to the sided `proxy`.
 */
package com.teltavel.htgt6;

import com.teltavel.htgt6.api.hitech6.fuelconfigs.ConfigureEngineFuels;
import com.teltavel.htgt6.api.hitech6.fuelconfigs.ConfigureMagicFuels;
import com.teltavel.htgt6.api.hitech6.fuelconfigs.RadioISOfuelConfig;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.CommandTitleAdmin;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.PacketChatImage;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.PacketRequestChangeTitle;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.TitleManager;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.TitleSaveData;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.PacketSyncActiveTitle;
import com.teltavel.htgt6.common.GT6OreWorldPolicy;
import com.teltavel.htgt6.common.GT6RawChunkData;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GTNHMetalPalettes;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.MaterialFrameBoxes;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.PlatinumGroupMaterials;
import com.teltavel.htgt6.common.GTHooks.MisscelouseGT6Hooks.HighTierComponents;
import com.teltavel.htgt6.common.Migaration.LegacyCoreMaterialItems;
import com.teltavel.htgt6.common.Migaration.MigrationDispatcher;
import com.teltavel.htgt6.common.Migaration.MigrationEnvironmentGuard;
import com.teltavel.htgt6.common.TE.FluidSolidifierContent;
import com.teltavel.htgt6.common.TE.LineAssemblerTE;
import com.teltavel.htgt6.common.TE.MetalFormerTE;
import com.teltavel.htgt6.common.TE.SingleblockMachineContent;
import com.teltavel.htgt6.common.TE.SuperMassiveCompressorContent;
import com.teltavel.htgt6.common.TE.TEElectromagneticProcessor;
import com.teltavel.htgt6.common.achievements.HiTecch6AchivementsNEW;
import com.teltavel.htgt6.common.agent.CommandHTGT6Agent;
import com.teltavel.htgt6.common.blastfurnace.BlastFurnaceContent;
import com.teltavel.htgt6.common.blastfurnace.BlastFurnaceRecipes;
import com.teltavel.htgt6.common.block.greg.technological.hulls.blockHullDatabase;
import com.teltavel.htgt6.common.centrifuge.IndustrialCentrifugeContent;
import com.teltavel.htgt6.common.chemical.ChemicalPlantContent;
import com.teltavel.htgt6.common.compat.NoaFoodReactions;
import com.teltavel.htgt6.common.crusher.IndustrialCrusherContent;
import com.teltavel.htgt6.common.distillation.DistillationTowerContent;
import com.teltavel.htgt6.common.electrolyzer.ElectrolyzerCrafting;
import com.teltavel.htgt6.common.electrolyzer.IndustrialElectrolyzerContent;
import com.teltavel.htgt6.common.electromagnetic.ElectromagneticArrayContent;
import com.teltavel.htgt6.common.electronics.ElectronicFactoryContent;
import com.teltavel.htgt6.common.flotation.FlotationChamberContent;
import com.teltavel.htgt6.common.fusion.FusionReactorContent;
import com.teltavel.htgt6.common.handler.FluidDatabase;
import com.teltavel.htgt6.common.handler.GuiHandler;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ComponentAssemblerRecipes;
import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.DehydratorRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialSifterRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.MetalFormerRecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.MultiblockAssemblerRecipes;
import com.teltavel.htgt6.common.handler.recipe.RM.NativeIndustrialCentrifugeRecipes;
import com.teltavel.htgt6.common.handler.recipe.RM.PrecisionSawmillRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RecipeRemover;
import com.teltavel.htgt6.common.handler.recipes.AdvancedMemoryRecipes;
import com.teltavel.htgt6.common.handler.recipes.AdvancedPICRecipes;
import com.teltavel.htgt6.common.handler.recipes.BasicPICRecipes;
import com.teltavel.htgt6.common.handler.recipes.BurningBoxRecipes;
import com.teltavel.htgt6.common.handler.recipes.DeepOreProcessingRecipes;
import com.teltavel.htgt6.common.handler.recipes.EVElectronicsRecipes;
import com.teltavel.htgt6.common.handler.recipes.EnderIOSagMillGT6Recipes;
import com.teltavel.htgt6.common.handler.recipes.FieldGeneratorProgressionRecipes;
import com.teltavel.htgt6.common.handler.recipes.GT6CrusherRecipeMaterializer;
import com.teltavel.htgt6.common.handler.recipes.GalacticraftAssemblerRecipes;
import com.teltavel.htgt6.common.handler.recipes.GalacticraftCompressionRecipes;
import com.teltavel.htgt6.common.handler.recipes.HSLAProgressionRecipes;
import com.teltavel.htgt6.common.handler.recipes.HVCircuitRecipes;
import com.teltavel.htgt6.common.handler.recipes.IC2MatterMachineRecipes;
import com.teltavel.htgt6.common.handler.recipes.ImmersiveEngineeringCrusherGT6Recipes;
import com.teltavel.htgt6.common.handler.recipes.IronChestModifierRecipes;
import com.teltavel.htgt6.common.handler.recipes.IronChestProgressionRecipes;
import com.teltavel.htgt6.common.handler.recipes.LapotronProgressionRecipes;
import com.teltavel.htgt6.common.handler.recipes.MeteoricIronProcessing;
import com.teltavel.htgt6.common.handler.recipes.PlatinumGroupChemistryRecipes;
import com.teltavel.htgt6.common.handler.recipes.PlatinumGroupSludgeRecipes;
import com.teltavel.htgt6.common.handler.recipes.PlatinumPowderOreProcessing;
import com.teltavel.htgt6.common.handler.recipes.PyropeProcessingRecipes;
import com.teltavel.htgt6.common.handler.recipes.RocketPlateRecipes;
import com.teltavel.htgt6.common.handler.recipes.RubyProcessingRecipes;
import com.teltavel.htgt6.common.handler.recipes.SmelteryBrickRecipes;
import com.teltavel.htgt6.common.handler.recipes.SpaceCompressedPlateRecipes;
import com.teltavel.htgt6.common.handler.recipes.TConstructSmelteryRecipes;
import com.teltavel.htgt6.common.handler.recipes.TungstenOreProcessing;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.crafting3x3.CentrifugeTierCraftingRecipes;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.crafting3x3.GeneratedCrafting3x3;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.integratedgt.IntegratedGTFromGregtechchemistry;
import com.teltavel.htgt6.common.harvest.MachineWrenchHarvest;
import com.teltavel.htgt6.common.item.greg.circuits.HighTierCircuits;
import com.teltavel.htgt6.common.item.htgt6.Tools.HiTech6Molds;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;
import com.teltavel.htgt6.common.item.htgt6.circuits.CircuitsAndParts;
import com.teltavel.htgt6.common.item.htgt6.fluids.FluidsHTGT6;
import com.teltavel.htgt6.common.item.htgt6.fluids.dustsDatabase;
import com.teltavel.htgt6.common.item.htgt6.govnoebanoe.misscellouse;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;
import com.teltavel.htgt6.common.laserengraver.LaserEngraverContent;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;
import com.teltavel.htgt6.common.multiblock.model.ModelCollisionContent;
import com.teltavel.htgt6.common.network.InfoHudNetwork;
import com.teltavel.htgt6.common.network.PacketGatewayFluidTransfer;
import com.teltavel.htgt6.common.network.PacketTurbineFluidTransfer;
import com.teltavel.htgt6.common.prospector.ScannerNetwork;
import com.teltavel.htgt6.common.quantum.QuantumBlock;
import com.teltavel.htgt6.common.quantum.QuantumStorageRecipes;
import com.teltavel.htgt6.common.refinery.OilRefineryContent;
import com.teltavel.htgt6.common.rocketresearch.ResearchActions;
import com.teltavel.htgt6.common.rocketresearch.ResearchHints;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;
import com.teltavel.htgt6.common.sawmill.PrecisionSawmillContent;
import com.teltavel.htgt6.common.serverutils.ChunkPregenerator;
import com.teltavel.htgt6.common.serverutils.CommandPregen;
import com.teltavel.htgt6.common.sifter.IndustrialSifterContent;
import com.teltavel.htgt6.common.sifter.IndustrialSifterRecipes;
import com.teltavel.htgt6.common.thermal.DehydratorContent;
import com.teltavel.htgt6.common.thermal.ThermalMachineRecipes;
import com.teltavel.htgt6.common.thermal.VacuumFurnaceContent;
import com.teltavel.htgt6.common.turbine.SteamTurbineContent;
import com.teltavel.htgt6.common.ui.MachineUiTheme;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLMissingMappingsEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.common.registry.GameRegistry;
import cpw.mods.fml.relauncher.Side;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The main mod: materials, items, machines, recipes, the GUI handler, the network channel and the server commands. */
@Mod(modid = HTGT6.MOD_ID, name = "HTGT6", version = "1.0")
public class HTGT6 {
    public static final String MOD_ID = "HTGT6";
    /**
     * Handed to the generated recipe registrations in postInit and used for the 3x3 crafting
     * summary written near the end of that phase.
     */
    private static final Logger LOG = LogManager.getLogger(MOD_ID);

    /**
     * FML fills this with the loaded mod object; registerGuiHandler in init and BlockMachine's
     * openGui both pass it, so GUI ids resolve against this mod's GuiHandler.
     */
    @Mod.Instance(MOD_ID)
    public static HTGT6 instance;

    /**
     * FML injects a ClientProxy on the client and a plain CommonProxy on a dedicated server before
     * preInit runs; each lifecycle handler below calls it as its last step, after the shared work.
     */
    @SidedProxy(clientSide = "com.teltavel.htgt6.client.ClientProxy", serverSide = "com.teltavel.htgt6.CommonProxy")
    public static CommonProxy proxy;

    /**
     * Stays null until init creates the channel, so nothing can send packets during preInit;
     * messages on it are told apart by the discriminators 0 to 4 registered in init.
     */
    public static SimpleNetworkWrapper network;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // Material registration comes first in preInit, ahead of every item, fluid, block and
        // machine registration below.
        GT6MaterialAutoGenerator.register();
        PlatinumGroupMaterials.register();
        // These four calls are preparation halves: HSLAProgressionRecipes,
        // FieldGeneratorProgressionRecipes, MeteoricIronProcessing and PlatinumGroupSludgeRecipes
        // each get a second call in postInit that registers or installs their recipes.
        HSLAProgressionRecipes.configureMaterial();
        FieldGeneratorProgressionRecipes.prepareMaterials();
        MeteoricIronProcessing.prepare();
        PlatinumGroupSludgeRecipes.prepareItems();
        ModItems.register();
        Tmodules.register();
        LegacyCoreMaterialItems.register();
        HighTierCircuits.register();
        HighTierComponents.register();
        CP2.register();
        CircuitsAndParts.register();
        misscellouse.register();
        blockHullDatabase.register();
        HiTech6Molds.initMolds();
        dustsDatabase.InitFluidSubItems();
        FluidsHTGT6.register();
        // Only the items are registered here; SmelteryBrickRecipes adds its recipes in postInit.
        SmelteryBrickRecipes.registerItems();
        MaterialFrameBoxes.register();
        SuperMassiveCompressorContent.register();
        FluidSolidifierContent.register();
        SingleblockMachineContent.register();
        // These string ids are the names saved with the tile entities in chunk data, so renaming
        // one means tiles already placed under the old id are not recreated when their chunk
        // loads.
        GameRegistry.registerTileEntity(TEElectromagneticProcessor.class, "HTGT6_ElectromagneticProcessor");
        GameRegistry.registerTileEntity(LineAssemblerTE.class, "HTGT6_LineAssembler");
        GameRegistry.registerTileEntity(MetalFormerTE.class, "HTGT6_MetalFormer");
        FluidDatabase.register();
        ObservationGlassContent.register();
        MiningUnitContent.register();
        ChemicalPlantContent.register();
        ModelCollisionContent.register();
        IndustrialCentrifugeContent.register();
        IndustrialCrusherContent.register();
        IndustrialMixerContent.register();
        ElectronicFactoryContent.register();
        BlastFurnaceContent.register();
        DistillationTowerContent.register();
        IndustrialElectrolyzerContent.register();
        ElectromagneticArrayContent.register();
        FlotationChamberContent.register();
        FusionReactorContent.register();
        // LaserEngraverContent, PrecisionSawmillContent and IndustrialSifterContent register their
        // content here and their crafting recipes in postInit.
        LaserEngraverContent.register();
        OilRefineryContent.register();
        PrecisionSawmillContent.register();
        IndustrialSifterContent.register();
        DehydratorContent.register();
        VacuumFurnaceContent.register();
        SteamTurbineContent.register();
        QuantumBlock.register();
        // RocketResearch registers here and installs in postInit; ResearchHints and
        // ResearchActions initialise right after it.
        RocketResearch.register();
        ResearchHints.init();
        ResearchActions.init();
        MigrationEnvironmentGuard.verifyEmbeddedAmunRa();
        // getSide reports the physical side, so the UI theme is read from the config directory
        // only on a client install, and a dedicated server never loads it.
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT) MachineUiTheme.load(event.getModConfigurationDirectory());
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The channel is named MOD_ID and is created here rather than in preInit, which is why the
        // `network` field is null throughout preInit.
        network = NetworkRegistry.INSTANCE.newSimpleChannel(MOD_ID);
        NetworkRegistry.INSTANCE.registerGuiHandler(instance, new GuiHandler());
        // Discriminators must be distinct and registered in the same order on both sides.
        // Side.SERVER means the handler runs on the server, so ids 0, 1, 2 and 4 are
        // client-to-server packets and id 3 is server-to-client; a new packet takes the next free
        // id, 5.
        network.registerMessage(PacketGatewayFluidTransfer.Handler.class, PacketGatewayFluidTransfer.class, 0, Side.SERVER);
        network.registerMessage(PacketChatImage.Handler.class, PacketChatImage.class, 1, Side.SERVER);
        // Besides serving as the channel's handler class, from which the wrapper builds its own
        // instance, a separate PacketChatImage.Handler instance is placed on the FML event bus.
        FMLCommonHandler.instance().bus().register(new PacketChatImage.Handler());
        network.registerMessage(PacketRequestChangeTitle.Handler.class, PacketRequestChangeTitle.class, 2, Side.SERVER);
        network.registerMessage(PacketSyncActiveTitle.Handler.class, PacketSyncActiveTitle.class, 3, Side.CLIENT);
        // Titles are loaded before the ChatPrefix listener is put on the Forge event bus.
        TitleManager.load();
        MinecraftForge.EVENT_BUS.register(new TitleManager.ChatPrefix());
        network.registerMessage(PacketTurbineFluidTransfer.Handler.class, PacketTurbineFluidTransfer.class, 4, Side.SERVER);
        InfoHudNetwork.init();
        ScannerNetwork.init();
        // The pregenerator is registered once here; serverStarting and serverStopping start and
        // stop it for each server run.
        ChunkPregenerator.INSTANCE.register();
        // Both listeners go on the Forge event bus, not on the FML bus used for the chat image
        // handler.
        MinecraftForge.EVENT_BUS.register(new GT6RawChunkData());
        MinecraftForge.EVENT_BUS.register(new NoaFoodReactions());
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        // postInit runs after every mod has finished preInit and init, so the installs and imports
        // below see whatever other mods registered in those phases; these installs run before any
        // recipe work in this method.
        GT6OreWorldPolicy.install();
        GTNHMetalPalettes.install();
        MachineWrenchHarvest.install();
        // Runs ahead of every recipe registration in this method.
        RecipeRemover.init();
        MultiblockAssemblerRecipes.register();
        // The second halves of the preparation steps from preInit, for the same classes.
        FieldGeneratorProgressionRecipes.register();
        HSLAProgressionRecipes.register();
        MeteoricIronProcessing.register();
        PlatinumGroupSludgeRecipes.install();
        SmelteryBrickRecipes.register();
        TConstructSmelteryRecipes.register();
        EnderIOSagMillGT6Recipes.register();
        ImmersiveEngineeringCrusherGT6Recipes.register();
        LapotronProgressionRecipes.register();
        BasicPICRecipes.register();
        AdvancedPICRecipes.register();
        AdvancedMemoryRecipes.register();
        IC2MatterMachineRecipes.register();
        PlatinumGroupChemistryRecipes.register();
        PyropeProcessingRecipes.register();
        RubyProcessingRecipes.register();
        BurningBoxRecipes.register();
        EVElectronicsRecipes.register();
        PlatinumPowderOreProcessing.register();
        DeepOreProcessingRecipes.register();
        GalacticraftAssemblerRecipes.install();
        RocketPlateRecipes.install();
        GalacticraftCompressionRecipes.install();
        SpaceCompressedPlateRecipes.install();
        TungstenOreProcessing.install();
        HVCircuitRecipes.install();
        // Each generated set takes the default settings and the logger; GeneratedCrafting3x3
        // writes its summary once all of them have run.
        IronChestProgressionRecipes.register(GeneratedRecipeSettings.DEFAULT, LOG);
        IronChestModifierRecipes.register(GeneratedRecipeSettings.DEFAULT, LOG);
        CentrifugeTierCraftingRecipes.register(GeneratedRecipeSettings.DEFAULT, LOG);
        // Runs before IndustrialCrusherRecipeHandler imports GT6 crusher recipes further down.
        GT6CrusherRecipeMaterializer.materialize();
        AssemblerRecipeHandler.registerRecipes();
        AssemblerRecipeHandler.registerTierModules();
        AssemblerRecipeHandler.registerIVHullRecipe();
        AssemblerRecipeHandler.registerGlassFiberRecipe();
        ComponentAssemblerRecipes.register();
        // The second half of RocketResearch.register from preInit.
        RocketResearch.install();
        NativeIndustrialCentrifugeRecipes.register();
        MetalFormerRecipeMap.INSTANCE.registerRecipes();
        IntegratedGTFromGregtechchemistry.register(GeneratedRecipeSettings.DEFAULT, LOG);
        // The singleton handlers either import existing GT6 recipes or add their own defaults;
        // VacuumFurnaceRecipeHandler does both, importing first.
        DehydratorRecipeHandler.INSTANCE.importGT6DryingRecipes();
        VacuumFurnaceRecipeHandler.INSTANCE.importGT6RoastingRecipes();
        VacuumFurnaceRecipeHandler.INSTANCE.registerDefaults();
        FlotationChamberRecipeHandler.INSTANCE.registerDefaults();
        PrecisionSawmillRecipeHandler.INSTANCE.importGT6SawingRecipes();
        IndustrialCrusherRecipeHandler.INSTANCE.importGT6CrusherRecipes();
        IndustrialSifterRecipeHandler.INSTANCE.importGT6SiftingRecipes();
        BlastFurnaceRecipes.registerCrafting();
        // Crafting recipes for machines whose blocks were registered in preInit.
        LaserEngraverContent.registerCrafting();
        PrecisionSawmillContent.registerCrafting();
        IndustrialSifterRecipes.registerCrafting();
        ThermalMachineRecipes.registerCrafting();
        ElectrolyzerCrafting.register();
        QuantumStorageRecipes.register();
        ConfigureMagicFuels.initFuels();
        RadioISOfuelConfig.init();
        ConfigureEngineFuels.initFuels();
        HiTecch6AchivementsNEW.init();
        // These two imports run after every other recipe registration in this method.
        ChemicalPlantRecipeHandler.INSTANCE.importGT6MixerRecipes();
        CompressorRecipeHandler.INSTANCE.importGT6CompressorRecipes();
        // Placed after IntegratedGTFromGregtechchemistry and the three generated crafting sets, so
        // the summary is written once those have run.
        GeneratedCrafting3x3.logRegistrationSummary(LOG);
        proxy.postInit(event);
    }

    @Mod.EventHandler
    public void missingMappings(FMLMissingMappingsEvent event) {
        // Every missing block or item entry from a loaded world goes to MigrationDispatcher to act
        // on.
        MigrationDispatcher.interceptMissingMappings(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // Commands are created fresh on each server start, so they exist on integrated and
        // dedicated servers alike.
        event.registerServerCommand(new CommandPregen());
        event.registerServerCommand(new CommandHTGT6Agent());
        event.registerServerCommand(new CommandTitleAdmin());
        // The returned value is dropped; the call is made for its side effect of loading or
        // creating the save data kept with dimension 0, the overworld, which is loaded by the time
        // this event fires.
        TitleSaveData.get(DimensionManager.getWorld(0)); // the saved titles, worn in chat from the first line
        // Started after the title data is loaded, and paired with stopping in serverStopping.
        ChunkPregenerator.INSTANCE.serverStarting();
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        // Stops the pregenerator on each server shutdown, matching its start in serverStarting.
        ChunkPregenerator.INSTANCE.stopping();
    }
}
