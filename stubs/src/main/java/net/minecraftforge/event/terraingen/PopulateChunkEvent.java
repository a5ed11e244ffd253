// Stand-in for Forge (net.minecraftforge.event.terraingen): only what this project calls.
package net.minecraftforge.event.terraingen;

public class PopulateChunkEvent extends cpw.mods.fml.common.eventhandler.Event {
    /**
     * Forge types this as IChunkProvider, not Object.
     */
    public final Object chunkProvider;
    public final net.minecraft.world.World world;
    public final java.util.Random rand;
    public final int chunkX;
    public final int chunkZ;
    public final boolean hasVillageGenerated;

    public PopulateChunkEvent(Object chunkProvider, net.minecraft.world.World world, java.util.Random rand, int chunkX, int chunkZ, boolean village) {
        this.chunkProvider = chunkProvider; this.world = world; this.rand = rand;
        this.chunkX = chunkX; this.chunkZ = chunkZ; this.hasVillageGenerated = village;
    }
    public static class Pre extends PopulateChunkEvent {
        public Pre(Object p, net.minecraft.world.World w, java.util.Random r, int x, int z, boolean v) { super(p, w, r, x, z, v); }
    }
    public static class Post extends PopulateChunkEvent {
        public Post(Object p, net.minecraft.world.World w, java.util.Random r, int x, int z, boolean v) { super(p, w, r, x, z, v); }
    }
    public static class Populate extends PopulateChunkEvent {
        public enum EventType { DUNGEON, FIRE, GLOWSTONE, ICE, LAKE, LAVA, NETHER_LAVA, ANIMALS, CUSTOM }
        public final EventType type;
        public Populate(Object p, net.minecraft.world.World w, java.util.Random r, int x, int z, boolean v, EventType type) { super(p, w, r, x, z, v); this.type = type; }
    }
}
