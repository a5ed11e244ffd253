/*
 * Adds the client-only setup on top of CommonProxy. preInit runs the common preInit, then starts
 * loading progress, HUD, subtitles, sounds, saved hotbars and simulation options. init runs the
 * common init, then registers the client event handlers, on the Forge bus, the FML bus or both,
 * and finally binds tile entity renderers. The two remaining overrides forward world actions to
 * the shared hologram renderer and to the fusion model visibility.
 */
package com.teltavel.htgt6.client;

import com.teltavel.htgt6.CommonProxy;
import com.teltavel.htgt6.client.GUI.MachineUiThemeSettingsHandler;
import com.teltavel.htgt6.client.GUI.RocketResearchTooltips;
import com.teltavel.htgt6.client.compat.MaidPackTab;
import com.teltavel.htgt6.client.handlers.FluidTextureHandler;
import com.teltavel.htgt6.client.hud.InfoHud;
import com.teltavel.htgt6.client.inventory112.Inventory112ClientHandler;
import com.teltavel.htgt6.client.inventory112.SavedHotbars112;
import com.teltavel.htgt6.client.loading.HTGT6LoadingProgress;
import com.teltavel.htgt6.client.menu.HTGT6MainMenuHandler;
import com.teltavel.htgt6.client.menu.HTGT6OptionsMenuHandler;
import com.teltavel.htgt6.client.menu.HTGT6PauseMenuHandler;
import com.teltavel.htgt6.client.render.*;
import com.teltavel.htgt6.client.sounds.OfficialSoundsClient;
import com.teltavel.htgt6.client.sounds.Subtitles120;
import com.teltavel.htgt6.client.menu.SimulationOptions120;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.ChatAutocompleteBridge;
import com.teltavel.htgt6.client.vanillatweaks.CHAT.ChatManager;
import com.teltavel.htgt6.client.vanillatweaks.memory.MemoryCleaner;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.TESuperMasicCompressor;
import com.teltavel.htgt6.common.blastfurnace.MultiTileBlastFurnace;
import com.teltavel.htgt6.common.chemical.MultiTileChemicalPlant;
import com.teltavel.htgt6.common.distillation.MultiTileDistillationTower;
import com.teltavel.htgt6.common.electrolyzer.MultiTileIndustrialElectrolyzer;
import com.teltavel.htgt6.common.electromagnetic.MultiTileElectromagneticArray;
import com.teltavel.htgt6.common.flotation.MultiTileFlotationChamber;
import com.teltavel.htgt6.common.fusion.MultiTileFusionReactor;
import com.teltavel.htgt6.common.laserengraver.MultiTileLaserEngraver;
import com.teltavel.htgt6.common.mixer.MultiTileIndustrialMixer;
import com.teltavel.htgt6.common.multiblock.model.AssembledMachineModel;
import com.teltavel.htgt6.common.refinery.MultiTileOilRefinery;
import com.teltavel.htgt6.common.sawmill.MultiTilePrecisionSawmill;
import com.teltavel.htgt6.common.sifter.MultiTileIndustrialSifter;
import com.teltavel.htgt6.common.thermal.MultiTileDehydrator;
import com.teltavel.htgt6.common.thermal.MultiTileVacuumFurnace;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import java.io.File;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;

/** The client side of HTGT6's proxy: screens, HUDs, sounds, renderers and NEI pages. */
public class ClientProxy extends CommonProxy {

    @Override
    public void preInit(FMLPreInitializationEvent event) {
        // The common setup runs first, so the client services below start after it.
        super.preInit(event);
        HTGT6LoadingProgress.install();
        // The configuration directory from the event is used only by InfoHud here.
        File configDir = event.getModConfigurationDirectory();
        InfoHud.install(configDir);
        Subtitles120.install();
        OfficialSoundsClient.start();
        SavedHotbars112.init();
        SimulationOptions120.load();
    }

