/*
 * Handles fog-colour events only when the viewing entity's world uses WorldProviderNeptune. In
 * that case it replaces the fog colour with the provider's fog colour, scaled by a factor that
 * falls as rain strength rises.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune.WorldProviderNeptune;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import micdoodle8.mods.galacticraft.api.vector.Vector3;

import net.minecraftforge.client.event.EntityViewRenderEvent;

/** Tints the fog on Neptune with the provider's fog colour, deepened while a storm runs. */
public final class NeptuneAtmosphereRenderHandler {
    @SubscribeEvent
    public void fogColour(EntityViewRenderEvent.FogColors event) {
        if (event.entity == null || event.entity.field_70170_p == null
                || !(event.entity.field_70170_p.field_73011_w instanceof WorldProviderNeptune)) return;
        Vector3 fog = ((WorldProviderNeptune) event.entity.field_70170_p.field_73011_w).getFogColor();
        // The factor is 1.0 in clear weather and 0.55 at full rain; at rain strength 0.5 it is
        // 0.775.
        float storm = 1.0F - 0.45F * event.entity.field_70170_p.func_72867_j((float) event.renderPartialTicks);
        event.red = (float) fog.x * storm;
        event.green = (float) fog.y * storm;
        event.blue = (float) fog.z * storm;
    }
}
