/*
 * Draws a frost texture stretched over the whole screen while the player freezes, with opacity
 * growing with Freezing117's tick count. The handler runs before the vanilla helmet overlay is
 * drawn.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Freezing117;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

import org.lwjgl.opengl.GL11;

/** The frost that creeps over the screen while the player freezes in powder snow, stronger the longer it lasts. */
@SideOnly(Side.CLIENT)
public final class FreezingOverlay117 {
    private static final ResourceLocation OUTLINE = new ResourceLocation("htgt6", "textures/misc/powder_snow_outline.png");

    /** Overlay opacity for the frozen ticks: reaching full at 140 ticks. */
    static float opacity(int ticks) {
        // Ticks map linearly to opacity and are clamped to 0 to 1; for example, 70 ticks gives
        // 0.5, and 140 or more gives 1.
        return Math.max(0.0F, Math.min(1.0F, ticks / 140.0F));
    }

    @SubscribeEvent
    public void render(RenderGameOverlayEvent.Pre event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (event.type != RenderGameOverlayEvent.ElementType.HELMET || mc.field_71439_g == null) return;
        float alpha = opacity(Freezing117.ticks(mc.field_71439_g));
        // Returns early at zero opacity, so an unfrozen player draws nothing.
        if (alpha <= 0.0F) return;
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, alpha);
        mc.func_110434_K().func_110577_a(OUTLINE);
        int w = event.resolution.func_78326_a(), h = event.resolution.func_78328_b();
        // Stretches the whole texture to the scaled screen size w by h.
        Gui.func_146110_a(0, 0, 0.0F, 0.0F, w, h, w, h);
        // Resets the colour so the HUD drawn afterwards is not faded by this alpha.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
