// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class StoneLayerOres {
    public Object mMaterial;
    public Object mMinY;
    public Object mMaxY;
    public Object mChance;
    public java.util.List mBiomes;
}
