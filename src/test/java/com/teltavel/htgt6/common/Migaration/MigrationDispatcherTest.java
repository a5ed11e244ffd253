/*
 * Checks that old "HTGT6:" ids are remapped to the same name under the backport mod, that a
 * removed dust is ignored, and that an unknown name is left to FML's default.
 */
package com.teltavel.htgt6.common.Migaration;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.event.FMLMissingMappingsEvent;
import cpw.mods.fml.common.event.FMLMissingMappingsEvent.Action;
import cpw.mods.fml.common.event.FMLMissingMappingsEvent.MissingMapping;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.Arrays;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import org.junit.jupiter.api.Test;

class MigrationDispatcherTest {
    @Test
    void remapsOldHtgt6NamesToTheBackportModAndIgnoresRemovedDusts() {
        Block moved = new Block(Material.field_151576_e);
        String previous = GameRegistry.activeModId;
        // The active mod id is swapped so that the block is registered under the backport mod, and
        // it is set back in finally so later registrations keep their owner.
        GameRegistry.activeModId = "Minecraft_1.20.2";
        try {
            GameRegistry.registerBlock(moved, "migration_test_block");
        } finally {
            GameRegistry.activeModId = previous;
        }
        MissingMapping block = new MissingMapping(GameRegistry.Type.BLOCK, "HTGT6:migration_test_block");
        MissingMapping dust = new MissingMapping(GameRegistry.Type.ITEM, "HTGT6:dustPtCl");
        MissingMapping unknown = new MissingMapping(GameRegistry.Type.BLOCK, "HTGT6:never_existed");

        MigrationDispatcher.interceptMissingMappings(new FMLMissingMappingsEvent(Arrays.asList(block, dust, unknown)));

        assertEquals(Action.REMAP, block.getAction());
        assertSame(moved, block.getTarget());
        // The removed dust's mapping is marked IGNORE, with no remap target.
        assertEquals(Action.IGNORE, dust.getAction());
        assertEquals(Action.DEFAULT, unknown.getAction());
    }
}
