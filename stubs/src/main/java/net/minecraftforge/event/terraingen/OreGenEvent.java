// Stand-in for Forge (net.minecraftforge.event.terraingen): only what this project calls.
package net.minecraftforge.event.terraingen;

public class OreGenEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.world.World world;
    public final java.util.Random rand;
    public final int worldX;
    public final int worldZ;

    public OreGenEvent(net.minecraft.world.World world, java.util.Random rand, int worldX, int worldZ) {
        this.world = world; this.rand = rand; this.worldX = worldX; this.worldZ = worldZ;
    }
    public static class GenerateMinable extends OreGenEvent {
        public enum EventType { COAL, DIAMOND, DIRT, GOLD, GRAVEL, IRON, LAPIS, REDSTONE, QUARTZ, EMERALD, SILVERFISH, CUSTOM }
        public final EventType type;
        /**
         * Forge types generator as WorldGenerator, not Object.
         */
        public final Object generator;
        public GenerateMinable(net.minecraft.world.World w, java.util.Random r, Object generator, int x, int z, EventType type) { super(w, r, x, z); this.generator = generator; this.type = type; }
    }
    public static class Pre extends OreGenEvent {
        public Pre(net.minecraft.world.World w, java.util.Random r, int x, int z) { super(w, r, x, z); }
    }
    public static class Post extends OreGenEvent {
        public Post(net.minecraft.world.World w, java.util.Random r, int x, int z) { super(w, r, x, z); }
    }
}
