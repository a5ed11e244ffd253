/*
 * Overlays the enchantment glint on a trident model by redrawing it twice with a scrolling texture
 * matrix and additive blending. The depth, lighting, blend, color and matrix mode are set to fixed
 * values afterwards.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/**
 * トライデントモデルにエンチャントのグリントを二層のUVスクロールで重ねる。
 */
public final class TridentGlintRenderer {

    private static final ResourceLocation GLINT = new ResourceLocation("textures/misc/enchanted_item_glint.png");

    private TridentGlintRenderer() {

    }

    /**
     * グリント模様を周期の異なる二層のUVスクロールで流す。
     * 終了時に行列モード・ブレンド・ライティング・深度関数・色を既定に戻す。
     */
    static void render(ModelTrident model) {
        Minecraft.func_71410_x().func_110434_K().func_110577_a(GLINT);
        // The EQUAL depth test limits the glint to pixels where the model has just written the
        // same depth.
        GL11.glDepthFunc(GL11.GL_EQUAL);
        GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glEnable(GL11.GL_BLEND);
        // The blend adds source color to what is already there, with alpha factors 1 and 0.
        OpenGlHelper.func_148821_a(GL11.GL_SRC_COLOR, GL11.GL_ONE, 1, 0);
        GL11.glColor4f(0.38f, 0.19f, 0.608f, 1f);
        for (int pass = 0; pass < 2; pass++) {
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            GL11.glScalef(0.125f, 0.125f, 0.125f);
            long period = pass == 0 ? 3000L : 4873L;
            // Each pass scrolls by the func_71386_F value modulo its period, scaled to 0 through
            // 8. With period 3000 and a value of 1500, sway is 4. The two periods and directions
            // keep the layers out of step.
            float sway = (float) (Minecraft.func_71386_F() % period) / (float) period * 8f;
            GL11.glTranslatef(pass == 0 ? sway : -sway, 0f, 0f);
            GL11.glRotatef(pass == 0 ? -50f : 10f, 0f, 0f, 1f);
            // Geometry is drawn under the model-view matrix, so the texture transform moves only
            // the glint and not the model.
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            model.render();
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            // Popping restores the texture matrix before the next pass and before leaving.
            GL11.glPopMatrix();
        }
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glDisable(GL11.GL_BLEND);
        GL11.glEnable(GL11.GL_LIGHTING);
        // These are fixed defaults, not the values in effect before the call.
        GL11.glDepthFunc(GL11.GL_LEQUAL);
        GL11.glColor4f(1f, 1f, 1f, 1f);
    }

}
