/*
 * Draws a spinning model around a player after that player is rendered, but only while spinning
 * holds. That needs a trident in hand, the player in water, and an upward speed above 0.5 per
 * tick. The model sits at the player's interpolated position relative to the camera and turns with
 * the player's tick count, inside its own pushed matrix.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderPlayerEvent;

import org.lwjgl.opengl.GL11;

/**
 * The spinning water around a player launched by a trident: shown while a player in water holding a
 * trident rises fast.
 */
public final class RiptideEffectRenderer {
    private static final ResourceLocation TEXTURE = new ResourceLocation("htgt6", "textures/entity/trident_riptide.png");
    private final ModelRiptideEffect model = new ModelRiptideEffect();

    /**
     * All three conditions must hold. The null test on the trident keeps the item comparison from
     * matching when no trident item is set.
     */
    static boolean spinning(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        return held != null && OceanContent.trident != null && held.func_77973_b() == OceanContent.trident
            && player.func_70090_H()
            && player.field_70181_x > 0.5D;
    }

    @SubscribeEvent
    public void render(RenderPlayerEvent.Post event) {
        EntityPlayer player = event.entityPlayer;
        if (!spinning(player)) return;
        GL11.glPushMatrix();
        float t = event.partialRenderTick;
        // Blends the last-tick and current position by t and subtracts the render manager's
        // offsets to get coordinates relative to the camera. On y it also subtracts the player's
        // field_70129_M.
        GL11.glTranslated(player.field_70142_S + (player.field_70165_t - player.field_70142_S) * t - RenderManager.field_78725_b,
            player.field_70137_T + (player.field_70163_u - player.field_70137_T) * t - RenderManager.field_78726_c - player.field_70129_M,
            player.field_70136_U + (player.field_70161_v - player.field_70136_U) * t - RenderManager.field_78723_d);
        // Turns -75 degrees per tick of age, so one full turn takes 4.8 ticks. Adding the partial
        // tick keeps the spin smooth between ticks.
        GL11.glRotatef((player.field_70173_aa + event.partialRenderTick) * -75.0F, 0.0F, 1.0F, 0.0F);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(TEXTURE);
        model.func_78088_a(player, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0625F);
        GL11.glPopMatrix();
    }
}
