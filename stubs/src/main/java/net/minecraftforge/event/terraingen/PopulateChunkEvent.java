// Stand-in for Forge (net.minecraftforge.event.terraingen): only what this project calls.
package net.minecraftforge.event.terraingen;

public class PopulateChunkEvent {
    public static class Pre {
    }
    public static class Post {
    }
}
