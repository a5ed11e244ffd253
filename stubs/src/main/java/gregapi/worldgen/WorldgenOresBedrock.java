// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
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
}
