/*
 * Keeps bedrock replacement, ore placement and block reads inside one 16x16 chunk column, given by
 * its minimum X and Z corner. Every method first checks inside(), so positions outside the column
 * are never read or written. removeBedrock fills an empty or bedrock position with the nearest
 * ore-hosting stone it finds above or beside it, or with a filler block that depends on the
 * dimension.
 */
package com.teltavel.htgt6.common;

import gregapi.code.ItemStackContainer;
import gregapi.data.CS;
import gregapi.oredict.OreDictMaterial;
import gregapi.util.WD;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public final class GT6BedrockChunkHooks {
    private GT6BedrockChunkHooks() {}

    /**
     * Masks to 0..15, negative results included: aX=3 gives -5 & 15 = 11, and aX=24 gives 16 & 15
     * = 0.
     */
    public static int indicatorOffset(int aX) {
        return (aX - 8) & 15;
    }

    private static boolean inside(int aX, int aZ, int aMinX, int aMinZ) {
        // True only for positions within the 16x16 chunk starting at aMinX/aMinZ.
        long tX = aX - (long) aMinX, tZ = aZ - (long) aMinZ;
        // Subtracting in long keeps the difference exact near the int limits, so a distant
        // coordinate cannot wrap into the 0..15 range.
        return tX >= 0L && tX < 16L && tZ >= 0L && tZ < 16L;
    }

    public static Block getBlock(World aWorld, int aX, int aY, int aZ, int aMinX, int aMinZ) {
        // Positions outside the column return Blocks.field_150350_a without querying the world.
        return inside(aX, aZ, aMinX, aMinZ) ? aWorld.func_147439_a(aX, aY, aZ) : Blocks.field_150350_a;
    }

    public static boolean removeBedrock(World aWorld, int aX, int aY, int aZ, int aMinX, int aMinZ) {
        if (!inside(aX, aZ, aMinX, aMinZ)) return false;
        Block tHere = aWorld.func_147439_a(aX, aY, aZ);
        // Only empty (CS.NB) or bedrock positions are replaced; any other block is left as it is
        // and the method returns false.
        if (tHere != CS.NB && !WD.bedrock(tHere)) return false;
        // Replace with a material suitable to the current dimension.
        Block tFilling = aWorld.field_73011_w.field_76574_g == -1 ? Blocks.field_150424_aL : Blocks.field_150348_b;
        // The outer loop is distance, so all five non-bottom sides are checked at distance 1
        // before distance 2, up to 6; the first match is the closest host.
        for (int i = 1; i < 7; i++) for (byte tSide : CS.ALL_SIDES_BUT_BOTTOM) {
            int tX = aX + CS.OFFSETS_X[tSide] * i, tY = aY + CS.OFFSETS_Y[tSide] * i, tZ = aZ + CS.OFFSETS_Z[tSide] * i;
            if (!inside(tX, tZ, aMinX, aMinZ)) continue;
            Block tBlock = aWorld.func_147439_a(tX, tY, tZ);
            // Empty positions, the filler itself and bedrock cannot act as hosts.
            if (tBlock != CS.NB && tBlock != tFilling && !WD.bedrock(tBlock)) {
                int tMeta = aWorld.func_72805_g(tX, tY, tZ);
                // A neighbour counts as a host only if its block and metadata are a key in the
                // normal-ore table, and that exact block and meta is copied here with flag 0.
                if (CS.BlocksGT.stoneToNormalOres.containsKey(new ItemStackContainer(tBlock, 1, tMeta))) return aWorld.func_147465_d(aX, aY, aZ, tBlock, tMeta, 0);
            }
        }
        // Used when no host is found within 6 blocks.
        return aWorld.func_147465_d(aX, aY, aZ, tFilling, 0, 0);
    }

    public static boolean setOre(World aWorld, int aX, int aY, int aZ, OreDictMaterial aMaterial, int aMinX, int aMinZ) {
        // The && short-circuits, so WD.setOre is never called for positions outside the column.
        return inside(aX, aZ, aMinX, aMinZ) && WD.setOre(aWorld, aX, aY, aZ, aMaterial);
    }

    public static boolean setSmallOre(World aWorld, int aX, int aY, int aZ, OreDictMaterial aMaterial, int aMinX, int aMinZ) {
        return inside(aX, aZ, aMinX, aMinZ) && WD.setSmallOre(aWorld, aX, aY, aZ, aMaterial);
    }
}
