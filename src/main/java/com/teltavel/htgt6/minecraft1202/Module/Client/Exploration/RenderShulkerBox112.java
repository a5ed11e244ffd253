/*
 * Draws a shulker box tile in the world, using a texture picked by the block's colour name, an
 * open progress and the tile's metadata. The render callback checks types and forwards to
 * renderBox. renderBox binds the texture, turns the model by orientation, poses the lid with
 * applyPose, then draws base and lid. One model instance is shared by every box this renderer
 * draws, so the lid pose is rewritten on each call.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.BlockShulkerBox112;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.ShulkerBoxShape112;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.TileEntityShulkerBox112;
import com.teltavel.htgt6.minecraft1202.Module.Client.Combat.ModelCombatShulker;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.tileentity.TileEntitySpecialRenderer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

/**
 * Shulker Box TESR — renders from TileEntity state with the texture of the
 * block's dye color.
 */
public final class RenderShulkerBox112 extends TileEntitySpecialRenderer {
    private final ModelCombatShulker model = new ModelCombatShulker();

    @Override
    public void func_147500_a(TileEntity tile, double x, double y, double z, float partialTicks) {
        // Both checks must pass before the casts below; any other tile or block is skipped without
        // drawing.
        if (tile instanceof TileEntityShulkerBox112
                && tile.func_145838_q() instanceof BlockShulkerBox112) {
            renderBox(((BlockShulkerBox112) tile.func_145838_q()).getColorName(),
                    ((TileEntityShulkerBox112) tile).getProgress(partialTicks), x, y, z,
                    tile.func_145832_p());
        }
    }

    public static void applyPose(ModelCombatShulker model, float progress) {
        // The lid pivot moves from 24 model units at progress 0 to 16 at progress 1; progress 0.5
        // gives 20.
        model.lid.field_78797_d = 24.0F - 8.0F * progress;
        // Twists the lid up to 270 degrees about Y, in radians; progress 0.5 gives 135 degrees.
        model.lid.field_78796_g = 270.0F * progress * (float) Math.PI / 180.0F;
    }

    public void renderBox(String color, float progress, double x, double y, double z) {
        renderBox(color, progress, x, y, z, 0);
    }

    /** Returns the X and Z rotation for the facing ordinal stored in the metadata. */
    public static float[] orientation(int metadata) {
        // Ordinal 3 and any unlisted value fall to the default of 90 degrees on X only.
        switch (ShulkerBoxShape112.direction(metadata).ordinal()) {
            case 0: return new float[] {180, 0};
            case 1: return new float[] {0, 0};
            case 2: return new float[] {90, 180};
            case 4: return new float[] {90, 90};
            case 5: return new float[] {90, -90};
            default: return new float[] {90, 0};
        }
    }

    public void renderBox(String color, float progress, double x, double y, double z, int metadata) {
        try (RenderStateGuard112 ignored = RenderStateGuard112.capture()) {
            // The pop sits in finally so a failure while binding or drawing cannot unbalance the
            // matrix stack.
            GL11.glPushMatrix();
            try {
                Minecraft.func_71410_x().func_110434_K().func_110577_a(new ResourceLocation("htgt6",
                        "textures/entity/exploration_update/shulker_box/" + color + ".png"));
                GL11.glEnable(GL12.GL_RESCALE_NORMAL);
                GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
                GL11.glTranslated(x + 0.5D, y + 0.5D, z + 0.5D);
                float[] orientation = orientation(metadata);
                GL11.glRotatef(orientation[0], 1.0F, 0.0F, 0.0F);
                GL11.glRotatef(orientation[1], 0.0F, 0.0F, 1.0F);
                // Scaling just below 1 keeps faces inside the block, and the negative Y and Z flip
                // model space before the one-unit shift.
                GL11.glScalef(0.9995F, -0.9995F, -0.9995F);
                GL11.glTranslatef(0.0F, -1.0F, 0.0F);
                applyPose(model, progress);
                // 0.0625 maps one model unit to 1/16 of a block.
                model.base.func_78785_a(0.0625F);
                model.lid.func_78785_a(0.0625F);
            } finally {
                GL11.glPopMatrix();
            }
        }
    }
}
