// Stand-in for GregTech 6's API (gregapi.worldgen): only what this project calls.
package gregapi.worldgen;

import java.util.*;
import net.minecraft.world.World;

/** GT6's world generator: registered with FML, it hands each populated chunk of the overworld, the Nether and the End that world's generator lists. */
public class GT6WorldGenerator implements cpw.mods.fml.common.IWorldGenerator {
    public static boolean TFC, PFAA;
    @Override public void generate(Random aRandom, int aChunkX, int aChunkZ, World aWorld, net.minecraft.world.chunk.IChunkProvider aGenerator, net.minecraft.world.chunk.IChunkProvider aProvider) {
        int tMinX = aChunkX << 4, tMinZ = aChunkZ << 4;
        switch (aWorld.field_73011_w.field_76574_g) {
            case 0 -> generate(aWorld, tMinX, tMinZ, true);
            case -1 -> generate(new WorldGenContainer(gregapi.data.CS.GEN_NETHER, gregapi.data.CS.ORE_NETHER, -1, aWorld, tMinX, tMinZ));
            case 1 -> generate(new WorldGenContainer(gregapi.data.CS.GEN_END, gregapi.data.CS.ORE_END, 1, aWorld, tMinX, tMinZ));
            default -> { }
        }
    }
    /** Runs the container now. */
    public static void generate(WorldGenContainer aContainer) { aContainer.run(); }
    /** Generates the overworld generators for the area at aMinX/aMinZ, with a large vein when aLargeOres. */
    public static void generate(World aWorld, int aMinX, int aMinZ, boolean aLargeOres) {
        generate(new WorldGenContainer(gregapi.data.CS.GEN_OVERWORLD, aLargeOres ? gregapi.data.CS.ORE_OVERWORLD : null, 0, aWorld, aMinX, aMinZ));
    }

    /** One chunk's generation: the normal generators, then one large vein picked by weight. */
    public static class WorldGenContainer implements Runnable {
        public final List<WorldgenObject> mGenNormal, mGenLargeOres;
        public final int mDimType, mMinX, mMinZ;
        public final World mWorld;
        public WorldGenContainer(List<WorldgenObject> aGenNormal, List<WorldgenObject> aGenLargeOres, int aDimType, World aWorld, int aMinX, int aMinZ) {
            mGenNormal = aGenNormal; mGenLargeOres = aGenLargeOres; mDimType = aDimType; mWorld = aWorld; mMinX = aMinX; mMinZ = aMinZ;
        }
        @Override public void run() {
            Random tRandom = new Random(mWorld.func_72905_C() ^ (mMinX * 341873128712L + mMinZ * 132897987541L));
            if (mGenNormal != null) for (WorldgenObject g : new ArrayList<>(mGenNormal)) if (g.enabled(mWorld, mDimType)) g.generate(mWorld, mDimType, mMinX, mMinZ, tRandom);
            if (mGenLargeOres == null) return;
            List<WorldgenOresLarge> tVeins = new ArrayList<>(); int tTotal = 0;
            for (WorldgenObject g : mGenLargeOres) if (g instanceof WorldgenOresLarge && g.enabled(mWorld, mDimType) && ((WorldgenOresLarge) g).mWeight > 0) { tVeins.add((WorldgenOresLarge) g); tTotal += ((WorldgenOresLarge) g).mWeight; }
            if (tTotal <= 0) return;
            int tPick = tRandom.nextInt(tTotal);
            for (WorldgenOresLarge v : tVeins) if ((tPick -= v.mWeight) < 0) { v.generate(mWorld, mDimType, mMinX, mMinZ, tRandom); return; }
        }
    }
}
