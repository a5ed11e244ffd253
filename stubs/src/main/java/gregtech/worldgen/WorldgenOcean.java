// Stand-in for GregTech 6 (gregtech.worldgen): only what this project calls.
package gregtech.worldgen;

/** GT6's water pass: in the chunk's columns of the named biomes its own water takes the place of still water. */
public class WorldgenOcean extends gregapi.worldgen.WorldgenObject {
    private final net.minecraft.block.Block water;
    @SafeVarargs public WorldgenOcean(String a0, boolean a1, net.minecraft.block.Block a2, java.util.List<gregapi.worldgen.WorldgenObject>... a3) { super(a0, a1, a3); water = a2; }
    public boolean generate(net.minecraft.world.World aWorld, net.minecraft.world.chunk.Chunk aChunk, int aDimType, int aMinX, int aMinZ, int aMaxX, int aMaxZ, java.util.Random aRandom, net.minecraft.world.biome.BiomeGenBase[][] aBiomes, java.util.Set<String> aBiomeNames) {
        boolean placed = false;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            if (!aBiomeNames.contains(aBiomes[x][z].field_76791_y)) continue;
            for (int y = 0; y < 256; y++) if (aChunk.func_150810_a(x, y, z) == net.minecraft.init.Blocks.field_150355_j) placed |= aChunk.func_150807_a(x, y, z, water, 0);
        }
        return placed;
    }
}
