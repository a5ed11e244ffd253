/*
 * Feeds MigrationDispatcher.interceptMissingMappings a batch of missing mappings and reads the
 * action or target it gives each one.
 */
package com.teltavel.htgt6.common.Migaration;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.event.FMLMissingMappingsEvent;
import cpw.mods.fml.common.event.FMLMissingMappingsEvent.Action;
import cpw.mods.fml.common.event.FMLMissingMappingsEvent.MissingMapping;
import cpw.mods.fml.common.registry.GameRegistry;
import java.util.Arrays;
import net.minecraft.item.Item;
import org.junit.jupiter.api.Test;

/** Old Amun-Ra ids of either spelling move to the embedded mod, mod ids match without case, and the aquifer water goes to its placeholder. */
class LegacyRegistryNamesTest {
    @Test
    void legacyIdsOfEitherSpellingFindTheirNewHome() {
        Item shard = new Item();
        // The item is registered under the mod id "GalacticraftAmunRa", which the old "AmunRa" and
        // "amunra" prefixes are expected to reach.
        GameRegistry.registerItem(shard, "legacy_test_shard", "GalacticraftAmunRa");
        MissingMapping upper = new MissingMapping(GameRegistry.Type.ITEM, "AmunRa:legacy_test_shard");
        MissingMapping lower = new MissingMapping(GameRegistry.Type.ITEM, "amunra:legacy_test_shard");
        // The same name asked for as a block is left at DEFAULT, so the item registration counts
        // only for item mappings.
        MissingMapping asBlock = new MissingMapping(GameRegistry.Type.BLOCK, "AmunRa:legacy_test_shard");
        MissingMapping aquifer = new MissingMapping(GameRegistry.Type.BLOCK, "htgt6:backport_1_20_aquifer_water");
        // An id with nothing after the colon is left at DEFAULT.
        MissingMapping noPath = new MissingMapping(GameRegistry.Type.ITEM, "AmunRa:");

        MigrationDispatcher.interceptMissingMappings(new FMLMissingMappingsEvent(Arrays.asList(upper, lower, asBlock, aquifer, noPath)));

        assertSame(shard, upper.getTarget());
        assertSame(shard, lower.getTarget());
        assertEquals(Action.DEFAULT, asBlock.getAction());
        assertSame(LegacyGroundwaterMigration.LEGACY, aquifer.getTarget());
        assertEquals(Action.DEFAULT, noPath.getAction());
    }
}
