/*
 * Renderer for arrow entities. Each call pushes a matrix, moves to the entity's render offset and
 * turns it by the entity's yaw and pitch, each blended by the partial tick. It then binds the one
 * tipped-arrow texture and pops the matrix back.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

/** Draws tipped and spectral arrows. */
public final class RenderCombatArrow extends Render {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/combat_update/projectiles/tipped_arrow.png");

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    /** The arrow turned along its flight (yaw and pitch). */
    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        // The yaw is blended between its two stored values, so 10 and 30 at partial 0.5 give 20,
        // and 90 is then subtracted before turning about the vertical axis.
        GL11.glRotatef(entity.field_70126_B + (entity.field_70177_z - entity.field_70126_B) * partial - 90.0F, 0.0F, 1.0F, 0.0F);
        GL11.glRotatef(entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partial, 0.0F, 0.0F, 1.0F);
        func_110776_a(TEXTURE);
        GL11.glPopMatrix();
    }
}
