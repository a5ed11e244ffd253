// Stand-in for Forge (net.minecraftforge.event.terraingen): only what this project calls.
package net.minecraftforge.event.terraingen;

public class DecorateBiomeEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.world.World world;
    public final java.util.Random rand;
    public final int chunkX;
    public final int chunkZ;

    public DecorateBiomeEvent(net.minecraft.world.World world, java.util.Random rand, int worldX, int worldZ) {
        this.world = world; this.rand = rand; this.chunkX = worldX; this.chunkZ = worldZ;
    }
    public static class Post extends DecorateBiomeEvent {
        public Post(net.minecraft.world.World w, java.util.Random r, int x, int z) { super(w, r, x, z); }
    }
    public static class Pre extends DecorateBiomeEvent {
        public Pre(net.minecraft.world.World w, java.util.Random r, int x, int z) { super(w, r, x, z); }
    }
    public static class Decorate extends DecorateBiomeEvent {
        public enum EventType { BIG_SHROOM, CACTUS, CLAY, DEAD_BUSH, LILYPAD, FLOWERS, GRASS, LAKE, PUMPKIN, REED, SAND, SAND_PASS2, SHROOM, TREE, CUSTOM }
        public final EventType type;
        public Decorate(net.minecraft.world.World w, java.util.Random r, int x, int z, EventType type) { super(w, r, x, z); this.type = type; }
    }
}
