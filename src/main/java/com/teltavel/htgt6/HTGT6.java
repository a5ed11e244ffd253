package com.teltavel.htgt6;

import com.teltavel.htgt6.client.vanillatweaks.CHAT.CommandTitleAdmin;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.PacketChatImage;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.PacketRequestChangeTitle;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.PacketSyncActiveTitle;
import com.teltavel.htgt6.common.GT6RawChunkData;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GTNHMetalPalettes;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.MaterialFrameBoxes;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.PlatinumGroupMaterials;
import com.teltavel.htgt6.common.compat.NoaFoodReactions;
import com.teltavel.htgt6.common.handler.recipe.RecipeRemover;
import com.teltavel.htgt6.common.handler.recipes.SmelteryBrickRecipes;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.GeneratedRecipeSettings;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.crafting3x3.GeneratedCrafting3x3;
import com.teltavel.htgt6.common.handler.recipes.modpackgenerated.integratedgt.IntegratedGTFromGregtechchemistry;
import com.teltavel.htgt6.common.item.htgt6.Tools.HiTech6Molds;
import com.teltavel.htgt6.common.item.htgt6.fluids.dustsDatabase;
import com.teltavel.htgt6.common.multiblock.glass.ObservationGlassContent;
import com.teltavel.htgt6.common.network.InfoHudNetwork;
import com.teltavel.htgt6.common.prospector.ScannerNetwork;
import com.teltavel.htgt6.common.ui.MachineUiTheme;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;
import net.minecraftforge.common.MinecraftForge;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** The main mod: materials, items, machines, recipes, the GUI handler, the network channel and the server commands. */
@Mod(modid = HTGT6.MOD_ID, name = "HTGT6", version = "1.0")
public class HTGT6 {
    public static final String MOD_ID = "HTGT6";
    private static final Logger LOG = LogManager.getLogger(MOD_ID);

    @Mod.Instance(MOD_ID)
    public static HTGT6 instance;

    @SidedProxy(clientSide = "com.teltavel.htgt6.client.ClientProxy", serverSide = "com.teltavel.htgt6.CommonProxy")
    public static CommonProxy proxy;

    public static SimpleNetworkWrapper network;

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        GT6MaterialAutoGenerator.register();
        PlatinumGroupMaterials.register();
        HiTech6Molds.initMolds();
        dustsDatabase.InitFluidSubItems();
        SmelteryBrickRecipes.registerItems();
        MaterialFrameBoxes.register();
        ObservationGlassContent.register();
        if (FMLCommonHandler.instance().getSide() == Side.CLIENT) MachineUiTheme.load(event.getModConfigurationDirectory());
        proxy.preInit(event);
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        network = NetworkRegistry.INSTANCE.newSimpleChannel(MOD_ID);
        network.registerMessage(PacketChatImage.Handler.class, PacketChatImage.class, 1, Side.SERVER);
        network.registerMessage(PacketRequestChangeTitle.Handler.class, PacketRequestChangeTitle.class, 2, Side.SERVER);
        network.registerMessage(PacketSyncActiveTitle.Handler.class, PacketSyncActiveTitle.class, 3, Side.CLIENT);
        InfoHudNetwork.init();
        ScannerNetwork.init();
        MinecraftForge.EVENT_BUS.register(new GT6RawChunkData());
        MinecraftForge.EVENT_BUS.register(new NoaFoodReactions());
        proxy.init(event);
    }

    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        GTNHMetalPalettes.install();
        RecipeRemover.init();
        MaterialFrameBoxes.register();
        SmelteryBrickRecipes.register();
        IntegratedGTFromGregtechchemistry.register(GeneratedRecipeSettings.DEFAULT, LOG);
        GeneratedCrafting3x3.logRegistrationSummary(LOG);
        proxy.postInit(event);
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        event.registerServerCommand(new CommandTitleAdmin());
    }
}
