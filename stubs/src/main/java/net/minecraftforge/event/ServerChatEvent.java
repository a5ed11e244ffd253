// Stand-in for Forge (net.minecraftforge.event): only what this project calls.
package net.minecraftforge.event;

/** A player's chat line on the server, before it goes to every player: a handler may change the line's component. */
public class ServerChatEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final String message, username;
    public final net.minecraft.entity.player.EntityPlayerMP player;
    public net.minecraft.util.IChatComponent component;
    public ServerChatEvent(net.minecraft.entity.player.EntityPlayerMP player, String message, net.minecraft.util.IChatComponent component) { this.player = player; this.message = message; this.username = player.func_70005_c_(); this.component = component; }
}
