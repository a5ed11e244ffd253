/*
 * Overrides a biped's arm angles after the usual pose, but only for a player holding a crossbow
 * that is charged or being charged. Both arms first follow the head's aim. While charging, fixed
 * angles replace them, and the left arm's yaw and pitch grow with how far the charge has gone.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;

/**
 * Last of the ModelBiped pose hooks: a player holding a charged crossbow aims it with both arms,
 * and one charging it pulls the string back, as the piglin model does.
 */
@SideOnly(Side.CLIENT)
public final class CrossbowPlayerPoseHooks142 {
    private CrossbowPlayerPoseHooks142() {}

    public static void apply(ModelBiped model, Entity entity) {
        if (!(entity instanceof EntityPlayer)) return;
        EntityPlayer player = (EntityPlayer) entity;
        ItemStack held = player.func_70694_bm();
        if (held == null || !(held.func_77973_b() instanceof ItemCrossbow)) return;
        // Compares references, so only the held stack itself counts as being charged.
        boolean charging = player.func_71011_bu() == held;
        if (!charging && !ItemCrossbow.isCharged(held)) return;
        model.field_78112_f.field_78796_g = model.field_78116_c.field_78796_g - 0.3F;
        model.field_78113_g.field_78796_g = model.field_78116_c.field_78796_g + 0.6F;
        // 1.5707964 is a quarter turn, so at head pitch 0 this arm points straight forward.
        model.field_78112_f.field_78795_f = model.field_78116_c.field_78795_f - 1.5707964F;
        model.field_78113_g.field_78795_f = model.field_78116_c.field_78795_f - 1.5F;
        model.field_78112_f.field_78808_h = model.field_78113_g.field_78808_h = 0.0F;
        if (charging) {
            // The fraction is clamped to 0..1, so holding past the charge time keeps the full
            // pull. At half charge the left arm gets yaw 0.625 and pitch about -1.271.
            float progress = MathHelper.func_76131_a(
                    (float) player.func_71057_bx() / ItemCrossbow.chargeDuration(held), 0.0F, 1.0F);
            model.field_78112_f.field_78796_g = -0.8F;
            model.field_78112_f.field_78795_f = -0.97079635F;
            model.field_78113_g.field_78796_g = 0.4F + progress * 0.45F;
            model.field_78113_g.field_78795_f = -0.97079635F - progress * 0.6F;
        }
    }
}
