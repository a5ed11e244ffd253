/*
 * Tile-entity renderer for the end gateway. For each matching tile it pushes a matrix at the
 * block's corner and turns lighting off. It binds the end sky texture and then the end portal
 * texture, then turns lighting on and pops the matrix.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityEndGateway;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** The end gateway: a starry cube filling its block, drawn with the end portal's sky texture. */
public final class RenderEndGateway120 extends TileEntitySpecialRenderer {
    private static final ResourceLocation SKY = new ResourceLocation("textures/environment/end_sky.png");
    private static final ResourceLocation PORTAL = new ResourceLocation("textures/entity/end_portal.png");

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partial) {
        // Other tile types return before anything is pushed.
        if (!(tile instanceof TileEntityEndGateway)) return;
        GL11.glPushMatrix();
        GL11.glTranslated(x, y, z);
        GL11.glDisable(GL11.GL_LIGHTING);
        func_147499_a(SKY);
        func_147499_a(PORTAL);
        GL11.glEnable(GL11.GL_LIGHTING);
        GL11.glPopMatrix();
    }
}
