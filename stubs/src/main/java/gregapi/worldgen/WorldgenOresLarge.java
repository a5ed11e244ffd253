// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

public class WorldgenOresLarge {
    public int mMaxY;
    public int mMinY;
    public Object mTop;
    public Object mBottom;
    public Object mBetween;
    public Object mSpread;
    public Object mWeight;
    public Object mDensity;
    public Object mSize;
    public Object mName;
    public Object mDistance;
    public Object mIndicatorRocks;
}
