// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class ClientChatReceivedEvent {
    public Object message;
    public void setCanceled(boolean a0) { }
}
