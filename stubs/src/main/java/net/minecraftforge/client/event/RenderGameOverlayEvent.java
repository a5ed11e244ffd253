// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class RenderGameOverlayEvent {
    public static class Post {
    }
}
