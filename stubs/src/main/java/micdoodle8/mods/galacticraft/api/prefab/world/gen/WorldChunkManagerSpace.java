// Stand-in for micdoodle8 (micdoodle8.mods.galacticraft.api.prefab.world.gen): only what this project calls.
package micdoodle8.mods.galacticraft.api.prefab.world.gen;

public class WorldChunkManagerSpace extends net.minecraft.world.biome.WorldChunkManager {
    public net.minecraft.world.biome.BiomeGenBase getBiome() { return null; }
}
