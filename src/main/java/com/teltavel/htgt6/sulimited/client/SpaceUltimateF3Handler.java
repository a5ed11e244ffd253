/*
 * While the client world's provider is an SUWorldProvider, adds three lines to the left debug
 * text. They are a blank separator, the provider's dimension name with the body's tier
 * requirement, and the solar size to three decimals.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.sulimited.world.SUWorldProvider;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/** Adds the SU-Limited body, its tier and its Sun's size to the F3 screen in an SU-Limited dimension. */
public final class SpaceUltimateF3Handler {
    @SubscribeEvent
    public void debugText(RenderGameOverlayEvent.Text event) {
        Minecraft mc = Minecraft.func_71410_x();
        // Lines are added only when the left list already holds entries, so this handler never
        // starts the left column on its own.
        if (mc.field_71441_e == null || !(mc.field_71441_e.field_73011_w instanceof SUWorldProvider) || event.left.isEmpty()) return;
        SUWorldProvider provider = (SUWorldProvider) mc.field_71441_e.field_73011_w;
        CelestialBody body = provider.getCelestialBody();
        event.left.add("");
        // The tier part is left out when the provider has no celestial body.
        event.left.add("[SU-Limited] " + provider.func_80007_l() + (body == null ? "" : " (tier " + body.getTierRequirement() + ")"));
        event.left.add(String.format("Solar size %.3f", provider.getSolarSize()));
    }
}
