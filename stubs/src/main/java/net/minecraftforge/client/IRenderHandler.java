// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

/** Draws a dimension's sky, clouds or weather in place of vanilla's. */
public abstract class IRenderHandler {
    public abstract void render(float partialTicks, net.minecraft.client.multiplayer.WorldClient world, net.minecraft.client.Minecraft mc);
}
