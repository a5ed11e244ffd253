/*
 * Runs a probe inside the launched start and checks that ExplorationContent112's observer, red
 * shulker box and totem, the shulker box tile entity and two entities are registered under the
 * expected names and ids. It also checks that a recipe makes the plain shulker box.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration.TileEntityShulkerBox112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityVindicator112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start the Exploration Update's blocks, items, tile entity, entities and recipes are registered. */
class ExplorationUpdate112Test {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(ExplorationContent112.observer, block("exploration_observer"));
            // Index 14 of coloredShulkerBoxes must be the block registered as the red box.
            assertSame(ExplorationContent112.coloredShulkerBoxes[14], block("exploration_red_shulker_box"));
            assertSame(ExplorationContent112.totemOfUndying, item("exploration_totem_of_undying"));
            assertSame(TileEntityShulkerBox112.class, GameRegistry.getTileEntity("htgt6:exploration_shulker_box"));
            // The vindicator's mod-specific entity id must be 22, while the llama is only checked
            // for having a registration at all.
            assertEquals(22, EntityRegistry.instance().lookupModSpawn(EntityVindicator112.class, false).modId);
            assertNotNull(EntityRegistry.instance().lookupModSpawn(EntityLlama112.class, false));
            // Shells in the second and eighth positions with Blocks.field_150486_ae in the fifth,
            // and every other position empty, must craft the shulker box's item.
            ItemStack box = craft(null, ExplorationContent112.shulkerShell, null, null, Blocks.field_150486_ae, null, null, ExplorationContent112.shulkerShell);
            assertSame(Item.func_150898_a(ExplorationContent112.shulkerBox), box.func_77973_b());
        }
    }
}
