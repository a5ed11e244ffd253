// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class ForgeChunkManager {
    public static class Ticket {
    }
}
