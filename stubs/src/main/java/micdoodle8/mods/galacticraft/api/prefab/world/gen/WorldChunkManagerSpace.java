// Stand-in for Galacticraft (micdoodle8.mods.galacticraft.api.prefab.world.gen): only what this project calls.
package micdoodle8.mods.galacticraft.api.prefab.world.gen;

/** A one-biome source: every position answers the subclass's biome. */
public class WorldChunkManagerSpace extends net.minecraft.world.biome.WorldChunkManager {
    public net.minecraft.world.biome.BiomeGenBase getBiome() { return null; }
    @Override public net.minecraft.world.biome.BiomeGenBase func_76935_a(int a0, int a1) { return getBiome(); }
}
