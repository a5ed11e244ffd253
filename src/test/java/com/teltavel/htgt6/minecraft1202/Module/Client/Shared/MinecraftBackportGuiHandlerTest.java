package com.teltavel.htgt6.minecraft1202.Module.Client.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Minecraft1202;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.TileEntityVillageFurnace120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityChestBoat119;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** From the start, each GUI id of the 1.20.2 handler opens its container for the thing at the given place, and the fixed ids open nothing for anything else. */
class MinecraftBackportGuiHandlerTest {
    public static class Probe implements Callable<String> {
        private static WorldServer world;
        private static EntityPlayerMP player;

        private static String open(int id, int x, int y, int z) {
            player.field_71070_bA = player.field_71069_bz;
            player.openGui(Minecraft1202.instance, id, world, x, y, z);
            return player.field_71070_bA == player.field_71069_bz ? "-" : player.field_71070_bA.getClass().getSimpleName();
        }

        private static int tile(int x, TileEntity tile) {
            world.func_147455_a(x, 64, 900, tile);
            return x;
        }

        private static <T extends Entity> T spawn(T entity) {
            entity.func_70107_b(900, 64, 902);
            world.func_72838_d(entity);
            return entity;
        }

        @Override
        public String call() {
            world = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "builder");
            player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, profile, new ItemInWorldManager());
            player.func_70107_b(900, 64, 901);
            player.field_71075_bZ.field_75098_d = true;
            world.func_72838_d(player);
            MinecraftServer.func_71276_C().func_71203_ab().func_152603_m().func_152687_a(profile);
            EntityChestBoat119 boat = spawn(new EntityChestBoat119(world));
            EntityLlama112 llama = spawn(new EntityLlama112(world));
            llama.setChest(true);
            world.func_147465_d(903, 64, 900, VillagePillageContent.lectern, 0, 3);
            StringBuilder out = new StringBuilder();
            out.append(open(113, boat.func_145782_y(), 0, 0)).append(' ')
               .append(open(112, tile(901, new TileEntityCombatCommandBlock()), 64, 900)).append(' ')
               .append(open(110, tile(899, new TileEntityStructure120()), 64, 900)).append(' ')
               .append(open(111, llama.func_145782_y(), llama.getStorageColumns(), 0)).append(' ')
               .append(open(36, tile(902, new TileEntityVillageFurnace120()), 64, 900)).append(' ')
               .append(open(114, 903, 64, 900)).append(" |");
            for (int id : new int[] {113, 112, 110, 111, 36}) out.append(" ").append(open(id, 897, 64, 900));
            for (Entity e : new Entity[] {player, boat, llama}) world.func_72900_e(e);
            return out.toString();
        }
    }

    @Test
    void eachGuiIdOpensItsContainer() throws Exception {
        assertEquals("ContainerChest ContainerCommand120 ContainerStructure120 ContainerLlama120 ContainerFurnace ContainerVillageWorkstation120 | - - - - -",
                Launched.call(Probe.class), Launched.log());
    }
}
