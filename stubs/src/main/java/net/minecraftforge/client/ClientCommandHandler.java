// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

public class ClientCommandHandler extends net.minecraft.command.CommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();
}
