/*
 * A SkyProviderCharon sky with Neptune as the parent body, at fixed angles of 64 and 18 and size
 * 48. The texture is the icon of SolSysExpanded.neptune. The htgt6 texture is used when that body
 * or its icon is null.
 */
package com.teltavel.htgt6.sulimited.client;

import com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.SolSysExpanded;

import net.minecraft.util.ResourceLocation;

/** Sky of Proteus: Neptune fills a large part of it, close above the horizon. */
public final class SkyProviderProteus extends SkyProviderCharon {
    private static final ResourceLocation NEPTUNE = new ResourceLocation("htgt6", "textures/gui/celestialbodies/neptune.png");

    @Override protected ResourceLocation parentTexture() {
        return SolSysExpanded.neptune != null && SolSysExpanded.neptune.getBodyIcon() != null ? SolSysExpanded.neptune.getBodyIcon() : NEPTUNE;
    }
    @Override protected float parentHorizontalAngle() { return 64.0F; }
    @Override protected float parentVerticalAngle() { return 18.0F; }
    @Override protected float parentSize() { return 48.0F; }
}
