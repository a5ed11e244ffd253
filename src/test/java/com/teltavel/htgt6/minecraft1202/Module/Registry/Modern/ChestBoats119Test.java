/*
 * Probe checks that each content field is the same object the registry returns for its name, and
 * that the frogspawn and sculk sensor tile entities are registered. The frogspawn id has no
 * namespace, while the sculk sensor id has one. It checks that index 2 of the chest boat items is
 * registered as the birch chest boat and that the chest boat entity has its declared mod id.
 * Finally, crafting boat item 2 with a chest yields that same chest boat.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Modern;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityFrogspawn119;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120SculkSensor;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.init.Blocks;
import org.junit.jupiter.api.Test;

/** After the start the Wild Update's mud, mangrove, sculk and frogspawn are registered, and a boat and a chest craft into a chest boat. */
class ChestBoats119Test {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(Backport120Content.mud, block("backport_1_20_mud"));
            assertSame(Backport120Content.mangroveRoots, block("backport_1_20_mangrove_roots"));
            assertSame(Backport120Content.sculkSensor, block("backport_1_20_sculk_sensor"));
            assertSame(Backport120Content.frogspawn, block("backport_1_20_frogspawn"));
            assertSame(TileEntityFrogspawn119.class, GameRegistry.getTileEntity("HTGT6Frogspawn119"));
            assertSame(TileEntityBackport120SculkSensor.class, GameRegistry.getTileEntity("htgt6:backport_1_20_sculk_sensor"));
            assertSame(ChestBoats119.ITEMS[2], item("birch_chest_boat"));
            assertEquals(ChestBoats119.ENTITY_ID, EntityRegistry.instance().lookupModSpawn(EntityChestBoat119.class, false).modId);
            // Boat index 2 crafts into chest boat index 2, so the wood order of
            // CombatContent.boatItem must match ChestBoats119.ITEMS.
            assertSame(ChestBoats119.ITEMS[2], craft(CombatContent.boatItem(2), Blocks.field_150486_ae).func_77973_b());
        }
    }
}
