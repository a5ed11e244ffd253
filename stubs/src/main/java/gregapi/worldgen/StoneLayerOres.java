// Stand-in for GregTech 6's API (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class StoneLayerOres {
    public gregapi.oredict.OreDictMaterial mMaterial;
    public int mMinY;
    public int mMaxY;
    /** Chance per block, out of 10000. */
    public int mChance;
    /** Biome names the ore is limited to; empty means every biome. */
    public java.util.List<String> mBiomes = new java.util.ArrayList<>();
    public boolean check(StoneLayer layer, net.minecraft.world.World world, int x, int y, int z, net.minecraft.world.biome.BiomeGenBase biome, java.util.Random random) {
        return y >= mMinY && y <= mMaxY && (mBiomes.isEmpty() || biome != null && mBiomes.contains(biome.field_76791_y))
            && random.nextInt(10000) < mChance;
    }

}
