package com.teltavel.htgt6.sulimited.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;

/** Sky of a lone outer world: stars and a small Sun of the given size, no parent body. */
public final class SkyProviderOuterSol extends SkyProviderCharon {
    private final float sunSize;

    public SkyProviderOuterSol(float sunSize) { this.sunSize = sunSize; }

    @Override protected void renderParentBody(Minecraft mc) { }
    @Override protected float sunSize(WorldClient world) { return sunSize; }
}
