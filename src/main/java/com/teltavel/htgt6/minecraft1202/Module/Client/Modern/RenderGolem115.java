/*
 * Draws a health-based crack overlay as an extra render pass on the iron golem. The fraction of
 * health left picks one of three crack textures, or no pass at all, and blending is turned on so
 * the overlay's transparent areas show the body beneath.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.renderer.entity.RenderIronGolem;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

public final class RenderGolem115 extends RenderIronGolem {
    protected int func_77032_a(EntityLivingBase e, int pass, float partial) {
        // The overlay is drawn only in pass 0 and only for visible golems; returning -1 skips the
        // pass.
        if (pass != 0 || e.func_82150_aj()) {
            return -1;
        }
        float ratio = e.func_110143_aJ() / e.func_110138_aP();
        // Lower health gives heavier cracks: for example, 30 of 100 health gives a ratio of 0.3,
        // which picks "medium". A ratio of 0.75 or more draws nothing.
        String stage = ratio < 0.25f ? "high" : ratio < 0.5f ? "medium" : ratio < 0.75f ? "low" : null;
        if (stage == null) {
            return -1;
        }
        func_77042_a(field_77045_g);
        func_110776_a(new ResourceLocation("htgt6",
                "textures/entity/iron_golem/iron_golem_crackiness_" + stage + ".png"));
        org.lwjgl.opengl.GL11.glEnable(org.lwjgl.opengl.GL11.GL_BLEND);
        org.lwjgl.opengl.GL11.glBlendFunc(org.lwjgl.opengl.GL11.GL_SRC_ALPHA, org.lwjgl.opengl.GL11.GL_ONE_MINUS_SRC_ALPHA);
        org.lwjgl.opengl.GL11.glColor4f(1f, 1f, 1f, 1f);
        return 1;
    }
}
