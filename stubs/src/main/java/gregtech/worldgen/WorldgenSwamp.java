// Stand-in for GregTech 6 (gregtech.worldgen): only what this project calls.
package gregtech.worldgen;

/** GT6's Swamp water pass (the ocean pass's rule with its own biomes and water). */
public class WorldgenSwamp extends WorldgenOcean {
    @SafeVarargs public WorldgenSwamp(String a0, boolean a1, net.minecraft.block.Block a2, java.util.List<gregapi.worldgen.WorldgenObject>... a3) { super(a0, a1, a2, a3); }
    @Override public boolean generate(net.minecraft.world.World aWorld, net.minecraft.world.chunk.Chunk aChunk, int aDimType, int aMinX, int aMinZ, int aMaxX, int aMaxZ, java.util.Random aRandom, net.minecraft.world.biome.BiomeGenBase[][] aBiomes, java.util.Set<String> aBiomeNames) {
        return super.generate(aWorld, aChunk, aDimType, aMinX, aMinZ, aMaxX, aMaxZ, aRandom, aBiomes, aBiomeNames);
    }
}
