// Stand-in for GregTech 6's API (gregapi.worldgen): only what this project calls.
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
    @Override public boolean generate(World aWorld, int aDimType, int aMinX, int aMinZ, Random aRandom) {
        return generate(aWorld, aWorld.func_72938_d(aMinX, aMinZ), aDimType, aMinX, aMinZ, aMinX + 15, aMinZ + 15, aRandom, null, null);
    }
    /** Places mAmount small ores at random spots of the area between mMinY and mMaxY. */
    public boolean generate(World aWorld, net.minecraft.world.chunk.Chunk aChunk, int aDimType, int aMinX, int aMinZ, int aMaxX, int aMaxZ, Random aRandom, net.minecraft.world.biome.BiomeGenBase[][] aBiomes, Set<String> aBiomeNames) {
        boolean placed = false;
        for (int i = 0; i < mAmount; i++) placed |= gregapi.util.WD.setSmallOre(aWorld, aMinX + aRandom.nextInt(aMaxX - aMinX + 1), mMinY + aRandom.nextInt(mMaxY - mMinY + 1), aMinZ + aRandom.nextInt(aMaxZ - aMinZ + 1), mMaterial);
        return placed;
    }
}
