package com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageComposter120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityPillager;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityRavager;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** After the start Village & Pillage's workstations, tile entities, entities and recipes are registered. */
class VillageAndPillageUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(VillagePillageContent.composter, block("village_pillage_composter"));
            assertSame(VillagePillageContent.campfire, block("village_pillage_campfire"));
            assertSame(VillagePillageContent.crossbow, item("village_pillage_crossbow"));
            assertSame(TileEntityVillageComposter120.class, GameRegistry.getTileEntity("htgt6:village_pillage_composter"));
            assertEquals(20, EntityRegistry.instance().lookupModSpawn(EntityPillager.class, false).modId);
            assertEquals(21, EntityRegistry.instance().lookupModSpawn(EntityRavager.class, false).modId);
            assertTrue(VillageAndPillageUpdate.isInitialized());
            ItemStack crossbow = craft(Items.field_151055_y, Items.field_151042_j, Items.field_151055_y,
                Items.field_151007_F, Blocks.field_150479_bC, Items.field_151007_F, null, Items.field_151055_y, null);
            assertSame(VillagePillageContent.crossbow, crossbow.func_77973_b());
        }
    }
}
