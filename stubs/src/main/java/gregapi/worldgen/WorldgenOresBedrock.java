// Stand-in for GregTech 6's API (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

import java.util.*;
import gregapi.oredict.OreDictMaterial;
import net.minecraft.block.Block;

public class WorldgenOresBedrock extends WorldgenObject {
    public final OreDictMaterial mMaterial;
    public final int mProbability;
    public boolean mIndicatorRocks, mIndicatorFlowers;
    public Block mFlower;
    public int mFlowerMeta;
    @SafeVarargs
    public WorldgenOresBedrock(String aName, boolean aDefault, boolean aIndicator, int aProbability, OreDictMaterial aMaterial, Block aFlower, long aFlowerMeta, List<WorldgenObject>... aLists) {
        super(aName, aDefault, aLists); mIndicatorRocks = mIndicatorFlowers = aIndicator; mProbability = aProbability; mMaterial = aMaterial; mFlower = aFlower; mFlowerMeta = (int) aFlowerMeta;
    }
    @Override public boolean generate(net.minecraft.world.World aWorld, int aDimType, int aMinX, int aMinZ, Random aRandom) {
        return generate(aWorld, aWorld.func_72938_d(aMinX, aMinZ), aDimType, aMinX, aMinZ, aMinX + 15, aMinZ + 15, aRandom, null, null);
    }
    /**
     * One area in mProbability gets a deposit: the bedrock at y 1 in the middle of the area becomes the ore, and with
     * indicators a small ore of the material sits just under the surface at a random spot within 24 blocks of it.
     */
    public boolean generate(net.minecraft.world.World aWorld, net.minecraft.world.chunk.Chunk aChunk, int aDimType, int aMinX, int aMinZ, int aMaxX, int aMaxZ, Random aRandom, net.minecraft.world.biome.BiomeGenBase[][] aBiomes, Set<String> aBiomeNames) {
        if (mMaterial == null || mProbability > 1 && aRandom.nextInt(mProbability) != 0) return false;
        int tX = aMinX + 8, tZ = aMinZ + 8;
        if (!gregapi.util.WD.bedrock(aWorld.func_147439_a(tX, 1, tZ))) return false;
        gregapi.util.WD.removeBedrock(aWorld, tX, 1, tZ);
        gregapi.util.WD.setOre(aWorld, tX, 1, tZ, mMaterial);
        if (mIndicatorRocks) {
            int tIndicatorX = aMinX + aRandom.nextInt(32) - 8, tIndicatorZ = aMinZ + aRandom.nextInt(32) - 8;
            gregapi.util.WD.setSmallOre(aWorld, tIndicatorX, aWorld.func_72976_f(tIndicatorX, tIndicatorZ) - 2, tIndicatorZ, mMaterial);
        }
        return true;
    }
}
