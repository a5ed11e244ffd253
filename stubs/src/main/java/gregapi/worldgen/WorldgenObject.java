// Stand-in for GregTech 6's API (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

import java.util.*;
import net.minecraft.world.World;

/** A named generator that adds itself to the given lists. */
public class WorldgenObject {
    public final String mName, mCategory;
    public boolean mEnabled, mInvalid;
    public final Map<Integer, Boolean> mDimEnabled = new HashMap<>();
    @SafeVarargs
    public WorldgenObject(String aName, boolean aDefault, List<WorldgenObject>... aLists) {
        mName = aName; mCategory = aName; mEnabled = aDefault;
        if (aLists != null) for (List<WorldgenObject> l : aLists) if (l != null) l.add(this);
    }
    public boolean enabled(World aWorld, int aDimType) { return mEnabled && !mInvalid; }
    /** Generates into the 16x16 area at aMinX/aMinZ; true if anything was placed. */
    public boolean generate(World aWorld, int aDimType, int aMinX, int aMinZ, Random aRandom) { return false; }
    @Override public String toString() { return mName; }
}
