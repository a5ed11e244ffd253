/*
 * Runs the mod's shared lifecycle across FML's preInit, init, postInit and loadComplete phases.
 * preInit loads the config, registers blocks and subscribes the galaxy-centre layout handler. init
 * sets up the Sirius and Gliese 792 systems, galaxy centres and catalogued stars, then builds
 * biomes and dimensions from configured IDs and subscribes the Neptune storm handler. postInit
 * registers ore hosts and makes a first pass at moving solar systems off galaxy centres.
 * loadComplete bridges and routes systems, then repeats that pass; the client subclass extends
 * init and loadComplete.
 */
package com.teltavel.htgt6.sulimited;

import com.teltavel.htgt6.api.hitech6.SpaceTechExpanded.GalaxyCentreMapLayout;
import com.teltavel.htgt6.sulimited.config.SULimitedConfig;
import com.teltavel.htgt6.sulimited.galacticraft.AmunRaGalaxySpaceBridge;
import com.teltavel.htgt6.sulimited.galacticraft.CataloguedStarRegistry;
import com.teltavel.htgt6.sulimited.galacticraft.GalaxyCentreMapLayoutHandler;
import com.teltavel.htgt6.sulimited.galacticraft.GalaxyCentreStarRegistry;
import com.teltavel.htgt6.sulimited.galacticraft.Glise792.sysGliese792;
import com.teltavel.htgt6.sulimited.galacticraft.Sirius.SiriusSystem;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysGeology;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.VenusSpaceStationFix;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.charon.blocks.CharonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.mars.MarsMoonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor.MinorWorldBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.minor.MinorWorlds;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune.NeptuneContent;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune.NeptuneStormHandler;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.proteus.blocks.ProteusBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn.SaturnMoonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.saturn.SaturnMoonWorlds;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.uranus.UranusMoonBlocks;
import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.uranus.UranusMoonWorlds;
import com.teltavel.htgt6.sulimited.galacticraft.SpaceTechSystemRouting;
import com.teltavel.htgt6.sulimited.world.BiomeGenSpaceUltimate;
import com.teltavel.htgt6.sulimited.world.GT6PlanetOreGeneration;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraftforge.common.MinecraftForge;

public class SULimitedProxy {
    public void preInit(FMLPreInitializationEvent event) {
        // The config must load before anything else, because every biome and dimension ID used in
        // init is read from SULimitedConfig fields.
        SULimitedConfig.load(event.getModConfigurationDirectory());
        // Blocks are registered here in preInit, one phase before the worlds are built in init.
        CharonBlocks.register();
        ProteusBlocks.register();
        NeptuneContent.register();
        SaturnMoonBlocks.register();
        MarsMoonBlocks.register();
        UranusMoonBlocks.register();
        MinorWorldBlocks.register();
        SolSysGeology.register();
        MinecraftForge.EVENT_BUS.register(new GalaxyCentreMapLayoutHandler());
    }

