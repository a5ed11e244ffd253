package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120PointedDripstone;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;

public final class Dripstone117 {

    /**
     * Random tick of an empty-able cauldron: looks up to 11 blocks above for a downward
     * dripstone tip and fills the cauldron with the fluid above the dripstone's root.
     */
    public static void cauldronTick(World w, int x, int y, int z, Random random) {
        // Only a plain cauldron can receive drips; lava and powder snow cauldrons skip the scan.
        if (w.field_72995_K || w.func_147439_a(x, y, z) != Blocks.field_150383_bp) return;
        // Scans y+1 through y+11, stopping at the world top or at an unloaded position.
        for (int tip = y + 1; tip <= y + 11 && tip < w.func_72800_K(); ++tip) {
            if (!w.func_72899_e(x, tip, z)) return;
            Block tipBlock = w.func_147439_a(x, tip, z);
            if (tipBlock instanceof BlockBackport120PointedDripstone) {
                int meta = w.func_72805_g(x, tip, z);
                // Only a downward tip at thickness 0 that isn't waterlogged drips; any other
                // dripstone ends the scan.
                if (!BlockBackport120PointedDripstone.isDown(meta)
                        || BlockBackport120PointedDripstone.thickness(meta) != 0
                        || ((BlockBackport120PointedDripstone) tipBlock).isWaterlogged(w, x, tip, z)) return;
                Block fluid = BlockBackport120PointedDripstone.sourceFluidAboveRoot(w, x, tip, z);
                if (fluid != Blocks.field_150355_j && fluid != Blocks.field_150353_l) return;
                // Sound only on a real change of the cauldron
                Block before = w.func_147439_a(x, y, z);
                int beforeMeta = w.func_72805_g(x, y, z);
                Cauldrons117.receiveDrip(w, x, y, z, fluid);
                if (w.func_147439_a(x, y, z) != before || w.func_72805_g(x, y, z) != beforeMeta)
                    w.func_72908_a(x + 0.5, y + 0.5, z + 0.5,
                            "htgt6:block.pointed_dripstone.drip_" + (fluid == Blocks.field_150353_l ? "lava" : "water") + "_into_cauldron",
                            1.0f, 1.0f);
                // The first dripstone found decides; the scan never looks past it.
                return;
            }
            if (!w.func_147437_c(x, tip, z)) return; // a non-air block in between stops the drip
        }
    }

    private Dripstone117() {}
}
