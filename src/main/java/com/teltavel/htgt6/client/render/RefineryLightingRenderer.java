/*
 * Draws six small flat lamp quads at height 4.385 without texture or lighting. They are warm and
 * bright when func_72935_r of the tile's world is false, and dimmer and greyer otherwise.
 */
package com.teltavel.htgt6.client.render;

import net.minecraft.tileentity.TileEntity;

import org.lwjgl.opengl.GL11;

final class RefineryLightingRenderer{
    static void draw(TileEntity tile,double time){
        boolean night = !tile.func_145831_w().func_72935_r();
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT|GL11.GL_CURRENT_BIT);
        GL11.glDisable(GL11.GL_TEXTURE_2D);GL11.glDisable(GL11.GL_LIGHTING);
        GL11.glColor4f(night?1.0F:0.55F,night?0.88F:0.54F,night?0.62F:0.49F,1.0F);
        GL11.glBegin(GL11.GL_QUADS);
        // Two x positions by three z positions give six quads, each 0.48 wide in x and 0.34 deep
        // in z.
        for(double x: new double[]{0.84,31.16})for(double z:new double[]{2,15,29}){
            GL11.glVertex3d(x-0.24,4.385,z-0.17);GL11.glVertex3d(x+0.24,4.385,z-0.17);
            GL11.glVertex3d(x+0.24,4.385,z+0.17);GL11.glVertex3d(x-0.24,4.385,z+0.17);
        }
        GL11.glEnd();GL11.glPopAttrib();
    }
}
