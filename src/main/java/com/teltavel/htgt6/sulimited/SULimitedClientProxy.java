/*
 * Adds client-only setup to the shared proxy's init and loadComplete steps. After the shared init
 * runs, it registers a renderer, galaxy-map backgrounds and a texture reload hook, then subscribes
 * the map, habitable-zone, boundary, rotation, F3 and atmosphere handlers to the event buses. At
 * load complete, after the shared routing and relocation pass, it applies the star texture
 * palettes.
 */
package com.teltavel.htgt6.sulimited;

import com.teltavel.htgt6.sulimited.client.CelestialTexturePainter;
import com.teltavel.htgt6.sulimited.client.GalaxyMapCatalog;
import com.teltavel.htgt6.sulimited.client.GalaxyMapStartHandler;
import com.teltavel.htgt6.sulimited.client.GlieseAquaticRenderer;
import com.teltavel.htgt6.sulimited.client.GlieseCelestialRotationHandler;
import com.teltavel.htgt6.sulimited.client.GlieseHabitableZoneRenderer;
import com.teltavel.htgt6.sulimited.client.NeptuneAtmosphereRenderHandler;
import com.teltavel.htgt6.sulimited.client.SolarSystemBoundaryRenderer;
import com.teltavel.htgt6.sulimited.client.SpaceHabitableZoneRenderer;
import com.teltavel.htgt6.sulimited.client.SpaceUltimateF3Handler;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLLoadCompleteEvent;

import net.minecraftforge.common.MinecraftForge;

public final class SULimitedClientProxy extends SULimitedProxy {
    @Override
    public void init(FMLInitializationEvent event) {
        // The shared init runs first, so the star systems and catalogues it registers exist before
        // the client registrations below.
        super.init(event);
        GlieseAquaticRenderer.register();
        GalaxyMapCatalog.registerInnerMapBackgrounds();
        CelestialTexturePainter.installReloadHandler();
        MinecraftForge.EVENT_BUS.register(new GalaxyMapStartHandler());
        MinecraftForge.EVENT_BUS.register(new GlieseHabitableZoneRenderer());
        MinecraftForge.EVENT_BUS.register(new SpaceHabitableZoneRenderer());
        MinecraftForge.EVENT_BUS.register(new SolarSystemBoundaryRenderer());
        // One rotation handler instance goes on both buses. The FML bus delivers its tick events
        // and the Forge bus delivers its celestial render events, so both sets of handlers share
        // its partial-tick and rotated-body state.
        GlieseCelestialRotationHandler rotation = new GlieseCelestialRotationHandler();
        FMLCommonHandler.instance().bus().register(rotation);
        MinecraftForge.EVENT_BUS.register(rotation);
        MinecraftForge.EVENT_BUS.register(new SpaceUltimateF3Handler());
        MinecraftForge.EVENT_BUS.register(new NeptuneAtmosphereRenderHandler());
    }

    @Override
    public void loadComplete(FMLLoadCompleteEvent event) {
        super.loadComplete(event);
        // Palettes are applied only after super.loadComplete has finished its routing and final
        // galaxy-centre relocation.
        CelestialTexturePainter.applyRaPalette();
        CelestialTexturePainter.applyCataloguedStarPalettes();
    }
}
