// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class NoteBlockEvent {
    public static class Play {
    }
}
