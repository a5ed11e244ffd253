/*
 * Probe builds a two-block patch in the overworld, the block at (440, 64, 440) with crimson nylium
 * east of it, and has a new server player use three bone meal on the top of the first block,
 * reporting whether the use succeeded, whether that block became crimson nylium and how many bone
 * meal remain. Rooted runs in a Nether start placed in a warped forest: it records each plant
 * standing on nylium in the generated chunks near the player, lets 2400 ticks pass, and counts how
 * many still do. The second test passes only when plants were found and all of them kept their
 * nylium.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherPlant116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player using bone meal on netherrack beside crimson nylium turns it into crimson nylium, using one bone meal;
 * in a warped forest the nylium under the fungi, roots and sprouts stays nylium while the world ticks. */
class NetherVegetation116Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147465_d(440, 64, 440, Blocks.field_150424_aL, 0, 3);
            world.func_147465_d(441, 64, 440, NetherVegetationContent116.crimsonNylium, 0, 3);
            world.func_147468_f(440, 65, 440);
            // The player is built but not added to the world; it only serves as the user the
            // manager call needs, and its slot 0 holds the very stack whose count is read
            // afterwards.
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "gardener"), new ItemInWorldManager());
            player.func_70107_b(440.5, 65, 438.5);
            // Three bone meal with damage 15; one use leaves 2, the last part of the expected
            // "true true 2".
            ItemStack boneMeal = new ItemStack(Items.field_151100_aR, 3, 15);
            player.field_71071_by.field_70462_a[0] = boneMeal;
            // Side 1 with hit point (0.5, 1.0, 0.5) targets the top face of the block, with the
            // player standing 1.5 blocks off in z.
            boolean used = player.field_71134_c.func_73078_a(player, world, boneMeal, 440, 64, 440, 1, 0.5F, 1.0F, 0.5F);
            return used + " " + (world.func_147439_a(440, 64, 440) == NetherVegetationContent116.crimsonNylium) + " " + boneMeal.field_77994_a;
        }
    }

    @Test
    void boneMealOnNetherrackSpreadsTheNyliumBesideIt() throws Exception {
        assertEquals("true true 2", Launched.call(Probe.class), Launched.log());
    }

    /** Around the client start's player: how many fungi, roots and sprouts stood on nylium in the loaded chunks once the client has the player's own, and how many of them still do after 2400 host ticks. */
    public static class Rooted implements Callable<String> {
        /**
         * p holds x, y and z; true only for a BlockNetherPlant116 whose block below is warped or
         * crimson nylium.
         */
        private static boolean rooted(World world, int[] p) {
            net.minecraft.block.Block below = world.func_147439_a(p[0], p[1] - 1, p[2]);
            return world.func_147439_a(p[0], p[1], p[2]) instanceof BlockNetherPlant116
                    && (below == NetherVegetationContent116.warpedNylium || below == NetherVegetationContent116.crimsonNylium);
        }

        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            Launched.untilOnClient((int) Math.floor(player.field_70165_t), (int) Math.floor(player.field_70161_v));
            // Chunk coordinates by arithmetic shift of the floored position: x -37.2 floors to
            // -38, and -38 >> 4 is -3, the chunk holding blocks -48 to -33.
            int px = (int) Math.floor(player.field_70165_t) >> 4, pz = (int) Math.floor(player.field_70161_v) >> 4;
            List<int[]> plants = new ArrayList<>();
            // 9 by 9 chunks around the player, skipping any for which func_73149_a reports false;
            // each column is scanned from y 1 to 127.
            for (int cx = px - 4; cx <= px + 4; cx++) for (int cz = pz - 4; cz <= pz + 4; cz++) {
                if (!world.func_72863_F().func_73149_a(cx, cz)) continue;
                for (int x = cx * 16; x < cx * 16 + 16; x++) for (int z = cz * 16; z < cz * 16 + 16; z++) for (int y = 1; y < 128; y++)
                    if (rooted(world, new int[] {x, y, z})) plants.add(new int[] {x, y, z});
            }
            for (int i = 0; i < 2400; i++) cpw.mods.fml.common.Loader.instance().tick();
            // For example, 40 plants of which 38 still stand on nylium give "true 38 of 40".
            return (plants.size() > 0) + " " + plants.stream().filter(p -> rooted(world, p)).count() + " of " + plants.size();
        }
    }

    @Test
    void aWarpedForestsNyliumStaysUnderItsPlants() throws Exception {
        String rooted = (String) Launched.inTheNether("warped_forest", Rooted.class);
        String[] n = rooted.split(" ");
        // "true" plus the fourth field, the total, is compared with the first two fields, so "true
        // 40 of 40" passes, "true 38 of 40" fails, and "false 0 of 0" fails.
        assertEquals("true " + n[3], n[0] + " " + n[1], rooted);
    }
}
