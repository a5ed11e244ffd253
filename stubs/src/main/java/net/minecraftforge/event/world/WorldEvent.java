// Stand-in for Forge (net.minecraftforge.event.world): only what this project calls.
package net.minecraftforge.event.world;

public class WorldEvent extends cpw.mods.fml.common.eventhandler.Event {
    public final net.minecraft.world.World world;
    public WorldEvent(net.minecraft.world.World world) { this.world = world; }
    public static class Unload extends WorldEvent {
        public Unload(net.minecraft.world.World world) { super(world); }
    }
    public static class Load extends WorldEvent {
        public Load(net.minecraft.world.World world) { super(world); }
    }
    public static class PotentialSpawns extends WorldEvent {
        public final net.minecraft.entity.EnumCreatureType type;
        public final int x, y, z;
        public final java.util.List<net.minecraft.world.biome.BiomeGenBase.SpawnListEntry> list;
        public PotentialSpawns(net.minecraft.world.World world, net.minecraft.entity.EnumCreatureType type, int x, int y, int z, java.util.List<net.minecraft.world.biome.BiomeGenBase.SpawnListEntry> list) { super(world); this.type = type; this.x = x; this.y = y; this.z = z; this.list = list; }
    }
}
