/*
 * Billboard renderer for small projectiles. Each frame it moves to the entity and turns a unit
 * square to face the current view entity. It then scales the square to the configured size and
 * draws it with the configured texture. Subclasses reuse this drawing by passing another texture
 * and size to the protected constructor.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.util.ResourceLocation;
import org.lwjgl.opengl.GL11;

/** Draws the shulker bullet: a camera-facing square of 0.5 blocks at the entity's position. */
public class RenderCombatShulkerBullet extends Render {
    private final ResourceLocation texture;
    /**
     * Edge length of the square in blocks; the quad spans -0.5 to 0.5 before scaling, so 0.5 gives
     * a half-block square.
     */
    private final float size;

    public RenderCombatShulkerBullet() {
        this(new ResourceLocation("htgt6", "textures/entity/combat_update/shulker/spark.png"), 0.5F);
    }

    protected RenderCombatShulkerBullet(ResourceLocation texture, float size) {
        this.texture = texture;
        this.size = size;
        field_76989_e = 0.0F;
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return texture;
    }

    @Override
    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float partial) {
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        Entity view = Minecraft.func_71410_x().field_71451_h;
        // With no view entity the square keeps its unrotated orientation and does not face the
        // camera.
        if (view != null) {
            GL11.glRotatef(180.0F - view.field_70177_z, 0.0F, 1.0F, 0.0F);
            GL11.glRotatef(-view.field_70125_A, 1.0F, 0.0F, 0.0F);
        }
        GL11.glScalef(size, size, size);
        func_110776_a(texture);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78375_b(0.0F, 1.0F, 0.0F);
        // Corners go counter-clockwise from the bottom left, with v set to 1 at the bottom so the
        // texture stands upright.
        t.func_78374_a(-0.5D, -0.5D, 0.0D, 0.0D, 1.0D);
        t.func_78374_a(0.5D, -0.5D, 0.0D, 1.0D, 1.0D);
        t.func_78374_a(0.5D, 0.5D, 0.0D, 1.0D, 0.0D);
        t.func_78374_a(-0.5D, 0.5D, 0.0D, 0.0D, 0.0D);
        t.func_78381_a();
        GL11.glPopMatrix();
    }
}
