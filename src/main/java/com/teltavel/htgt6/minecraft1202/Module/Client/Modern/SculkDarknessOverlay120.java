/*
 * Forge event handler that darkens the whole screen with a pulsing translucent black rectangle
 * while the local player has the darkness effect.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.potion.PotionEffect;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

public final class SculkDarknessOverlay120 {
    @SubscribeEvent
    public void render(RenderGameOverlayEvent.Post event) {
        // Only the ALL element is handled, so the overlay is drawn once per frame rather than once
        // per HUD element.
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) {
            return;
        }
        PotionEffect effect = mc.field_71439_g.func_70660_b(Backport120Content.darkness);
        if (effect == null) {
            return;
        }
        // The pulse runs 0–1 and follows the effect's remaining duration plus the partial tick, so
        // it moves smoothly.
        float pulse = 0.5f + 0.5f * (float) Math.sin((effect.func_76459_b() + event.partialTicks) * 0.08f);
        // Opacity runs from 115 to 200 out of 255.
        int alpha = 115 + (int) (pulse * 85f);
        // Shifting alpha into the top byte with zero colour bits gives translucent black over the
        // full scaled resolution.
        Gui.func_73734_a(0, 0, event.resolution.func_78326_a(), event.resolution.func_78328_b(), alpha << 24);
    }
}
