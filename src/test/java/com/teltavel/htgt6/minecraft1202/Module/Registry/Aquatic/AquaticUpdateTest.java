package com.teltavel.htgt6.minecraft1202.Module.Registry.Aquatic;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.TileEntityConduit120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityPhantom120;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import cpw.mods.fml.common.registry.EntityRegistry;
import cpw.mods.fml.common.registry.GameRegistry;
import org.junit.jupiter.api.Test;

/** After the start Update Aquatic's kelp, coral, conduit and sea mobs are registered. */
class AquaticUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(OceanContent.kelp, block("kelp"));
            assertSame(OceanContent.kelpPlant, block("kelp_plant"));
            assertSame(OceanContent.marinePlant, block("marine_plant"));
            assertNotNull(block("tube_coral_wall_fan"));
            assertSame(OceanContent.phantomMembrane, item("phantom_membrane"));
            assertSame(TileEntityConduit120.class, GameRegistry.getTileEntity("htgt6:Conduit120"));
            assertEquals(AquaticUpdate.FIRST_MOD_ENTITY_ID, EntityRegistry.instance().lookupModSpawn(EntityDrowned.class, false).modId);
            assertEquals(38, EntityRegistry.instance().lookupModSpawn(EntityPhantom120.class, false).modId);
        }
    }
}
