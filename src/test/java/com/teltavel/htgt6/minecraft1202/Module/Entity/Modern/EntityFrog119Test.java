/*
 * Hatches frogs from spawn eggs on prepared columns in a launched game: once beside the player in
 * the overworld, then in the Nether on a wastes column with a frog egg and a crimson column with a
 * tadpole egg. The tadpole is grown up at once. Each frog's variant is compared on server and
 * client. find picks columns whose neighbourhood shares one biome, and call switches dimension by
 * typed commands and restores the overworld in finally.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemBackport120SpawnEgg;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.NetherBiomes116;
import cpw.mods.fml.common.Loader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** In the client start the player uses the frog and tadpole eggs: frogs in the project's Nether biomes are the warm ones on both sides, one in the overworld's plains the temperate one. */
class EntityFrog119Test {
    public static class Probe implements Callable<String> {
        /**
         * call sets this before hatch or find read it.
         */
        private static EntityPlayerMP player;

        /** The player stands beside the column at x, z and uses the egg on its top block; a tadpole is grown up. The frog's variant on the server and the client. */
        private static String hatch(int x, int y, int z, int egg) {
            World world = player.field_70170_p;
            world.func_147465_d(x, y, z, Blocks.field_150424_aL, 0, 2);
            // The two blocks above the target, across x-2 to x, are cleared so the space over the
            // target is open.
            for (int dy = 1; dy < 3; dy++) for (int dx = -2; dx <= 0; dx++) world.func_147465_d(x + dx, y + dy, z, Blocks.field_150350_a, 0, 2);
            player.func_70634_a(x - 1.5, y + 1, z + 0.5);
            Loader.instance().tick();
            // Entities present before the click are recorded, so only ones the egg brings count.
            List<Object> before = new ArrayList<Object>(world.field_72996_f);
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Backport120Content.spawnEgg, 1, egg);
            Launched.rightClick(x, y, z, 1);
            // Aging a new tadpole to ADULT_AGE makes a frog appear during the following ticks.
            for (Object e : world.field_72996_f) if (e instanceof EntityTadpole119 tadpole && !before.contains(e)) tadpole.age(EntityTadpole119.ADULT_AGE);
            EntityFrog119 frog = null;
            for (int tick = 0; tick < 45 && frog == null; tick++) {
                Loader.instance().tick();
                for (Object e : world.field_72996_f) if (e instanceof EntityFrog119 f && !before.contains(e)) frog = f;
            }
            if (frog == null) return "none";
            // One more tick lets the frog reach the client, where it is looked up by the same
            // entity id; "-" means the client has none.
            Loader.instance().tick();
            EntityFrog119 seen = (EntityFrog119) Minecraft.func_71410_x().field_71441_e.func_73045_a(frog.func_145782_y());
            world.func_72900_e(frog);
            return frog.variant() + "/" + (seen == null ? "-" : seen.variant());
        }

        /** A column of the given Nether biome kind near the player whose neighbours within 4 blocks share it. */
        private static int[] find(int kind) {
            World world = player.field_70170_p;
            int px = (int) Math.floor(player.field_70165_t), pz = (int) Math.floor(player.field_70161_v);
            // Grows the searched square by 4 blocks up to a radius of 396, on a 4-block grid, and
            // the first passing point wins.
            for (int r = 0; r < 400; r += 4) for (int x = px - r; x <= px + r; x += 4) for (int z = pz - r; z <= pz + r; z += 4) {
                boolean all = true;
                // A candidate passes only if all 25 samples, 2 blocks apart over ±4 in x and z,
                // are that Nether biome kind.
                for (int dx = -4; dx <= 4 && all; dx += 2) for (int dz = -4; dz <= 4 && all; dz += 2)
                    all = world.func_72807_a(x + dx, z + dz) instanceof NetherBiomes116 b && b.kind == kind;
                if (all) return new int[] {x, z};
            }
            throw new IllegalStateException("no Nether biome " + kind);
        }

        @Override
        public String call() {
            player = Launched.player();
            int[] plains = Launched.besidePlayer(3, -1, 0);
            String out = hatch(plains[0], plains[1], plains[2], ItemBackport120SpawnEgg.FROG);
            Loader.instance().type("hitech6mw tp DIM-1");
            try {
                Loader.instance().tick();
                int[] wastes = find(NetherBiomes116.WASTES), crimson = find(NetherBiomes116.CRIMSON);
                // Nether columns use a fixed y of 63.
                return out + " " + hatch(wastes[0], 63, wastes[1], ItemBackport120SpawnEgg.FROG)
                        + " " + hatch(crimson[0], 63, crimson[1], ItemBackport120SpawnEgg.TADPOLE);
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                Loader.instance().type("hitech6mw tp DIM0");
                Loader.instance().tick();
            }
        }
    }

    @Test
    void frogsInTheNetherAreWarm() throws Exception {
        // Expected: the overworld frog is variant 0 on both sides and both Nether frogs variant 1,
        // the temperate and warm ones the class comment names.
        assertEquals("0/0 1/1 1/1", Launched.call(true, "default", Probe.class), Launched.log());
    }
}
