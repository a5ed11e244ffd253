// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class WorldgenOresSmall {
    public Object mMaterial;
    public Object mMinY;
    public int mMaxY;
    public Object mAmount;
}
