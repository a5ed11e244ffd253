// Stand-in for GregTech 6 (gregtech.worldgen): only what this project calls.
package gregtech.worldgen;

import java.util.List;
import gregapi.worldgen.WorldgenObject;

public class WorldgenStoneLayers extends WorldgenObject {
    @SafeVarargs
    public WorldgenStoneLayers(String aName, boolean aDefault, List<WorldgenObject>... aLists) { super(aName, aDefault, aLists); }
    @Override public boolean generate(net.minecraft.world.World aWorld, int aDimType, int aMinX, int aMinZ, java.util.Random aRandom) {
        return generate(aWorld, aWorld.func_72938_d(aMinX, aMinZ), aDimType, aMinX, aMinZ, aMinX + 15, aMinZ + 15, aRandom, null, null);
    }
    /** Replaces the stone (and the other replaceable blocks) of the area with the registered layers: bands four blocks high, shifted a little per column. */
    public boolean generate(net.minecraft.world.World aWorld, net.minecraft.world.chunk.Chunk aChunk, int aDimType, int aMinX, int aMinZ, int aMaxX, int aMaxZ, java.util.Random aRandom, net.minecraft.world.biome.BiomeGenBase[][] aBiomes, java.util.Set<String> aBiomeNames) {
        List<gregapi.worldgen.StoneLayer> layers = gregapi.worldgen.StoneLayer.LAYERS;
        if (layers.isEmpty()) return false;
        boolean placed = false;
        for (int x = aMinX; x <= aMaxX; x++) for (int z = aMinZ; z <= aMaxZ; z++) {
            int shift = (x * 31 + z * 17) & 3, top = aWorld.func_72976_f(x, z);
            for (int y = 1; y < top; y++) {
                net.minecraft.block.Block block = aWorld.func_147439_a(x, y, z);
                if (block != net.minecraft.init.Blocks.field_150348_b && !gregapi.worldgen.StoneLayer.REPLACEABLE_BLOCKS.contains(block)) continue;
                // Layer choice here is a fixed cycle through the list by height, unlike GT6, whose
                // stone layers are picked by per-position noise from the world seed.
                gregapi.worldgen.StoneLayer layer = layers.get((y + shift) / 4 % layers.size());
                if (layer.mStone != null) placed |= aWorld.func_147465_d(x, y, z, layer.mStone, layer.mMetaStone, 2);
            }
        }
        return placed;
    }
}
