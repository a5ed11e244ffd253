// Stand-in for gregapi (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

import java.util.*;
import gregapi.oredict.OreDictMaterial;
import net.minecraft.world.World;

public class WorldgenOresSmall extends WorldgenObject {
    public final OreDictMaterial mMaterial;
    public final int mMinY, mMaxY, mAmount;
    @SafeVarargs
    public WorldgenOresSmall(String aName, boolean aDefault, int aMinY, int aMaxY, int aAmount, OreDictMaterial aMaterial, List<WorldgenObject>... aLists) {
        super(aName, aDefault, aLists); mMinY = aMinY; mMaxY = Math.max(aMinY, aMaxY); mAmount = aAmount; mMaterial = aMaterial;
    }
    /** Places mAmount small ores at random spots of the area between mMinY and mMaxY. */
    @Override public boolean generate(World aWorld, int aDimType, int aMinX, int aMinZ, Random aRandom) {
        boolean placed = false;
        for (int i = 0; i < mAmount; i++) placed |= gregapi.util.WD.setSmallOre(aWorld, aMinX + aRandom.nextInt(16), mMinY + aRandom.nextInt(mMaxY - mMinY + 1), aMinZ + aRandom.nextInt(16), mMaterial);
        return placed;
    }
}
