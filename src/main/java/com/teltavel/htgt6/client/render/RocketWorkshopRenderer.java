/*
 * Renders a TileRocketWorkshop from parts of an OBJ model, only once its structure is formed. The
 * model loads lazily on the first such render and is then reused. The model is turned by block
 * metadata, and the gantry and platforms are drawn fixed. The carriage and both arms slide on a
 * sine while status is 6, and the rocket appears only then. Matrix and all attributes are pushed
 * before drawing and popped in finally, so GL state is restored even if a part throws.
 */
package com.teltavel.htgt6.client.render;

import com.teltavel.htgt6.common.rocketresearch.TileRocketWorkshop;

import cpw.mods.fml.client.registry.ClientRegistry;

import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.AdvancedModelLoader;
import net.minecraftforge.client.model.IModelCustom;

import org.lwjgl.opengl.GL11;

public final class RocketWorkshopRenderer extends TileEntitySpecialRenderer {
    /**
     * Null until the first render of a formed structure.
     */
    private IModelCustom model;
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("htgt6:textures/blocks/rocket_machine_top.png");

    public static void register() {
        ClientRegistry.bindTileEntitySpecialRenderer(TileRocketWorkshop.class,
                new RocketWorkshopRenderer());
    }

    @Override
    public void func_147500_a(TileEntity value, double x, double y,
                              double z, float partial) {
        TileRocketWorkshop t = (TileRocketWorkshop) value;
        if (!t.isStructureFormed()) return;
        if (model == null)
            model = AdvancedModelLoader.loadModel(
                    new ResourceLocation("htgt6:models/rocket_workshop.obj"));
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glPushMatrix();
        try {
            // Centres on the block in x and z and leaves y at its base.
            GL11.glTranslated(x + .5, y, z + .5);
            int meta = t.func_145832_p();
            // Meta 3 gives 180°, 4 gives 90° and 5 gives −90°; any other value, including 2,
            // leaves 0°.
            float rotation = meta == 3 ? 180F
                    : meta == 4 ? 90F : meta == 5 ? -90F : 0F;
            GL11.glRotatef(rotation, 0, 1, 0);
            GL11.glEnable(GL11.GL_NORMALIZE);
            // Culling is off so faces show from both sides.
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glColor4f(1, 1, 1, 1);
            func_147499_a(TEXTURE);
            model.renderPart("gantry");
            model.renderPart("platforms");

            // At the 0.035 rate, one sine cycle of 2π takes about 180 time units.
            double time = (t.func_145831_w().func_82737_E() + partial) * .035;
            // Outside status 6, travel is 0, so moving parts rest at their model positions.
            double travel = t.status == 6 ? .25 * Math.sin(time) : 0;
            GL11.glPushMatrix();
            GL11.glTranslated(0, 0, travel);
            model.renderPart("carriage");
            GL11.glPopMatrix();
            GL11.glPushMatrix();
            // The two arms move opposite ways in x while the carriage moves in z.
            GL11.glTranslated(travel, 0, 0);
            // This tint stays in effect for the right arm as well.
            GL11.glColor4f(1, .8F, .4F, 1);
            model.renderPart("left_arm");
            GL11.glPopMatrix();
            GL11.glPushMatrix();
            GL11.glTranslated(-travel, 0, 0);
            model.renderPart("right_arm");
            GL11.glPopMatrix();
            if (t.status == 6) {
                // The tint is reset to white so the rocket draws untinted.
                GL11.glColor4f(1, 1, 1, 1);
                model.renderPart("rocket");
            }
        } finally {
            GL11.glPopMatrix();
            GL11.glPopAttrib();
        }
    }
}