    @Override
    public void init(FMLInitializationEvent event) {
        super.init(event);
        MinecraftForge.EVENT_BUS.register(new MachineUiThemeSettingsHandler());
        MinecraftForge.EVENT_BUS.register(new RocketResearchTooltips());
        MinecraftForge.EVENT_BUS.register(new FluidTextureHandler());
        MinecraftForge.EVENT_BUS.register(new PregenProgressChat());
        MinecraftForge.EVENT_BUS.register(new HTGT6MainMenuHandler());
        MinecraftForge.EVENT_BUS.register(new HTGT6OptionsMenuHandler());
        MinecraftForge.EVENT_BUS.register(new HTGT6PauseMenuHandler());
        MinecraftForge.EVENT_BUS.register(new MaidPackTab());
        // The shared INSTANCE is registered, the same object toggleMultiblockHologram talks to, so
        // toggles made there are what its event handlers see.
        MinecraftForge.EVENT_BUS.register(MultiblockHologramRenderer.INSTANCE);
        // The inventory handler listens to GUI events and to client ticks, so it is on both buses.
        Inventory112ClientHandler inventory = new Inventory112ClientHandler();
        MinecraftForge.EVENT_BUS.register(inventory);
        FMLCommonHandler.instance().bus().register(inventory);
        FMLCommonHandler.instance().bus().register(new ChatAutocompleteBridge());
        MinecraftForge.EVENT_BUS.register(new ChatManager());
        // Disconnects and ticks come on the FML bus, world unloads on the Forge bus.
        MemoryCleaner cleaner = new MemoryCleaner();
        MinecraftForge.EVENT_BUS.register(cleaner);
        FMLCommonHandler.instance().bus().register(cleaner);
        OptifineWorldValidation.register();
        // Renderer binding comes last in init, after every event handler is registered.
        bindRenderers();
    }

    private static void bindRenderers() {
        // The rocket workshop registers its own renderer and does not go through bind, so it gets
        // no assembled-machine wrapping from here.
        RocketWorkshopRenderer.register();
        bind(MultiTileBlastFurnace.class, new BlastFurnaceRenderer());
        bind(MultiTileChemicalPlant.class, new ChemicalPlantCoreRenderer());
        bind(MultiTileDistillationTower.class, new DistillationTowerRenderer());
        bind(MultiTileElectromagneticArray.class, new ElectromagneticArrayRenderer());
        bind(MultiTileFlotationChamber.class, new FlotationChamberRenderer());
        bind(FluidSolidifierTE.class, new FluidSolidifierRenderer());
        bind(MultiTileFusionReactor.class, new FusionReactorRenderer());
        bind(MultiTileIndustrialElectrolyzer.class, new IndustrialElectrolyzerRenderer());
        bind(MultiTileIndustrialMixer.class, new IndustrialMixerRenderer());
        bind(MultiTileIndustrialSifter.class, new IndustrialSifterRenderer());
        bind(MultiTileLaserEngraver.class, new LaserEngraverRenderer());
        bind(MultiTileOilRefinery.class, new OilRefineryRenderer());
        bind(MultiTilePrecisionSawmill.class, new PrecisionSawmillRenderer());
        bind(TESuperMasicCompressor.class, new SuperMassiveCompressorRenderer());
        // The dehydrator and the vacuum furnace share one renderer class and differ only by this
        // flag: true for the dehydrator, false for the vacuum furnace.
        bind(MultiTileDehydrator.class, new ThermalMachineRenderer(true));
        bind(MultiTileVacuumFurnace.class, new ThermalMachineRenderer(false));
    }

    /** Classes that the assembled machine model profiles get their shell drawn around the renderer. */
    private static void bind(Class<? extends TileEntity> type, TileEntitySpecialRenderer renderer) {
        // When AssembledMachineModel has a profile for the type, the given renderer is wrapped in
        // an AssembledMachineRenderer; otherwise it is bound as is. For example, a profiled blast
        // furnace gets BlastFurnaceRenderer inside the wrapper.
        ClientRegistry.bindTileEntitySpecialRenderer(type,
            AssembledMachineModel.profile(type) != null ? new AssembledMachineRenderer(renderer) : renderer);
    }

    @Override
    public void toggleMultiblockHologram(World world, int x, int y, int z, EntityPlayer player) {
        // The call is delegated to the same INSTANCE that init registered on the Forge bus.
        MultiblockHologramRenderer.INSTANCE.toggle(world, x, y, z, player);
    }

    @Override
    public void updateFusionModelVisibility(TileEntity reactor, boolean remove) {
        // Anything that is not a MultiTileFusionReactor, null included, fails the instanceof and
        // is ignored.
        if (reactor instanceof MultiTileFusionReactor) FusionModelVisibility.update((MultiTileFusionReactor) reactor, remove);
    }
}
