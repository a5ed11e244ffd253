/*
 * Renders survivors with the villager renderer but swaps in one of three survivor textures, chosen
 * by appearance variant and loaded through FutureCompressedTexture at 128×128.
 */
package com.teltavel.htgt6.endoftheworld.client;

import com.teltavel.htgt6.endoftheworld.EntitySurvivor;

import net.minecraft.client.renderer.entity.RenderVillager;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.ResourceLocation;

public final class RenderSurvivor extends RenderVillager {
    public static final int TEXTURE_SIZE = 128;
    private static final ResourceLocation[] TEXTURES = {
        new ResourceLocation("htgt6_endofworld", "textures/entity/survivor_civilian_blue.dds"),
        new ResourceLocation("htgt6_endofworld", "textures/entity/survivor_civilian_brown.dds"),
        new ResourceLocation("htgt6_endofworld", "textures/entity/survivor_civilian_olive.dds")
    };

    /**
     * Non-survivor villagers get texture 0. A survivor's variant indexes the array directly, so it
     * must be 0, 1 or 2.
     */
    public static ResourceLocation textureFor(EntityVillager entity) {
        return TEXTURES[entity instanceof EntitySurvivor
                ? ((EntitySurvivor) entity).getAppearanceVariant() : 0];
    }

    @Override protected ResourceLocation func_110775_a(EntityVillager entity) {
        return FutureCompressedTexture.ensure(textureFor(entity), TEXTURE_SIZE, TEXTURE_SIZE);
    }
}
