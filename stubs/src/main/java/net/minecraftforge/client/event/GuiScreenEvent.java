// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class GuiScreenEvent {
    public static class InitGuiEvent {
    }
    public static class ActionPerformedEvent {
    }
    public static class DrawScreenEvent {
    }
}
