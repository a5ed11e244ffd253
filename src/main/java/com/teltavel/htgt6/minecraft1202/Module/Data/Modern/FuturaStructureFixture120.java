/*
 * Checks random-spread structure placement over three seeds, eight placements and a 4x4 block of
 * regions. Each region's candidate chunk must fall in its window, be recognised by isCandidate,
 * stay separation chunks from the next region's candidate, and get a repeatable random. It then
 * counts buried treasure and pillager outpost passes over 128x128 chunks against rough expected
 * ranges. Last, it confirms the three generator classes extend the vanilla ones.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.common.util.StructurePlacement120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaStructureGenerators120;

import net.minecraft.world.gen.structure.MapGenMineshaft;
import net.minecraft.world.gen.structure.MapGenScatteredFeature;
import net.minecraft.world.gen.structure.MapGenStronghold;

/** Random-spread candidates, their spacing, the per-chunk structure filters and the vanilla generator classes. */
final class FuturaStructureFixture120 {
    static void validate() throws Exception {
        StructurePlacement120.Placement[] placements = {StructurePlacement120.VILLAGE, StructurePlacement120.PILLAGER_OUTPOST,
                StructurePlacement120.WOODLAND_MANSION, StructurePlacement120.ANCIENT_CITY, StructurePlacement120.SHIPWRECK,
                StructurePlacement120.RUINED_PORTAL, StructurePlacement120.NETHER_FOSSIL, StructurePlacement120.NETHER_COMPLEX};
        // Counts region checks for the summary: 3 seeds x 8 placements x 16 regions gives 384.
        int regions = 0;
        for (long seed : new long[] {0L, 1202L, -918237L}) for (StructurePlacement120.Placement p : placements) {
            // rx and rz run from -2 to 1, so negative regions and the step across zero are both
            // covered.
            for (int rx = -2; rx <= 1; rx++) for (int rz = -2; rz <= 1; rz++) {
                // c[0] and c[1] are the candidate chunk x and z; with spacing 32 and separation 8,
                // region rx -1 allows c[0] from -32 to -9.
                int[] c = StructurePlacement120.candidate(seed, rx, rz, p);
                // One candidate per region, offset below spacing - separation on each axis.
                require(c[0] >= rx * p.spacing && c[0] < rx * p.spacing + p.spacing - p.separation
                        && c[1] >= rz * p.spacing && c[1] < rz * p.spacing + p.spacing - p.separation, "candidate window");
                // The region's last chunk column, spacing - 1 in, lies outside the window whenever
                // separation is at least 1, so it must not be a candidate.
                require(StructurePlacement120.isCandidate(seed, c[0], c[1], p)
                        && !StructurePlacement120.isCandidate(seed, rx * p.spacing + p.spacing - 1, c[1], p), "isCandidate");
                // Neighbouring regions' candidates keep at least separation chunks apart on that axis.
                require(StructurePlacement120.candidate(seed, rx + 1, rz, p)[0] - c[0] >= p.separation
                        && StructurePlacement120.candidate(seed, rx, rz + 1, p)[1] - c[1] >= p.separation, "separation");
                // Two separate calls with the same inputs must start from the same state.
                require(StructurePlacement120.randomAfterCandidate(seed, rx, rz, p).nextLong()
                        == StructurePlacement120.randomAfterCandidate(seed, rx, rz, p).nextLong(), "structure random");
                regions++;
            }
        }
        // Both counts use seed 1202 over chunks -64..63 on each axis, 16384 chunks in all.
        int treasure = 0, outposts = 0;
        for (int cx = -64; cx < 64; cx++) for (int cz = -64; cz < 64; cz++) {
            if (StructurePlacement120.buriedTreasurePasses(1202L, cx, cz)) treasure++;
            boolean outpost = StructurePlacement120.pillagerOutpostFrequencyPasses(1202L, cx, cz);
            // One answer per 16x16-chunk block.
            require(outpost == StructurePlacement120.pillagerOutpostFrequencyPasses(1202L, cx & ~15, cz & ~15), "outpost block");
            // Counting only chunks whose x and z are multiples of 16 counts each 16x16 block once:
            // 128 / 16 = 8 per axis gives 64 blocks.
            if (outpost && (cx & 15) == 0 && (cz & 15) == 0) outposts++;
        }
        // 16384 chunks at chance 0.01 and 64 blocks at one in five, with wide margins.
        require(treasure > 80 && treasure < 250, "buried treasure chance " + treasure);
        require(outposts > 2 && outposts < 30, "outpost frequency " + outposts);
        // Casting to Object makes each instanceof a run-time check of the class hierarchy;
        // Stronghold is given null for its one argument.
        require((Object) new FuturaStructureGenerators120.Mineshaft() instanceof MapGenMineshaft
                && (Object) new FuturaStructureGenerators120.Stronghold(null) instanceof MapGenStronghold
                && (Object) new FuturaStructureGenerators120.Scattered() instanceof MapGenScatteredFeature, "vanilla structure generators");
        System.out.println("Futura structures OK: " + regions + " regions, separation, treasure " + treasure + "/16384, outposts " + outposts + "/64");
    }

    /**
     * Throws AssertionError with the message when the check is false.
     */
    private static void require(boolean value, String message) {
        if (!value) throw new AssertionError(message);
    }
}
