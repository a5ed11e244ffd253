/*
 * Draws a translucent light-blue line outline of a structure tile's preview volume, only for a
 * player in creative mode (capabilities field_75098_d) and only when the tile's metadata and sizes
 * allow it. GL attributes and the matrix are pushed first and popped in finally.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Frostburn;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.AxisAlignedBB;

import org.lwjgl.opengl.GL11;

public final class RenderStructure120 extends TileEntitySpecialRenderer {

    @Override
    public void func_147500_a(TileEntity value, double x, double y, double z, float partial) {
        if (!(value instanceof TileEntityStructure120) || Minecraft.func_71410_x().field_71439_g == null
                || !Minecraft.func_71410_x().field_71439_g.field_71075_bZ.field_75098_d) {
            return;
        }
        TileEntityStructure120 tile = (TileEntityStructure120) value;
        // Metadata 0 always draws, 1 draws only with showBoundingBox, and above 1 never draws; any
        // size of 0 or less also skips.
        if (tile.func_145832_p() == 1 && !tile.showBoundingBox || tile.func_145832_p() > 1 || tile.sizeX <= 0 || tile.sizeY <= 0 || tile.sizeZ <= 0) {
            return;
        }
        GL11.glPushAttrib(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_ENABLE_BIT | GL11.GL_CURRENT_BIT | GL11.GL_LINE_BIT);
        GL11.glPushMatrix();
        try {
            GL11.glTranslated(x + tile.offsetX, y + tile.offsetY, z + tile.offsetZ);
            GL11.glDisable(GL11.GL_TEXTURE_2D);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_BLEND);
            // 770 and 771 are GL_SRC_ALPHA and GL_ONE_MINUS_SRC_ALPHA, so the 0.9 alpha set below
            // blends.
            GL11.glBlendFunc(770, 771);
            GL11.glLineWidth(2.0F);
            GL11.glColor4f(0.7F, 0.85F, 1.0F, 0.9F);
            int[] bounds = tile.previewBounds();
            // The box spans Y from 0 to sizeY and takes its X and Z limits from previewBounds as
            // minX, minZ, maxX, maxZ; colour -1 keeps the colour set above.
            RenderGlobal.func_147590_a(AxisAlignedBB.func_72330_a(
                    bounds[0], 0, bounds[1], bounds[2], tile.sizeY, bounds[3]), -1);
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }
}
