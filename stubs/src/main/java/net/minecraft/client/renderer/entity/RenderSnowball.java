// Stand-in for Minecraft (net.minecraft.client.renderer.entity): only what this project calls.
package net.minecraft.client.renderer.entity;

public class RenderSnowball extends Render {
    public final net.minecraft.item.Item item;
    public final int meta;
    public RenderSnowball(net.minecraft.item.Item item, int meta) { this.item = item; this.meta = meta; }
    public RenderSnowball(net.minecraft.item.Item item) { this(item, 0); }
}
