/*
 * Draws Neptune's cloud layer as a single flat translucent quad, 1024 blocks on a side, at world
 * height 180. It is positioned relative to the camera entity's height, slides along X with world
 * time, and darkens with rain strength.
 */
package com.teltavel.htgt6.sulimited.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.IRenderHandler;

import org.lwjgl.opengl.GL11;

/**
 * Neptune's cloud deck: one untextured blue sheet below the landing deck that drifts with the
 * world time and darkens while a storm runs.
 */
public final class CloudRendererNeptune extends IRenderHandler {
    public static final CloudRendererNeptune INSTANCE = new CloudRendererNeptune();
    /**
     * HALF_WIDTH is half the side of the square, so the quad spans from -512 to +512 around the
     * origin on both axes.
     */
    private static final double CLOUD_Y = 180.0D, HALF_WIDTH = 512.0D;

    private CloudRendererNeptune() {}

    @Override public void render(float partialTicks, WorldClient world, Minecraft mc) {
        // Moves 0.05 blocks per tick and wraps every 64 blocks, so drift returns to 0 after 1280
        // ticks.
        double drift = ((world.func_82737_E() + partialTicks) * 0.05D) % 64.0D;
        // Subtracting the view entity's y keeps the sheet at world height 180; when there is no
        // view entity, no offset is applied.
        double y = CLOUD_Y - (mc.field_71451_h == null ? 0.0D : mc.field_71451_h.field_70163_u);
        float storm = world.func_72867_j(partialTicks);
        // Pushing and popping all attributes restores the texture and blend state that this method
        // changes for the rendering that follows.
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        // At full storm strength 1.0 the colour falls from (0.12, 0.32, 0.72) to (0.06, 0.17,
        // 0.42); alpha stays 0.75 at every strength.
        GL11.glColor4f(0.12F - storm * 0.06F, 0.32F - storm * 0.15F, 0.72F - storm * 0.3F, 0.75F);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        t.func_78377_a(-HALF_WIDTH + drift, y, -HALF_WIDTH);
        t.func_78377_a(-HALF_WIDTH + drift, y, HALF_WIDTH);
        t.func_78377_a(HALF_WIDTH + drift, y, HALF_WIDTH);
        t.func_78377_a(HALF_WIDTH + drift, y, -HALF_WIDTH);
        t.func_78381_a();
        GL11.glPopAttrib();
    }
}
