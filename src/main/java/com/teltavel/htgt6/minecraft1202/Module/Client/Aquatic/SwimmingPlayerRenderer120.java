/*
 * Two static hooks, one run at the end of the biped model's pose setup and one at the end of the
 * player's body rotation. Both do nothing unless PlayerSwimming120 says the player is swimming.
 * model poses the head, arms and legs from limb swing and age, and rotate tilts and shifts the
 * whole body by the interpolated pitch.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.PlayerSwimming120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import org.lwjgl.opengl.GL11;

/** Hooks of the patched ModelBiped and RenderPlayer: the 1.13 swimming stroke and the lying body. */
@SideOnly(Side.CLIENT)
public final class SwimmingPlayerRenderer120 {
    private SwimmingPlayerRenderer120() {}

    /** End of ModelBiped.setRotationAngles: arms sweep in a breast stroke, legs kick. */
    public static void model(ModelBiped model, Entity entity, float limbSwing, float ageInTicks) {
        if (!(entity instanceof EntityPlayer) || !PlayerSwimming120.isSwimming((EntityPlayer) entity)) return;
        // Gives the stroke phase. For example, limbSwing 2 gives a cycle of 0.66 and sin(0.66·2π)
        // ≈ -0.84.
        float cycle = (limbSwing * 0.33F) % 1.0F;
        float stroke = (float) Math.sin(cycle * Math.PI * 2.0D);
        // -0.7853982 radians is an eighth of a turn.
        model.field_78116_c.field_78795_f = -0.7853982F;
        // Both arms sit overhead at π and swing 0.6 radians in opposite directions, so their
        // motion mirrors each other.
        model.field_78112_f.field_78795_f = (float) Math.PI + stroke * 0.6F;
        model.field_78113_g.field_78795_f = (float) Math.PI - stroke * 0.6F;
        model.field_78112_f.field_78808_h = 0.3F + stroke * 0.3F;
        model.field_78113_g.field_78808_h = -0.3F - stroke * 0.3F;
        // The leg kick follows age rather than limb swing, so the legs keep moving even when limb
        // swing stands still.
        float kick = (float) Math.cos(ageInTicks * 0.3F) * 0.3F;
        model.field_78123_h.field_78795_f = kick;
        model.field_78124_i.field_78795_f = -kick;
    }

    /** End of RenderPlayer.rotateCorpse: the body lies along the swimming direction. */
    public static void rotate(EntityPlayer player, float partialTicks) {
        if (!PlayerSwimming120.isSwimming(player)) return;
        float pitch = player.field_70127_C + (player.field_70125_A - player.field_70127_C) * partialTicks;
        // Minus 90 lays the body flat. Subtracting the pitch lets it follow the player looking up
        // or down.
        GL11.glRotatef(-90.0F - pitch, 1.0F, 0.0F, 0.0F);
        GL11.glTranslatef(0.0F, -1.0F, 0.3F);
    }
}
