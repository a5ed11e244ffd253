/*
 * Probe checks that the templates and netherite gear are registered by name, and that patterns and
 * upgrades map template and diamond items to their pattern name and netherite item. It crafts a
 * template from one template ringed by seven diamonds around a base block, expecting two back. It
 * then upgrades a damaged, named diamond sword and expects the same damage and name on the
 * netherite sword. An item with no upgrade entry gives null.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start the smithing templates and netherite gear are registered, a template duplicates through the crafting grid, and the upgrade keeps the item's damage and tag. */
class SmithingContent120Test {
    @Test
    void craftsThroughTheRegisteredRecipes() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(SmithingContent120.upgradeTemplate, item("netherite_upgrade_smithing_template"));
            Item sentry = item("sentry_armor_trim_smithing_template");
            assertEquals("sentry", SmithingContent120.patterns.get(sentry));
            Item sword = item("netherite_sword");
            assertSame(sword, SmithingContent120.upgrades.get(Items.field_151048_u));
            Item d = Items.field_151045_i, t = SmithingContent120.upgradeTemplate;
            // Seven diamonds surround the template in the top middle and a base block in the
            // centre. The result is two templates, so the one put in comes back along with a copy.
            ItemStack two = craft(d, t, d, d, Blocks.field_150424_aL, d, d, d, d);
            assertSame(t, two.func_77973_b());
            assertEquals(2, two.field_77994_a);
            assertSame(sentry, craft(d, sentry, d, d, Blocks.field_150347_e, d, d, d, d).func_77973_b());

            // Damage 5 and a tag with Name "Edge" go in. The assertions below require upgrade to
            // carry both over to the netherite sword.
            ItemStack diamond = new ItemStack(Items.field_151048_u, 1, 5);
            diamond.func_77982_d(new NBTTagCompound());
            diamond.func_77978_p().func_74778_a("Name", "Edge");
            ItemStack netherite = SmithingContent120.upgrade(diamond);
            assertSame(sword, netherite.func_77973_b());
            assertEquals(5, netherite.func_77960_j());
            assertEquals("Edge", netherite.func_77978_p().func_74779_i("Name"));
            // An iron ingot has no entry in upgrades, so upgrade returns null instead of throwing.
            assertNull(SmithingContent120.upgrade(new ItemStack(Items.field_151042_j)));
            // The netherite ingot used by smithing must be the same registered item the gap
            // content holds.
            assertSame(EtFVanillaGapContent120.netheriteIngot, item("backport_1_20_netherite_ingot"));
        }
    }
}
