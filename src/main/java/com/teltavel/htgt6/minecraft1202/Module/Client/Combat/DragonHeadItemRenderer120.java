/*
 * Draws the dragon head item as its model in every render type except the first-person map. It
 * asks the game to apply entity rotation, bobbing and inventory block setup first. Inventory views
 * scale the model to 0.75.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.client.Minecraft;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.IItemRenderer;

import org.lwjgl.opengl.GL11;

/** The dragon head item drawn as its model in every view. */
public final class DragonHeadItemRenderer120 implements IItemRenderer {
    private final ModelDragonHead120 model = new ModelDragonHead120();

    @Override
    public boolean handleRenderType(ItemStack item, ItemRenderType type) {
        // Returning false for the first-person map leaves that view to the default item rendering.
        return type != ItemRenderType.FIRST_PERSON_MAP;
    }

    @Override
    public boolean shouldUseRenderHelper(ItemRenderType type, ItemStack item, ItemRendererHelper helper) {
        return helper == ItemRendererHelper.ENTITY_ROTATION || helper == ItemRendererHelper.ENTITY_BOBBING || helper == ItemRendererHelper.INVENTORY_BLOCK;
    }

    @Override
    public void renderItem(ItemRenderType type, ItemStack item, Object... data) {
        GL11.glPushMatrix();
        float scale = type == ItemRenderType.INVENTORY ? 0.75F : 1.0F;
        // Negating x and y together turns the model 180 degrees about z without mirroring it.
        GL11.glScalef(-scale, -scale, scale);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(RenderDragonHead120.TEXTURE);
        model.render(0.0625F, 0.0F);
        GL11.glPopMatrix();
    }
}
