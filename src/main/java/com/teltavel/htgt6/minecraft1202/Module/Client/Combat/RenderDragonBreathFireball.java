package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

/** Draws the fireball of the ender dragon breath. */
public final class RenderDragonBreathFireball extends Render {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/combat_update/dragon_fireball.png");

    public RenderDragonBreathFireball() {
        field_76989_e = 0.0F;
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    /** A camera-facing square of 2.0 blocks at the entity's position. */
    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        GL11.glScalef(2.0F, 2.0F, 2.0F);
        func_110776_a(TEXTURE);
        GL11.glPopMatrix();
    }
}
