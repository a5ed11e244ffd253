/*
 * Draws piglins and zombified piglins with a biped model. When a piglin is admiring an item, that
 * item is drawn attached to an arm part of the model.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityPiglin116;

import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public final class RenderPiglin116 extends RenderBiped {
    private final ResourceLocation texture;
    /**
     * The boolean form only picks between the two texture names.
     */
    public RenderPiglin116(boolean zombie) { this(zombie ? "zombified_piglin" : "piglin"); }
    public RenderPiglin116(String type) { super(new ModelPiglin116(), 0.5f); this.texture = new ResourceLocation("htgt6", "textures/entity/nether/" + type + ".png"); }
    protected ResourceLocation func_110775_a(Entity e) { return texture; }
    protected void func_77029_c(EntityLiving entity, float partial) {
        super.func_77029_c(entity, partial);
        // Renderers can be shared with non-piglin entities, so only EntityPiglin116 instances get
        // the admired-item step.
        if (!(entity instanceof EntityPiglin116)) return;
        EntityPiglin116 piglin = (EntityPiglin116) entity;
        if (!piglin.isAdmiring()) return;
        ItemStack admired = piglin.getAdmiredItem();
        if (admired == null) return;
        // The push and pop wrap every transform below, and finally restores the matrix even if
        // drawing fails.
        org.lwjgl.opengl.GL11.glPushMatrix(); try {
            // Child models are half size, so the item is shrunk to match and shifted up to follow
            // the smaller body.
            if (entity.func_70631_g_()) { org.lwjgl.opengl.GL11.glScalef(0.5f, 0.5f, 0.5f); org.lwjgl.opengl.GL11.glTranslatef(0f, 1.5f, 0f); }
            ((ModelPiglin116) field_77045_g).field_78113_g.func_78794_c(0.0625f);
            // Offsets are in sixteenths of a block: 0.4375 is 7/16.
            org.lwjgl.opengl.GL11.glTranslatef(0.0625f, 0.4375f, 0.0625f);
            org.lwjgl.opengl.GL11.glRotatef(-90f, 1f, 0f, 0f);
            org.lwjgl.opengl.GL11.glScalef(0.375f, 0.375f, 0.375f);
            field_76990_c.field_78721_f.func_78443_a(entity, admired, 0);
        } finally { org.lwjgl.opengl.GL11.glPopMatrix(); }
    }
}
