/*
 * Spins chosen bodies on the celestial map around the screen's Z axis. A render tick records the
 * partial tick. A Pre render event for a body with a non-zero period pushes a GL matrix and
 * rotates it by an angle from world time, and the matching Post event pops it. Client ticks pass
 * world time to the texture painter for its Gliese rotation update.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.sulimited.galacticraft.Glise792.sysGliese792;

import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import micdoodle8.mods.galacticraft.api.event.client.CelestialBodyRenderEvent;
import micdoodle8.mods.galacticraft.api.galaxies.CelestialBody;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

public final class GlieseCelestialRotationHandler {
    /**
     * Captured at the start of each render tick, so the angle moves smoothly between game ticks.
     */
    private float partialTicks;
    private CelestialBody rotatedBody;

    @SubscribeEvent
    public void onRenderTick(TickEvent.RenderTickEvent event) {
        if (event.phase == TickEvent.Phase.START) {
            partialTicks = event.renderTickTime;
        }
    }

    /**
     * Lowest priority means every other Pre handler can cancel first. A cancelled event never
     * reaches this method, so no matrix is pushed for that body.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void beforeMapBody(CelestialBodyRenderEvent.Pre event) {
        CelestialBody body = event.celestialBody;
        // The three Gliese 792 bodies have fixed periods of 2400, 3600 and 4800. Every other body
        // takes its period from CelestialTexturePainter, where 0 means no rotation.
        int period = body == sysGliese792.planetGlieseB ? 2400
                : body == sysGliese792.planetGlieseC ? 3600
                : body == sysGliese792.starGliese792 ? 4800
                : CelestialTexturePainter.getMapRotationPeriod(body);
        if (period == 0 || Minecraft.func_71410_x().field_71441_e == null) {
            return;
        }
        GL11.glPushMatrix();
        // rotatedBody pairs this push with exactly one pop in afterMapBody. Post events for any
        // other body are ignored.
        rotatedBody = body;
        GL11.glRotatef(GlieseDiscAnimation.angle(
                Minecraft.func_71410_x().field_71441_e.func_82737_E(),
                partialTicks, period), 0.0f, 0.0f, 1.0f);
    }

    /**
     * Highest priority pops the matrix before other Post handlers draw, so they work in the
     * unrotated frame.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void afterMapBody(CelestialBodyRenderEvent.Post event) {
        if (rotatedBody != null && rotatedBody == event.celestialBody) {
            GL11.glPopMatrix();
            rotatedBody = null;
        }
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase == TickEvent.Phase.END
                && Minecraft.func_71410_x().field_71441_e != null) {
            CelestialTexturePainter.updateGlieseRotation(
                    Minecraft.func_71410_x().field_71441_e.func_82737_E());
        }
    }
}
