/*
 * Runs a probe inside the launched start and checks that CombatContent's own objects are what come
 * back from lookups by name: StartedContent's block and item helpers, GameRegistry for the gateway
 * tile entity and EntityRegistry for the shulker. It also checks that a crafting grid of popped
 * chorus fruit yields purpur blocks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Combat;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityEndGateway;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulker;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start the Combat Update's blocks, items, tile entities, entities and recipes are registered. */
class CombatUpdateTest {
    @Test
    void combatContentIsRegisteredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(CombatContent.purpurBlock, block("purpur_block"));
            assertSame(CombatContent.endRod, block("end_rod"));
            assertSame(CombatContent.shield, item("shield"));
            assertSame(CombatContent.elytra, item("elytra"));
            assertSame(TileEntityEndGateway.class, GameRegistry.getTileEntity("htgt6:EndGateway19"));
            // The shulker must be registered under the mod-specific entity id 14.
            assertEquals(14, EntityRegistry.instance().lookupModSpawn(EntityCombatShulker.class, false).modId);
            // Four popped chorus fruits with the third position left empty must craft a stack of
            // four purpur block items.
            ItemStack purpur = craft(CombatContent.poppedChorusFruit, CombatContent.poppedChorusFruit, null,
                CombatContent.poppedChorusFruit, CombatContent.poppedChorusFruit);
            assertSame(net.minecraft.item.Item.func_150898_a(CombatContent.purpurBlock), purpur.func_77973_b());
            assertEquals(4, purpur.field_77994_a);
        }
    }
}
