/*
 * Renders the armor stand as a biped model with a single fixed texture. It replaces both armor
 * layer models with ModelArmorStandArmor120 instances, using 1.0 and 0.5 for the two layers. Small
 * stands are drawn at half scale.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulArmorStand;

import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderBountifulArmorStand extends RenderBiped {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6",
        "textures/entity/bountiful/armor_stand.png");

    public RenderBountifulArmorStand() {
        super(new ModelBountifulArmorStand(), 0.0F);
    }

    @Override
    protected void func_82421_b() {
        // This runs in place of the base armor model setup, so the armor layers fit the stand
        // model rather than a default biped.
        field_82423_g = new ModelArmorStandArmor120(1.0F);
        field_82425_h = new ModelArmorStandArmor120(0.5F);
    }

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        return TEXTURE;
    }

    @Override
    protected void func_77041_b(EntityLivingBase entity, float partialTicks) {
        // This does not call super, so only the half-size scale is ever applied here, and only for
        // small stands.
        if (((EntityBountifulArmorStand)entity).isSmall()) GL11.glScalef(0.5F, 0.5F, 0.5F);
    }
}
