// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class WorldgenOresBedrock {
    public Object mMaterial;
    public Object mProbability;
    public Object mIndicatorRocks;
    public boolean mIndicatorFlowers;
    public Object mFlower;
    public Object mFlowerMeta;
}
