/*
 * Draws pandas by picking a texture from the entity's gene and adding body and held-food
 * transforms from PandaTransform120. The transforms reach OpenGL through a shared sink that
 * forwards translate and rotate calls to GL11.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPanda120;

import net.minecraft.client.renderer.entity.RenderLiving;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

public final class RenderPanda120 extends RenderLiving {
    /**
     * Indexed by gene id, so every Gene's id must be below 7 and must be unique.
     */
    private static final ResourceLocation[] TEXTURES = new ResourceLocation[7];
    private static final PandaTransform120.Sink GL;
    static {
        for (EntityPanda120.Gene g : EntityPanda120.Gene.values()) {
            TEXTURES[g.id] = new ResourceLocation("htgt6", "textures/entity/panda/" + (g == EntityPanda120.Gene.NORMAL ? "panda" : g.name + "_panda") + ".png");
        }
        // One stateless sink, shared by every instance, lets PandaTransform120 issue its
        // transforms without calling GL directly.
        GL = new PandaTransform120.Sink() {
            public void translate(float x, float y, float z) { org.lwjgl.opengl.GL11.glTranslatef(x, y, z); }
            public void rotate(float angle, float x, float y, float z) { org.lwjgl.opengl.GL11.glRotatef(angle, x, y, z); }
        };
    }
    public RenderPanda120() { super(new ModelPanda120(), 0.9f); }
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURES[((EntityPanda120) entity).getVariant().id];
    }
    protected void func_77043_a(EntityLivingBase living, float age, float yaw, float partial) {
        // The extra panda transforms are applied after the standard rotation, so they work in the
        // entity's already-rotated frame.
        super.func_77043_a(living, age, yaw, partial);
        EntityPanda120 panda = (EntityPanda120) living;
        PandaTransform120.body(panda, partial, GL);
    }
    public static float backRotation(EntityPanda120 panda, float partial) {
        // Adds up to a half turn to the pitch as the on-back amount rises: an amount of 0.5 adds
        // 90 degrees.
        return panda.field_70125_A + panda.getOnBackAmount(partial) * 180f;
    }
    protected void func_77029_c(EntityLivingBase living, float partial) {
        super.func_77029_c(living, partial);
        EntityPanda120 panda = (EntityPanda120) living;
        net.minecraft.item.ItemStack stack = panda.func_71124_b(0);
        // The stack is fetched first, but nothing is drawn unless PandaTransform120 says the panda
        // is showing food.
        if (!PandaTransform120.showsFood(panda)) {
            return;
        }
        // The pop sits in finally so the matrix stack stays balanced even if item rendering
        // throws.
        org.lwjgl.opengl.GL11.glPushMatrix();
        try {
            // The age passed is ticks plus the partial tick, so the food motion stays smooth
            // between ticks.
            PandaTransform120.food(panda, panda.field_70173_aa + partial, GL);
            org.lwjgl.opengl.GL11.glRotatef(90f, 1f, 0f, 0f);
            org.lwjgl.opengl.GL11.glScalef(0.8f, 0.8f, 0.8f);
            net.minecraft.client.Minecraft.func_71410_x().field_71460_t.field_78516_c.func_78443_a(living, stack, 0);
        } finally {
            org.lwjgl.opengl.GL11.glPopMatrix();
        }
    }
}
