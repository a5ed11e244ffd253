/*
 * Each of the three renderer getters asks the superclass first. Only when that yields null, and
 * the world in field_76579_a exists with field_72995_K set, does it call the matching create
 * method and store the result through its setter. Subclasses must supply createSkyRenderer, while
 * clouds and weather default to the shared CloudRendererNone.INSTANCE.
 */
package com.teltavel.htgt6.sulimited.world;

import com.teltavel.htgt6.sulimited.client.CloudRendererNone;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import galaxyspace.core.world.gen.WorldProviderAdvancedSpace;

import net.minecraftforge.client.IRenderHandler;

/**
 * Shared provider base that lazily creates the client-side sky, cloud and weather renderers.
 */
public abstract class SUWorldProvider extends WorldProviderAdvancedSpace {

    @SideOnly(Side.CLIENT)
    protected abstract IRenderHandler createSkyRenderer();

    @SideOnly(Side.CLIENT)
    protected IRenderHandler createCloudRenderer() {
        // A single shared instance serves every provider that keeps this default.
        return CloudRendererNone.INSTANCE;
    }

    @SideOnly(Side.CLIENT)
    protected IRenderHandler createWeatherRenderer() {
        return CloudRendererNone.INSTANCE;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IRenderHandler getSkyRenderer() {
        IRenderHandler renderer = super.getSkyRenderer();
        // Before a world is attached, or while field_72995_K is false, the getter returns null and
        // stores nothing, so creation is tried again on the next call.
        if (renderer == null && this.field_76579_a != null && this.field_76579_a.field_72995_K) {
            renderer = createSkyRenderer();
            this.setSkyRenderer(renderer);
        }
        return renderer;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IRenderHandler getCloudRenderer() {
        IRenderHandler renderer = super.getCloudRenderer();
        if (renderer == null && this.field_76579_a != null && this.field_76579_a.field_72995_K) {
            renderer = createCloudRenderer();
            this.setCloudRenderer(renderer);
        }
        return renderer;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public IRenderHandler getWeatherRenderer() {
        IRenderHandler renderer = super.getWeatherRenderer();
        if (renderer == null && this.field_76579_a != null && this.field_76579_a.field_72995_K) {
            renderer = createWeatherRenderer();
            this.setWeatherRenderer(renderer);
        }
        return renderer;
    }

}
