/*
 * Turns a lava block solid when a neighbour reacts with it, checking the block above and then the
 * four horizontal sides in a fixed order. Water, or a block reporting itself waterlogged, gives
 * one of two blocks depending on the lava's metadata. Lava resting on soul soil next to blue ice
 * becomes basalt. The first neighbour that matches decides the result, and on success a sound and
 * world effect follow.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public final class LavaMixing116 {
    /**
     * The order is above, then z-1, z+1, x-1, x+1, and the block below is never checked.
     */
    private static final int[][] SIDES = {
        {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}
    };

    public static void mix(Block lava, World w, int x, int y, int z) {
        // Runs on the server only, and only while the block there is still this lava block with
        // lava material.
        if (w.field_72995_K || w.func_147439_a(x, y, z) != lava || lava.func_149688_o() != Material.field_151587_i) {
            return;
        }
        boolean soul = w.func_72899_e(x, y - 1, z) && w.func_147439_a(x, y - 1, z) == EtFVanillaGapContent120.soulSoil;
        for (int[] side : SIDES) {
            int px = x + side[0], py = y + side[1], pz = z + side[2];
            if (!w.func_72899_e(px, py, pz)) {
                continue;
            }
            Block adjacent = w.func_147439_a(px, py, pz);
            Block result = null;
            if (adjacent.func_149688_o() == Material.field_151586_h || adjacent instanceof IWaterloggedBlock150 && ((IWaterloggedBlock150) adjacent).isWaterlogged(w, px, py, pz)) {
                // Metadata 0 is a source block and picks the first block, while any flowing level
                // picks the second.
                result = w.func_72805_g(x, y, z) == 0 ? Blocks.field_150343_Z : Blocks.field_150347_e;
            } else if (soul && adjacent == Backport120Content.blueIce) {
                result = EtFVanillaGapContent120.basalt;
            }
            if (result != null) {
                // Sound and effect follow only a successful set, but the method returns after the
                // first match either way.
                if (w.func_147465_d(x, y, z, result, 0, 3)) {
                    w.func_72908_a(x + 0.5, y + 0.5, z + 0.5, "htgt6:block.lava.extinguish", 0.5F, 2.6F + (w.field_73012_v.nextFloat() - w.field_73012_v.nextFloat()) * 0.8F);
                    w.func_72926_e(2000, x, y, z, 4);
                }
                return;
            }
        }
    }

    private LavaMixing116() {
    }
}
