// Stand-in for GregTech 6's API (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

import java.util.*;
import gregapi.oredict.OreDictMaterial;

/** A large vein of four materials: top, bottom, between and spread. */
public class WorldgenOresLarge extends WorldgenObject {
    public final int mMinY, mMaxY, mWeight, mDensity, mDistance;
    public final short mSize;
    public final boolean mIndicatorRocks;
    public final OreDictMaterial mTop, mBottom, mBetween, mSpread;
    @SafeVarargs
    public WorldgenOresLarge(String aName, boolean aDefault, boolean aIndicatorRocks, int aMinY, int aMaxY, int aWeight, int aDensity, int aSize, OreDictMaterial aTop, OreDictMaterial aBottom, OreDictMaterial aBetween, OreDictMaterial aSpread, List<WorldgenObject>... aLists) {
        super(aName, aDefault, aLists);
        mIndicatorRocks = aIndicatorRocks; mMinY = aMinY; mMaxY = aMaxY; mWeight = aWeight; mDensity = aDensity; mDistance = 0;
        mSize = (short) aSize;
        mTop = aTop; mBottom = aBottom; mBetween = aBetween; mSpread = aSpread;
    }
    @SafeVarargs
    public WorldgenOresLarge(String aName, boolean aDefault, int aMinY, int aMaxY, int aWeight, int aDensity, int aSize, OreDictMaterial aTop, OreDictMaterial aBottom, OreDictMaterial aBetween, OreDictMaterial aSpread, List<WorldgenObject>... aLists) {
        this(aName, aDefault, true, aMinY, aMaxY, aWeight, aDensity, aSize, aTop, aBottom, aBetween, aSpread, aLists);
    }
    /** The vein anchored at the middle of the area, placed where it reaches into the area. */
    @Override public boolean generate(net.minecraft.world.World aWorld, int aDimType, int aMinX, int aMinZ, Random aRandom) {
        return generate(aWorld, aWorld.func_72938_d(aMinX, aMinZ), aMinX, aMinZ, aMinX + 15, aMinZ + 15, aMinX + 8, aMinZ + 8, aRandom);
    }
    /**
     * The vein anchored at aX/aZ: it reaches up to mSize blocks (rolled per side, the z sides per column) past a 16-block
     * core, starts at a random height between mMinY and mMaxY, and in each column of the area (one in mDensity) holds
     * two blocks of mBottom, three of mBetween, three of mTop above them, and now and then one of mSpread. Ores go only
     * into stone (see WD). True when the vein reaches the area.
     */
    public boolean generate(net.minecraft.world.World aWorld, net.minecraft.world.chunk.Chunk aChunk, int aMinX, int aMinZ, int aMaxX, int aMaxZ, int aX, int aZ, Random aRandom) {
        if (mTop == null || mBottom == null || mBetween == null || mSpread == null) return false;
        int tMinX = aX - aRandom.nextInt(mSize);
        int tMaxX = aX + 16 + aRandom.nextInt(mSize);
        int tMinY = mMinY + aRandom.nextInt(Math.max(1, mMaxY - mMinY - 7));
        for (int tX = Math.max(tMinX, aMinX); tX <= Math.min(tMaxX, aMaxX); tX++) {
            int tMinZ = aZ - aRandom.nextInt(mSize);
            int tMaxZ = aZ + 16 + aRandom.nextInt(mSize);
            for (int tZ = Math.max(tMinZ, aMinZ); tZ <= Math.min(tMaxZ, aMaxZ); tZ++) {
                if (mDensity > 1 && aRandom.nextInt(mDensity) != 0) continue;
                for (int i = 0; i < 2; i++) gregapi.util.WD.setOre(aWorld, tX, tMinY + i, tZ, mBottom.mID);
                for (int i = 2; i < 5; i++) gregapi.util.WD.setOre(aWorld, tX, tMinY + i, tZ, mBetween.mID);
                for (int i = 5; i < 8; i++) gregapi.util.WD.setOre(aWorld, tX, tMinY + i, tZ, mTop.mID);
                if (aRandom.nextInt(7) == 0) gregapi.util.WD.setOre(aWorld, tX, tMinY + aRandom.nextInt(8), tZ, mSpread.mID);
            }
        }
        return tMinX <= aMaxX && tMaxX >= aMinX;
    }
}
