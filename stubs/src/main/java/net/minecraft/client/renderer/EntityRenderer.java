// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class EntityRenderer {
    public final net.minecraft.client.renderer.ItemRenderer field_78516_c = new net.minecraft.client.renderer.ItemRenderer();
}
