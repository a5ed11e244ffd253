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
import com.mojang.authlib.GameProfile;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start Update Aquatic's kelp, coral, conduit and sea mobs are registered. */
class AquaticUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    /** A player right-clicks stone holding the conduit: it is placed, and the block holds the conduit tile. */
    @Test
    void conduitIsPlaced() throws Exception {
        Launched.call(Conduit.class);
    }

    static class Conduit implements Runnable {
        public void run() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147449_b(920, 63, 920, Blocks.field_150348_b);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "diver"), new ItemInWorldManager());
            ItemStack stack = new ItemStack(block("conduit"));
            assertTrue(player.field_71134_c.func_73078_a(player, world, stack, 920, 63, 920, 1, 0.5F, 1.0F, 0.5F));
            assertSame(OceanContent.conduit, world.func_147439_a(920, 64, 920));
            assertInstanceOf(TileEntityConduit120.class, world.func_147438_o(920, 64, 920));
        }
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
