/*
 * Renders the drowned mob as a biped with drowned models, including the two extra biped models the
 * base class keeps. While the mob swims, the body tilts about its mid-height. If it carries a
 * nautilus shell, the shell is drawn attached to a part of the biped model. An inflated second
 * model with an outer-layer texture is then drawn over the body. That outer model copies its state
 * fields from the main model each frame before it draws, so both layers share one pose.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.RenderStateGuard112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import net.minecraft.client.renderer.entity.RenderBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

public final class RenderDrowned extends RenderBiped {

    /**
     * The namespace resolves to the lowercased "htgt6", the same namespace as the other textures
     * here.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("HTGT6".toLowerCase(),
            "textures/entity/zombie/drowned.png");
    private static final ResourceLocation OUTER_TEXTURE = new ResourceLocation("HTGT6".toLowerCase(),
            "textures/entity/zombie/drowned_outer_layer.png");

    public RenderDrowned() {
        super(new ModelDrowned(), 0.5f);
    }

    @Override
    protected void func_82421_b() {
        // This replaces the base class's two extra biped models with drowned models inflated by 1
        // and 0.5.
        field_82423_g = new ModelDrowned(1f, true);
        field_82425_h = new ModelDrowned(0.5f, true);
    }

    @Override
    protected void func_77043_a(EntityLivingBase entity, float age, float yaw, float partialTick) {
        super.func_77043_a(entity, age, yaw, partialTick);
        EntityDrowned drowned = (EntityDrowned) entity;
        float swim = drowned.getSwimAmount(partialTick);
        // The tilt applies only while the swim amount is above zero and field_70725_aQ is 0.
        // Otherwise the base rotation is left as it is.
        if (swim > 0f && entity.field_70725_aQ == 0) {
            // Pitch is interpolated from the previous value to the current one by the partial
            // tick.
            float pitch = entity.field_70127_C + (entity.field_70125_A - entity.field_70127_C) * partialTick;
            // Translating to half of field_70131_O, rotating, then translating back makes the tilt
            // pivot at mid-height rather than at the feet. With swim 1 and pitch 20, the rotation
            // is -30 degrees; with swim 0.5, it is -15.
            GL11.glTranslatef(0f, entity.field_70131_O / 2f, 0f);
            GL11.glRotatef(swim * (-10f - pitch), 1f, 0f, 0f);
            GL11.glTranslatef(0f, -entity.field_70131_O / 2f, 0f);
        }
    }

    /**
     * The stack is built once per renderer and reuses whatever OceanContent.nautilusShell holds
     * when the renderer is constructed.
     */
    private final ItemStack shell = new ItemStack(OceanContent.nautilusShell);

    @Override
    protected void func_77029_c(EntityLiving entity, float partialTick) {
        super.func_77029_c(entity, partialTick);
        // The method returns before any state change for other entity types or when no shell is
        // carried.
        if (!(entity instanceof EntityDrowned) || !((EntityDrowned) entity).carriesNautilusShell()) {
            return;
        }
        try (RenderStateGuard112 guard = RenderStateGuard112.capture()) {
            GL11.glPushMatrix();
            try {
                // When field_78091_s is set, the shell is shifted up, tilted and halved in size.
                if (field_77045_g.field_78091_s) {
                    GL11.glTranslatef(0.0F, 0.625F, 0.0F);
                    GL11.glRotatef(-20.0F, -1.0F, 0.0F, 0.0F);
                    GL11.glScalef(0.5F, 0.5F, 0.5F);
                }

                // This applies the transform of the biped model's field_78113_g part, so the
                // offsets that follow are relative to that part.
                field_77071_a.field_78113_g.func_78794_c(0.0625f);
                // Mirroring X reverses the triangle winding, so culling is turned off to keep the
                // shell's faces from being dropped.
                GL11.glScalef(-1.0F, 1.0F, 1.0F);
                GL11.glDisable(GL11.GL_CULL_FACE);
                GL11.glTranslatef(-0.0625f, 0.4375f, 0.0625f);
                GL11.glTranslatef(0.25F, 0.1875F, -0.1875F);
                GL11.glScalef(0.375f, 0.375f, 0.375f);
                GL11.glRotatef(60.0F, 0.0F, 0.0F, 1.0F);
                GL11.glRotatef(-90.0F, 1.0F, 0.0F, 0.0F);
                GL11.glRotatef(20.0F, 0.0F, 0.0F, 1.0F);
                // Resetting the color to white keeps an earlier tint from colouring the shell.
                GL11.glColor4f(1f, 1f, 1f, 1f);
                // The shell is drawn through field_76990_c's item renderer with pass 0, inside the
                // pushed matrix.
                field_76990_c.field_78721_f.func_78443_a(entity, shell, 0);
            } finally {
                GL11.glPopMatrix();
            }
        }
    }

    @Override
    protected void func_77036_a(EntityLivingBase entity, float swing, float swingAmount, float age, float headYaw,
                                float headPitch, float scale) {
        super.func_77036_a(entity, swing, swingAmount, age, headYaw, headPitch, scale);

        // The outer layer is skipped when func_82150_aj returns true; the base call has already
        // run at this point.
        if (entity.func_82150_aj()) {
            return;
        }

        // These six fields are copied so the overlay's pose matches the main model on this frame.
        outerModel.field_78095_p = field_77045_g.field_78095_p;
        outerModel.field_78093_q = field_77045_g.field_78093_q;
        outerModel.field_78091_s = field_77045_g.field_78091_s;
        outerModel.field_78117_n = field_77071_a.field_78117_n;
        outerModel.field_78120_m = field_77071_a.field_78120_m;
        outerModel.field_78119_l = field_77071_a.field_78119_l;

        // The outer texture must be bound after the base call, which drew the main model with its
        // own texture.
        func_110776_a(OUTER_TEXTURE);
        outerModel.func_78088_a(entity, swing, swingAmount, age, headYaw, headPitch, scale);
    }

    /**
     * An inflation of 0.25 puts the overlay just outside the main model's surface. This field
     * initializer runs during construction, before any render call reads it.
     */
    private final ModelDrowned outerModel = new ModelDrowned(0.25f);

    @Override
    protected ResourceLocation func_110775_a(Entity entity) {
        // The same texture is returned for every entity.
        return TEXTURE;
    }

}
