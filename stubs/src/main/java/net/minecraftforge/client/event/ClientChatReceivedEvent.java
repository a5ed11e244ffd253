// Stand-in for Forge (net.minecraftforge.client.event): only what this project calls.
package net.minecraftforge.client.event;

public class ClientChatReceivedEvent extends cpw.mods.fml.common.eventhandler.Event {
    public net.minecraft.util.IChatComponent message;
    public ClientChatReceivedEvent(net.minecraft.util.IChatComponent message) { this.message = message; }
}
