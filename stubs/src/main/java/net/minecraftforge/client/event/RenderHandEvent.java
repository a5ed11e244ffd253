// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class RenderHandEvent {
    public void setCanceled(boolean a0) { }
}
