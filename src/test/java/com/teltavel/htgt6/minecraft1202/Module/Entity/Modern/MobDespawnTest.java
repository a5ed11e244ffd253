/*
 * Spawns mobs at set offsets from the client start's player under a night-time world clock, ticks
 * the host, and reports which of them are dead. Despawn.call places each entity through place,
 * runs one tick for the group 140 blocks off, then ticks up to 12000 times for the zombie 40
 * blocks off. Its finally block removes every entity not in the starting snapshot and puts back
 * the block and the time it changed.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Items.Modern.ItemAxolotlBucket117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.common.Loader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start at night, with host ticks: a mob 140 blocks from the player is gone at its next update, one 40
 * blocks off goes in time, one 10 blocks off and one kept by func_110163_bv stay; a bucketed axolotl and a piglin
 * holding gold stay far off, a wild fish and a tadpole go.
 */
class MobDespawnTest {
    /**
     * Holds the world and the player's position, which call sets before any placement, because
     * place reads both fields.
     */
    public static class Despawn implements Callable<String> {
        private World world;
        private int[] at;

        /** Stands the entity on the ground dx, dz from the player, with the chunks 32 blocks around it loaded. */
        private <T extends Entity> T place(T entity, int dx, int dz) {
            int x = at[0] + dx, z = at[2] + dz;
            // Five offsets on each axis, from -32 to 32 in steps of 16, touch 25 chunk columns
            // around the target.
            for (int cx = -32; cx <= 32; cx += 16) for (int cz = -32; cz <= 32; cz += 16) world.func_72938_d(x + cx, z + cz);
            // The y comes from func_72825_h at that column, so each entity stands at the height
            // the world reports there.
            entity.func_70107_b(x + 0.5D, world.func_72825_h(x, z), z + 0.5D);
            world.func_72838_d(entity);
            return entity;
        }

        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            world = player.field_70170_p;
            // at is the player's block position with no offset, and every placement below is
            // relative to it.
            at = Launched.besidePlayer(0, 0, 0);
            long time = world.func_72820_D();
            List<Object> before = new ArrayList<>(world.field_72996_f);
            // The cell 140 along x and 12 along z is shared by the axolotl release and the fish,
            // so its block is saved first for finally to write back.
            int wx = at[0] + 140, wz = at[2] + 12, wy = world.func_72825_h(wx, wz);
            Block was = world.func_147439_a(wx, wy, wz);
            // 18000 is written over the world time for the night run, and the time read above goes
            // back in finally.
            world.func_72877_b(18000L);
            try {
                EntityZombie far = place(new EntityZombie(world), 140, 0);
                EntityZombie kept = place(new EntityZombie(world), 140, 4);
                kept.func_110163_bv();
                EntityPiglin116 piglin = place(new EntityPiglin116(world), 140, 8);
                // Starting a barter with the player's UUID is what the expected report relies on
                // to keep this piglin alive at 140 blocks.
                piglin.beginBarter(player.func_110124_au());
                EntityTadpole119 tadpole = place(new EntityTadpole119(world), 140, -4);
                ((ItemAxolotlBucket117) Backport120Content.axolotlBucket).releaseAt(new ItemStack(Backport120Content.axolotlBucket), world, null, wx, wy, wz);
                Entity axolotl = null;
                // Finds the released axolotl by scanning the loaded entities, keeping the last
                // match.
                for (Object e : world.field_72996_f) if (e instanceof EntityAxolotl120) axolotl = (Entity) e;
                Entity fish = place(new EntityAquaticFish120.Cod(world), 140, 12);
                // Puts the fish on the release cell at wy, the height read before the release,
                // rather than the height place read after it.
                fish.func_70107_b(wx + 0.5D, wy, wz + 0.5D);
                // A single tick is enough here: the expected report already has the far zombie,
                // the fish and the tadpole dead.
                Loader.instance().tick();
                String next = "far " + far.field_70128_L + " kept " + kept.field_70128_L + " piglin " + piglin.field_70128_L + " axolotl " + axolotl.field_70128_L
                        + " fish " + fish.field_70128_L + " tadpole " + tadpole.field_70128_L;
                // These two zombies are added only after the first report, and their fate is read
                // from the longer loop below.
                EntityZombie off = place(new EntityZombie(world), 40, 0);
                EntityZombie near = place(new EntityZombie(world), 10, 0);
                int ticks = 0;
                // The loop stops on the tick off dies, or after 12000 ticks. ticks then holds the
                // number run, so ticks > 600 checks that the 40-block zombie outlived 600 ticks.
                for (; ticks < 12000 && !off.field_70128_L; ticks++) Loader.instance().tick();
                return next + " | 40: " + off.field_70128_L + " after 600: " + (ticks > 600) + " 10: " + near.field_70128_L + " kept " + kept.field_70128_L;
            } finally {
                // Walks an array copy, so the loop does not iterate the list it removes from. Only
                // entities missing from the before snapshot are removed.
                for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((Entity) e);
                world.func_147465_d(wx, wy, wz, was, 0, 3);
                world.func_72877_b(time);
            }
        }
    }

    @Test
    void mobsDespawnByThePlayersDistance() throws Exception {
        // The far zombie, the fish and the tadpole go after one tick, while the kept zombie, the
        // piglin and the axolotl stay. The 40-block zombie goes after more than 600 ticks, and the
        // 10-block one and the kept zombie remain.
        assertEquals("far true kept false piglin false axolotl false fish true tadpole true | 40: true after 600: true 10: false kept false",
                Launched.call(true, "default", Despawn.class), Launched.log());
    }
}
