/*
 * A SkyProviderCharon sky that shows Mars as the parent body, at the angles and size given to the
 * constructor. The texture is the registered Mars planet's icon. The Galacticraft core Mars
 * texture is used when no planet is registered as "mars" or it has no icon.
 */
package com.teltavel.htgt6.sulimited.client;

import micdoodle8.mods.galacticraft.api.galaxies.GalaxyRegistry;
import micdoodle8.mods.galacticraft.api.galaxies.Planet;

import net.minecraft.util.ResourceLocation;

/** Sky of a Mars moon: Mars hangs where the moon's provider places it. */
public final class SkyProviderMarsMoon extends SkyProviderCharon {
    private static final ResourceLocation MARS = new ResourceLocation("galacticraftcore", "textures/gui/celestialbodies/mars.png");
    private final float horizontal, vertical, size;

    public SkyProviderMarsMoon(float horizontal, float vertical, float size) {
        this.horizontal = horizontal;
        this.vertical = vertical;
        this.size = size;
    }

    @Override protected ResourceLocation parentTexture() {
        // The registry is looked up on every call, so a Mars registered after this provider is
        // built is still picked up.
        Planet mars = GalaxyRegistry.getRegisteredPlanets().get("mars");
        return mars != null && mars.getBodyIcon() != null ? mars.getBodyIcon() : MARS;
    }
    @Override protected float parentHorizontalAngle() { return horizontal; }
    @Override protected float parentVerticalAngle() { return vertical; }
    @Override protected float parentSize() { return size; }
}
