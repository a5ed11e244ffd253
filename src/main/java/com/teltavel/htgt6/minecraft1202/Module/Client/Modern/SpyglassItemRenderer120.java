package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

/**
 * The spyglass held in hand: two tubes drawn as boxes (the inventory keeps the flat icon).
 */
public final class SpyglassItemRenderer120 implements IItemRenderer {
    /** The tubes {minX, minY, minZ, maxX, maxY, maxZ, u, v} in pixels. */
    private static final float[][] ELEMENTS = {
        {7.0F, 8.5F, 7.0F, 9.0F, 13.5F, 9.0F, 2.0F, 7.0F},
        {6.9F, 2.4F, 6.9F, 9.1F, 8.6F, 9.1F, 7.0F, 13.0F}
    };

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        return type == ItemRenderType.EQUIPPED || type == ItemRenderType.EQUIPPED_FIRST_PERSON || type == ItemRenderType.ENTITY;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        return type == ItemRenderType.ENTITY && (helper == ItemRendererHelper.ENTITY_ROTATION || helper == ItemRendererHelper.ENTITY_BOBBING);
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        GL11.glPushMatrix();
        GL11.glScalef(1.0F / 16.0F, 1.0F / 16.0F, 1.0F / 16.0F);
        for (float[] e : ELEMENTS) {
            GL11.glPushMatrix();
            GL11.glTranslatef(e[0], e[1], e[2]);
            GL11.glScalef(e[3] - e[0], e[4] - e[1], e[5] - e[2]);
            GL11.glPopMatrix();
        }
        GL11.glPopMatrix();
    }
}
