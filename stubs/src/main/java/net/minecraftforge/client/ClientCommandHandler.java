// Stand-in for Forge (net.minecraftforge.client): only what this project calls.
package net.minecraftforge.client;

public class ClientCommandHandler {
    public static Object instance;
}
