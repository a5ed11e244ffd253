/*
 * Registers one client renderer for each of four Bountiful mob classes with the rendering
 * registry. Each call pairs an entity class with a new renderer instance.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Bountiful;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.RenderBountifulArmorStand;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.RenderBountifulEndermite;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.RenderBountifulGuardian;
import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.RenderBountifulRabbit;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulArmorStand;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulEndermite;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulGuardian;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulRabbit;

import cpw.mods.fml.client.registry.RenderingRegistry;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

/** Client setup of the Bountiful Update: its mob renderers. Called by reflection from BountifulUpdate. */
@SideOnly(Side.CLIENT)
public final class BountifulUpdateClient {
    private BountifulUpdateClient() {}

    /**
     * Holds no state of its own, and the four registrations don't depend on each other, so their
     * order doesn't matter.
     */
    public static void init() {
        RenderingRegistry.registerEntityRenderingHandler(EntityBountifulRabbit.class, new RenderBountifulRabbit());
        RenderingRegistry.registerEntityRenderingHandler(EntityBountifulGuardian.class, new RenderBountifulGuardian());
        RenderingRegistry.registerEntityRenderingHandler(EntityBountifulEndermite.class, new RenderBountifulEndermite());
        RenderingRegistry.registerEntityRenderingHandler(EntityBountifulArmorStand.class, new RenderBountifulArmorStand());
    }
}
