package com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn;

import static com.teltavel.htgt6.minecraft1202.StartedContent.*;
import static org.junit.jupiter.api.Assertions.*;


import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnStray;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Frostburn.ContainerStructure120;
import cpw.mods.fml.common.Loader;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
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

    /**
     * In a Futura client start the player goes to the nearest ice plains: at night strays spawn there in the open within
     * 30 seconds of play; on a roofed floor beside the player none may spawn, where the plain monster rule lets one stand
     * on every spot; by day none spawn in 10 seconds.
     */
    @Test
    void straysSpawnAtNightOnOpenIcePlains() throws Exception {
        assertEquals("open at night true, roofed 0 (monster rule 49), by day 0", Launched.call(true, "futura", Strays.class), Launched.log());
    }

    public static class Strays implements Callable<String> {
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayerMP player = Launched.player();
            double[] was = {player.field_70165_t, player.field_70163_u, player.field_70161_v};
            long time = world.func_72820_D();
            int[] ice = Launched.nearest(world, "Ice Plains");
            // The server loads the player's new surroundings, as it does for a player who arrives there.
            for (int cx = -8; cx <= 8; cx++) for (int cz = -8; cz <= 8; cz++) world.func_72863_F().func_73158_c((ice[0] >> 4) + cx, (ice[1] >> 4) + cz);
            player.func_70634_a(ice[0] + 0.5D, world.func_72825_h(ice[0], ice[1]), ice[1] + 0.5D);
            try {
                world.func_72877_b(18000L);
                boolean open = false;
                for (int i = 0; i < 600 && !open; i++) {
                    // Each tick, as the biomes' other monsters fill the cap within seconds.
                    clearMonsters(world);
                    Loader.instance().tick();
                    open = strays(world, player, true) > 0;
                }
                int[] at = Launched.besidePlayer(4, 0, 4);
                String roofed = Launched.underARoof(world, at[0], at[1], at[2], 7, 7, () -> {
                    int stray = 0, monster = 0;
                    for (int dx = 0; dx < 7; dx++) for (int dz = 0; dz < 7; dz++) {
                        EntityFrostburnStray spot = new EntityFrostburnStray(world);
                        spot.func_70012_b(at[0] + dx + 0.5D, at[1], at[2] + dz + 0.5D, 0.0F, 0.0F);
                        if (spot.func_70601_bi()) stray++;
                        if (spot.canSpawnAsMonster()) monster++;
                    }
                    return stray + " (monster rule " + monster + ")";
                });
                clearMonsters(world);
                world.func_72877_b(6000L);
                for (int i = 0; i < 200; i++) Loader.instance().tick();
                return "open at night " + open + ", roofed " + roofed + ", by day " + strays(world, player, false);
            } finally {
                world.func_72877_b(time);
                player.func_70634_a(was[0], was[1], was[2]);
            }
        }

        /** The strays within 128 blocks of the player, those that see the sky or all. */
        private static int strays(WorldServer world, EntityPlayerMP player, boolean open) {
            int n = 0;
            for (Object o : world.field_72996_f) if (o instanceof EntityFrostburnStray stray && stray.func_70068_e(player) < 128 * 128) {
                int x = MathHelper.func_76128_c(stray.field_70165_t), y = MathHelper.func_76128_c(stray.field_70163_u), z = MathHelper.func_76128_c(stray.field_70161_v);
                if (!open || world.func_72937_j(x, y, z)) n++;
            }
            return n;
        }

        /** The world's monsters are taken away, so the monster cap leaves room. */
        private static void clearMonsters(WorldServer world) {
            for (Object o : new java.util.ArrayList<Object>(world.field_72996_f))
                if (((Entity) o).isCreatureType(EnumCreatureType.monster, true)) world.func_72900_e((Entity) o);
        }
    }

    /** A player hits a polar bear beside it; the bear, hurt, strikes back in melee as its attack task does: what its target and the player's lost health are. */
    @Test
    void aHurtPolarBearStrikesBack() throws Exception {
        assertEquals("player 6.0", Launched.call(Bear.class), Launched.log());
    }

    public static class Bear implements Callable<String> {
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(2000.5D, 64.0D, 2000.5D);
            world.func_72838_d(player);
            EntityFrostburnPolarBear bear = new EntityFrostburnPolarBear(world);
            bear.func_70107_b(2000.5D, 64.0D, 2001.5D);
            world.func_72838_d(bear);
            player.func_71059_n(bear);
            float health = player.func_110143_aJ();
            bear.func_70652_k(bear.func_70643_av());
            String target = bear.func_70643_av() == player ? "player " : "none ";
            world.func_72900_e(bear);
            world.func_72900_e(player);
            return target + (health - player.func_110143_aJ());
        }
    }
}
