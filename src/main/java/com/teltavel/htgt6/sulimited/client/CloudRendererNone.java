package com.teltavel.htgt6.sulimited.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraftforge.client.IRenderHandler;

/** Airless bodies have no clouds and no weather: this renderer draws nothing, so vanilla's are skipped. */
public final class CloudRendererNone extends IRenderHandler {
    public static final CloudRendererNone INSTANCE = new CloudRendererNone();

    private CloudRendererNone() {}

    @Override public void render(float partialTicks, WorldClient world, Minecraft mc) { }
}