    public void init(FMLInitializationEvent event) {
        // The star systems are set up before the galaxy-centre and catalogued-star registries run.
        SiriusSystem.init(event);
        sysGliese792.init(event);

        GalaxyCentreStarRegistry.registerCentres();

        CataloguedStarRegistry.registerStars();

        // Each biome initialiser receives configured IDs directly. No check is made here for
        // duplicate values among these config entries.
        BiomeGenSpaceUltimate.init(SULimitedConfig.spaceUltimateBiomeId);
        BiomeGenSpaceUltimate.initGlieseC(
                SULimitedConfig.gliese792CBiomeId);
        BiomeGenSpaceUltimate.initRaBiomes(
                SULimitedConfig.raHorusBiomeId,
                SULimitedConfig.raNeperBiomeId,
                SULimitedConfig.raMaahesBiomeId,
                SULimitedConfig.raSethBiomeId,
                SULimitedConfig.raAnubisBiomeId);
        BiomeGenSpaceUltimate.initCharon(SULimitedConfig.charonBiomeId);
        BiomeGenSpaceUltimate.initProteus(SULimitedConfig.proteusBiomeId);
        BiomeGenSpaceUltimate.initNeptune(SULimitedConfig.neptuneBiomeId);
        BiomeGenSpaceUltimate.initSaturnMoons(
                SULimitedConfig.mimasBiomeId,
                SULimitedConfig.tethysBiomeId,
                SULimitedConfig.dioneBiomeId,
                SULimitedConfig.rheaBiomeId,
                SULimitedConfig.iapetusBiomeId);
        BiomeGenSpaceUltimate.initMarsMoons(
                SULimitedConfig.phobosBiomeId,
                SULimitedConfig.deimosBiomeId);
        BiomeGenSpaceUltimate.initUranusMoons(
                SULimitedConfig.umbrielBiomeId,
                SULimitedConfig.titaniaBiomeId,
                SULimitedConfig.oberonBiomeId);
        BiomeGenSpaceUltimate.initOuterSolWorlds(
                SULimitedConfig.arielBiomeId,
                SULimitedConfig.haumeaBiomeId,
                SULimitedConfig.makemakeBiomeId,
                SULimitedConfig.erisBiomeId,
                SULimitedConfig.deeDeeBiomeId);
        // Dimension IDs also come straight from config. The argument order here is Charon,
        // Proteus, Neptune, Phobos, Deimos.
        SolSysExpanded.init(
                SULimitedConfig.charonDimensionId,
                SULimitedConfig.proteusDimensionId,
                SULimitedConfig.neptuneDimensionId,
                SULimitedConfig.phobosDimensionId,
                SULimitedConfig.deimosDimensionId);
        SaturnMoonWorlds.init(
                SULimitedConfig.mimasDimensionId,
                SULimitedConfig.tethysDimensionId,
                SULimitedConfig.dioneDimensionId,
                SULimitedConfig.rheaDimensionId,
                SULimitedConfig.iapetusDimensionId);
        VenusSpaceStationFix.register();
        UranusMoonWorlds.init(
                SULimitedConfig.umbrielDimensionId,
                SULimitedConfig.titaniaDimensionId,
                SULimitedConfig.oberonDimensionId);
        MinorWorlds.init(
                SULimitedConfig.arielDimensionId,
                SULimitedConfig.haumeaDimensionId,
                SULimitedConfig.makemakeDimensionId,
                SULimitedConfig.erisDimensionId,
                SULimitedConfig.deeDeeDimensionId);
        // The storm handler goes on the FML bus, which carries tick events, rather than the Forge
        // event bus used for the layout handler.
        NeptuneStormHandler neptuneWeather = new NeptuneStormHandler();
        FMLCommonHandler.instance().bus().register(neptuneWeather);

    }

    public void postInit(FMLPostInitializationEvent event) {
        GT6PlanetOreGeneration.registerOreHosts();
        // reserveCentres returns how many systems it moved. A line is printed only when at least
        // one moved, so a silent log means nothing needed relocating.
        int relocatedSystems = GalaxyCentreMapLayout.reserveCentres();
        if (relocatedSystems > 0) {
            System.out.println("[SU-Limited] Relocated "
                    + relocatedSystems + " solar system(s) away from galaxy centres.");
        }
    }

    public void loadComplete(FMLLoadCompleteEvent event) {
        AmunRaGalaxySpaceBridge.register();
        // Routing runs before the second reserveCentres pass, so systems placed by the calls above
        // are included in the final relocation.
        SpaceTechSystemRouting.routeUncataloguedSystems();
        int relocatedSystems = GalaxyCentreMapLayout.reserveCentres();
        if (relocatedSystems > 0) {
            System.out.println("[SU-Limited] Final galaxy-centre layout moved "
                    + relocatedSystems + " solar system(s).");
        }
    }

}
