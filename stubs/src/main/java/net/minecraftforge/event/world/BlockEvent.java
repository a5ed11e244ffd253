// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class BlockEvent extends cpw.mods.fml.common.eventhandler.Event {
    public net.minecraft.world.World world;
    public Object block;
    public int x;
    public int y;
    public int z;
    public static class PlaceEvent extends BlockEvent {
    }
    public static class BreakEvent extends BlockEvent {
    }
}
