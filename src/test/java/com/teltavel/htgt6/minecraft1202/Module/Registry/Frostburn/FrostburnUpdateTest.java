package com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Frostburn.ContainerStructure120;
import java.util.UUID;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start the Frostburn Update's magma, bone and nether wart blocks are registered with their recipes. */
class FrostburnUpdateTest {
    @Test
    void registeredFromTheStart() throws Exception {
        Launched.call(Probe.class);
    }

    static class Probe implements Runnable {
        public void run() {
            assertSame(FrostburnContent.magmaBlock, block("magma"));
            assertSame(FrostburnContent.boneBlock, block("bone_block"));
            assertSame(FrostburnContent.netherWartBlock, block("nether_wart_block"));
            ItemStack bone = new ItemStack(Items.field_151100_aR, 1, 15);
            assertSame(Item.func_150898_a(FrostburnContent.boneBlock), craft(bone, bone, bone, bone, bone, bone, bone, bone, bone).func_77973_b());
            assertNull(craft(new ItemStack(Items.field_151100_aR, 1, 4), bone, bone, bone, bone, bone, bone, bone, bone));
            ItemStack meal = craft(FrostburnContent.boneBlock);
            assertEquals(9, meal.field_77994_a);
            assertEquals(15, meal.func_77960_j());
        }
    }

    /** A creative player places the structure block from its item and right-clicks it: the block holds its tile and the edit screen's container opens. */
    @Test
    void theStructureBlockIsPlacedAndOpensItsScreen() throws Exception {
        Launched.call(Structure.class);
    }

    static class Structure implements Runnable {
        public void run() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147465_d(1330, 64, 1330, Blocks.field_150348_b, 0, 3);
            world.func_147468_f(1330, 65, 1330);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "architect"), new ItemInWorldManager());
            player.func_70107_b(1330.5, 65, 1328.5);
            player.field_71075_bZ.field_75098_d = true;
            world.func_72838_d(player);
            ItemStack stack = new ItemStack(block("structure_block"));
            player.field_71071_by.field_70462_a[0] = stack;
            player.field_71134_c.func_73078_a(player, world, stack, 1330, 64, 1330, 1, 0.5F, 1.0F, 0.5F);
            assertInstanceOf(TileEntityStructure120.class, world.func_147438_o(1330, 65, 1330));
            player.field_71071_by.field_70462_a[0] = null;
            player.field_71134_c.func_73078_a(player, world, null, 1330, 65, 1330, 2, 0.5F, 0.5F, 0.0F);
            world.func_72900_e(player);
            assertInstanceOf(ContainerStructure120.class, player.field_71070_bA);
        }
    }
}
