// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

import java.util.*;
import gregapi.oredict.OreDictMaterial;

/** A large vein of four materials: top, bottom, between and spread. */
public class WorldgenOresLarge extends WorldgenObject {
    public final int mMinY, mMaxY, mWeight, mDensity, mSize, mDistance;
    public final boolean mIndicatorRocks;
    public final OreDictMaterial mTop, mBottom, mBetween, mSpread;
    @SafeVarargs
    public WorldgenOresLarge(String aName, boolean aDefault, boolean aIndicatorRocks, int aMinY, int aMaxY, int aWeight, int aDensity, int aSize, OreDictMaterial aTop, OreDictMaterial aBottom, OreDictMaterial aBetween, OreDictMaterial aSpread, List<WorldgenObject>... aLists) {
        super(aName, aDefault, aLists);
        mIndicatorRocks = aIndicatorRocks; mMinY = aMinY; mMaxY = aMaxY; mWeight = aWeight; mDensity = aDensity; mSize = aSize; mDistance = 0;
        mTop = aTop; mBottom = aBottom; mBetween = aBetween; mSpread = aSpread;
    }
    @SafeVarargs
    public WorldgenOresLarge(String aName, boolean aDefault, int aMinY, int aMaxY, int aWeight, int aDensity, int aSize, OreDictMaterial aTop, OreDictMaterial aBottom, OreDictMaterial aBetween, OreDictMaterial aSpread, List<WorldgenObject>... aLists) {
        this(aName, aDefault, true, aMinY, aMaxY, aWeight, aDensity, aSize, aTop, aBottom, aBetween, aSpread, aLists);
    }
}
