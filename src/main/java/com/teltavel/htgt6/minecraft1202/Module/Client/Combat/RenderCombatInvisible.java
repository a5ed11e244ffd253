package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;

/** The renderer of entities that have no model. */
public final class RenderCombatInvisible extends Render {
    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return null;
    }

    /** Entities drawn by their particles or not at all (lingering clouds, boat seats) have no model. */
    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
    }
}
