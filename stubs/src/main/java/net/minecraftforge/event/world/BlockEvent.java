// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class BlockEvent {
    public net.minecraft.world.World world;
    public Object block;
    public int x;
    public int y;
    public int z;
    public static class PlaceEvent {
    }
    public static class BreakEvent {
    }
}
