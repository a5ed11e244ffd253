// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class TextureStitchEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.client.renderer.texture.TextureMap map;
    public TextureStitchEvent(net.minecraft.client.renderer.texture.TextureMap map) { this.map = map; }
    public static class Pre extends TextureStitchEvent { public Pre(net.minecraft.client.renderer.texture.TextureMap map) { super(map); } }
    public static class Post extends TextureStitchEvent { public Post(net.minecraft.client.renderer.texture.TextureMap map) { super(map); } }
}
