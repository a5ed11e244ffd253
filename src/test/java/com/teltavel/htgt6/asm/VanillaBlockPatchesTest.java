package com.teltavel.htgt6.asm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.nio.file.Path;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The vanilla blocks that the coremod's patches change, as a player meets them in a start. */
class VanillaBlockPatchesTest {
    @TempDir
    Path home;

    static EntityPlayerMP player(WorldServer world, double x, double y, double z) {
        EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "builder"), new ItemInWorldManager());
        player.func_70107_b(x, y, z);
        return player;
    }

    /** A player standing on ice uses a lily pad: it is placed on the ice, and stays when a block is built beside it. */
    public static class LilyOnIce implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            for (int x = 1360; x <= 1361; x++) { world.func_147449_b(x, 64, 1360, Blocks.field_150432_aD); world.func_147468_f(x, 65, 1360); }
            EntityPlayerMP player = player(world, 1360.5, 65, 1360.5);
            player.field_71134_c.func_73085_a(player, world, new ItemStack(Blocks.field_150392_bi));
            ItemStack stone = new ItemStack(Blocks.field_150348_b);
            player.field_71134_c.func_73078_a(player, world, stone, 1361, 64, 1360, 1, 0.5F, 1.0F, 0.5F);
            return (world.func_147439_a(1360, 65, 1360) == Blocks.field_150392_bi) + " " + (world.func_147439_a(1361, 65, 1360) == Blocks.field_150348_b);
        }
    }

    @Test
    void aLilyPadIsPlacedOnIce() throws Exception {
        assertEquals("true true", Launched.call(LilyOnIce.class), Launched.log());
    }

    /** Near a player, experience orbs drop onto soul sand and onto stone, sliding along x: on soul sand the orb sinks in and is slowed, on stone it is not. */
    public static class SoulSandOrbs implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            ChunkCoordinates spawn = world.func_72861_E();
            int x = spawn.field_71574_a, z = spawn.field_71573_c;
            world.func_72838_d(player(world, x + 0.5, 100, z + 0.5));
            world.func_147449_b(x + 3, 99, z, Blocks.field_150425_aM);
            world.func_147449_b(x + 3, 99, z + 6, Blocks.field_150348_b);
            StringBuilder out = new StringBuilder();
            for (int dz : new int[] {0, 6}) {
                EntityXPOrb orb = new EntityXPOrb(world, x + 3.5, 100.5, z + dz + 0.5, 1);
                orb.field_70159_w = 0.1;
                orb.field_70181_x = -1;
                world.func_72838_d(orb);
                Loader.instance().tick();
                out.append(String.format("%.3f/%.2f ", orb.field_70163_u, orb.field_70159_w));
            }
            return out.toString().trim();
        }
    }

    @Test
    void soulSandSlowsWhatSinksIntoIt() throws Exception {
        assertEquals("99.875/0.04 100.000/0.10", Launched.alone(false, home, SoulSandOrbs.class), Launched.log());
    }

    /** In a Futura world a player builds on a block at y 299: the block goes to y 300. */
    public static class BuildHigh implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147449_b(1390, 299, 1390, Blocks.field_150348_b);
            EntityPlayerMP player = player(world, 1390.5, 300, 1388.5);
            ItemStack stone = new ItemStack(Blocks.field_150348_b, 2);
            boolean placed = player.field_71134_c.func_73078_a(player, world, stone, 1390, 299, 1390, 1, 0.5F, 1.0F, 0.5F);
            return placed + " " + (world.func_147439_a(1390, 300, 1390) == Blocks.field_150348_b) + " " + stone.field_77994_a;
        }
    }

    @Test
    void aPlayerBuildsAtY300InAFuturaWorld() throws Exception {
        assertEquals("true true 1", Launched.call(false, "futura", BuildHigh.class), Launched.log());
    }

    /** Near a player, with random ticks sped up by the operator, a vine grows down; with doVinesSpread off, another does not. */
    public static class Vines implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            ChunkCoordinates spawn = world.func_72861_E();
            world.func_72838_d(player(world, spawn.field_71574_a + 0.5, 100, spawn.field_71573_c + 0.5));
            Loader.instance().type("gamerule randomTickSpeed 4096");
            String out = "";
            for (String rule : new String[] {"true", "false"}) {
                Loader.instance().type("gamerule doVinesSpread " + rule);
                int x = spawn.field_71574_a + (rule.equals("true") ? 3 : 6);
                world.func_147465_d(x, 100, spawn.field_71573_c, Blocks.field_150395_bd, 1, 3);
                for (int i = 0; i < 20; i++) Loader.instance().tick();
                out += (world.func_147439_a(x, 99, spawn.field_71573_c) == Blocks.field_150395_bd) + " ";
            }
            return out.trim();
        }
    }

    @Test
    void vinesSpreadWhileTheRuleAllows() throws Exception {
        assertEquals("true false", Launched.alone(false, home, Vines.class), Launched.log());
    }
}
