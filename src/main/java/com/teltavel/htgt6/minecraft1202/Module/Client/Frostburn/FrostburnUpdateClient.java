/*
 * Binds the Frostburn client renderers: the polar bear and husk entity renderers from the shared
 * client package, and the structure tile entity's special renderer. init keeps no state and must
 * run on the client before those entities and tiles are drawn. Each call creates new renderer
 * instances.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Frostburn;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.RenderFrostburnHusk;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.RenderFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnHusk;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** Client setup of the Frostburn Update: its mob renderers and the structure block's outline. Called by reflection from FrostburnUpdate. */
@SideOnly(Side.CLIENT)
public final class FrostburnUpdateClient {
    private FrostburnUpdateClient() {}

    public static void init() {
        RenderingRegistry.registerEntityRenderingHandler(EntityFrostburnPolarBear.class, new RenderFrostburnPolarBear());
        RenderingRegistry.registerEntityRenderingHandler(EntityFrostburnHusk.class, new RenderFrostburnHusk());
        // Unlike the two entity renderers, this tile renderer comes from this package.
        ClientRegistry.bindTileEntitySpecialRenderer(TileEntityStructure120.class, new RenderStructure120());
    }
}
