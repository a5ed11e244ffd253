/*
 * Probe checks that the banner pattern fields are the items registered under their names. It
 * crafts patterns from paper and their charge items, checks the short pattern code of the crafted
 * item, and makes sure a wrong metadata crafts nothing.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.teltavel.htgt6.Launched;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start the banner pattern items are registered and paper with their charge crafts them. */
class BannerPatterns145Test {
    @Test
    void craftsThroughTheRegisteredRecipes() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(BannerPatterns145.flower, item("village_pillage_flower_banner_pattern"));
            assertSame(BannerPatterns145.globe, item("village_pillage_globe_banner_pattern"));
            ItemStack flower = craft(Items.field_151121_aF, new ItemStack(Blocks.field_150328_O, 1, 8));
            assertSame(BannerPatterns145.flower, flower.func_77973_b());
            assertEquals("flo", BannerPatterns145.code(flower.func_77973_b()));
            // The skull stack with metadata 4 and the paper still match with an empty cell between
            // them.
            assertSame(BannerPatterns145.creeper, craft(new ItemStack(Items.field_151144_bL, 1, 4), null, Items.field_151121_aF).func_77973_b());
            assertNull(craft(Items.field_151121_aF, new ItemStack(Blocks.field_150328_O, 1, 7)));
        }
    }
}
