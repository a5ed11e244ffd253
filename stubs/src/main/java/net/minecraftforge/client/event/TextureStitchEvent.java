// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class TextureStitchEvent {
    public static class Pre {
    }
    public static class Post {
    }
}
