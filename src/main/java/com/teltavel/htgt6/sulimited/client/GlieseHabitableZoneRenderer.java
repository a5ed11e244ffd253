/*
 * Runs after Galacticraft draws each celestial body on the map and acts only for Gliese 792 c. It
 * picks the atmosphere-glow animation frame for the current world time, binds it, and draws it as
 * a textured square centred on the body's position. The square's half-width is six times the
 * body's relative size.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.sulimited.galacticraft.Glise792.sysGliese792;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import micdoodle8.mods.galacticraft.api.event.client.CelestialBodyRenderEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.opengl.GL11;

/** Draws the animated atmosphere glow over Gliese 792 c, the system's habitable-zone world, on the map. */
public final class GlieseHabitableZoneRenderer {
    @SubscribeEvent
    public void afterPlanet(CelestialBodyRenderEvent.Post event) {
        Minecraft mc = Minecraft.func_71410_x();
        // The glow needs a client world for its time, so nothing is drawn on the map before a
        // world is loaded.
        if (event.celestialBody == null || event.celestialBody != sysGliese792.planetGlieseC || mc.field_71441_e == null) return;
        ResourceLocation glow = CelestialTexturePainter.getAtmosphereGlowFrame(mc.field_71441_e.func_82737_E());
        // When no frame is available for this time, nothing is bound or drawn.
        if (glow == null) return;
        float size = event.celestialBody.getRelativeSize() * 6.0F;
        mc.func_110434_K().func_110577_a(glow);
        Tessellator t = Tessellator.field_78398_a;
        t.func_78382_b();
        // The square's corners get texture coordinates from (0,1) at the top left to (0,0) at the
        // bottom left, so the whole frame fills the square.
        t.func_78374_a(-size, size, 0.0D, 0.0D, 1.0D);
        t.func_78374_a(size, size, 0.0D, 1.0D, 1.0D);
        t.func_78374_a(size, -size, 0.0D, 1.0D, 0.0D);
        t.func_78374_a(-size, -size, 0.0D, 0.0D, 0.0D);
        t.func_78381_a();
        // Resets the colour to opaque white for whatever the map draws next.
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
    }
}
