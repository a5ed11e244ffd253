/*
 * Probe checks the Nether Update registrations by name. Ancient debris and the netherite ingot
 * must be the static fields of the gap content; the other blocks and items only need to exist. One
 * crimson stem alone in the grid must craft four crimson planks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.teltavel.htgt6.Launched;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start the Nether Update's woods, blocks and netherite are registered, and a stem crafts into its planks. */
class NetherWoodContent116Test {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(EtFVanillaGapContent120.ancientDebris, block("backport_1_20_ancient_debris"));
            // Only non-null is checked here, because the test compares these entries with no
            // field.
            assertNotNull(block("backport_1_20_respawn_anchor"));
            assertNotNull(block("backport_1_20_lodestone"));
            assertSame(EtFVanillaGapContent120.netheriteIngot, item("backport_1_20_netherite_ingot"));
            assertNotNull(item("backport_1_20_warped_fungus_on_a_stick"));
            ItemStack planks = craft(block("backport_1_20_crimson_stem"));
            assertSame(Item.func_150898_a(block("backport_1_20_crimson_planks")), planks.func_77973_b());
            assertEquals(4, planks.field_77994_a);
        }
    }
}
