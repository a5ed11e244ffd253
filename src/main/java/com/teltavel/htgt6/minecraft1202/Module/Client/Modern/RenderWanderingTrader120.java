/*
 * Draws the wandering trader with the villager renderer and its own texture, and adds any held
 * item in front of the body.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.renderer.entity.RenderVillager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

public final class RenderWanderingTrader120 extends RenderVillager {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/wandering_trader.png");
    protected ResourceLocation func_110775_a(EntityVillager entity) { return TEXTURE; }
    protected void func_77029_c(EntityLivingBase entity, float partial) {
        super.func_77029_c(entity, partial);
        ItemStack held = entity.func_70694_bm();
        // With nothing held, only the base equipment rendering runs.
        if (held == null) return;
        // The pop is in finally so the matrix stack is restored even if item rendering throws.
        org.lwjgl.opengl.GL11.glPushMatrix(); try {
            // Moves the item up 0.5 and 0.35 toward negative z, tilts it 35 degrees and shrinks it
            // to 0.6 scale.
            org.lwjgl.opengl.GL11.glTranslatef(0f, 0.5f, -0.35f);
            org.lwjgl.opengl.GL11.glRotatef(-35f, 1f, 0f, 0f);
            org.lwjgl.opengl.GL11.glScalef(0.6f, 0.6f, 0.6f);
            net.minecraft.client.Minecraft.func_71410_x().field_71460_t.field_78516_c.func_78443_a(entity, held, 0);
        } finally { org.lwjgl.opengl.GL11.glPopMatrix(); }
    }
}
