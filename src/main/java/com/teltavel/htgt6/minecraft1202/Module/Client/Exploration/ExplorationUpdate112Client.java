/*
 * Registers the exploration update's client handlers: the shulker box tile renderer, the llama
 * entity renderer and the totem tick handler. init must run on the client before these blocks and
 * entities are drawn.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.TileEntityShulkerBox112;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** Client setup of the exploration update, called by reflection from ExplorationUpdate112. */
@SideOnly(Side.CLIENT)
public final class ExplorationUpdate112Client {
    private ExplorationUpdate112Client() {}

    public static void init() {
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityShulkerBox112.class, new RenderShulkerBox112());
        RenderingRegistry.registerEntityRenderingHandler(EntityLlama112.class, new RenderLlama112());
        // The totem handler goes on the FML bus, since ClientTickEvent is posted there and not on
        // the Forge bus.
        FMLCommonHandler.instance().bus().register(new TotemActivationRenderer112());
    }
}
