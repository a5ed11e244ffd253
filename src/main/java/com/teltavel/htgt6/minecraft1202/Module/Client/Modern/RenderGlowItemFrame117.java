/*
 * Renders glow item frame entities: it translates to the entity, turns by 180 degrees minus the
 * entity's yaw, and binds the frame texture, all inside a pushed matrix.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

/** Draws the glow item frame. */
public final class RenderGlowItemFrame117 extends Render {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/blocks/glow_item_frame.png");

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    /** The frame flat against its wall, lit at full brightness. */
    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        // Subtracting the yaw from 180 turns the model to face away from the direction the entity
        // looks.
        GL11.glRotatef(180.0F - entity.field_70177_z, 0.0F, 1.0F, 0.0F);
        func_110776_a(TEXTURE);
        // Popping restores the matrix, so later entities are drawn without this transform.
        GL11.glPopMatrix();
    }
}
