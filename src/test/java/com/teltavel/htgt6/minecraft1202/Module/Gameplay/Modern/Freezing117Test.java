/*
 * Drives the powder snow rules four ways: a zombie ticked by hand in and out of the snow, with its
 * freeze count, speed and health read at set points; zombies dropped onto snow and onto stone; and
 * skeletons, standing or riding a pig, left in snow beside a client start's player until they
 * convert. Each case sets blocks, spawns mobs and returns a short string that its test compares;
 * the two skeleton cases put back the blocks they replaced.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnStray;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.common.Loader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityPig;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.junit.jupiter.api.Test;

/** A mob stuck in powder snow freezes over 140 ticks, slows by 0.05, then takes freeze damage; from the tick after it leaves the snow it thaws two ticks at a time. */
class Freezing117Test {
    public static class Probe implements Callable<String> {
        /**
         * One hand-made tick: world time and the mob's age go up by one, the snow block's
         * collision runs first when inSnow is set, and then the living update event is posted for
         * the handlers on the Forge bus.
         */
        private static void tick(World world, EntityZombie zombie, boolean inSnow) {
            world.field_72986_A.func_82572_b(world.func_82737_E() + 1);
            zombie.field_70173_aa++;
            if (inSnow) Backport120Content.powderSnow.func_149670_a(world, 400, 64, 400, zombie);
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(zombie));
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            world.func_147465_d(400, 63, 400, Blocks.field_150348_b, 0, 3);
            world.func_147465_d(400, 64, 400, Backport120Content.powderSnow, 0, 3);
            EntityZombie zombie = new EntityZombie(world);
            zombie.func_70107_b(400.5, 64, 400.5);
            // Age starts at 0 so the counts below follow only these hand-made ticks.
            zombie.field_70173_aa = 0;
            float health = zombie.func_110143_aJ();
            for (int i = 0; i < 139; i++) tick(world, zombie, true);
            String cold = Freezing117.ticks(zombie) + " " + (zombie.func_110143_aJ() == health);
            // 22 more ticks make 161 in snow, yet the count read next is expected to stop at 140.
            for (int i = 0; i < 22; i++) tick(world, zombie, true);
            // The speed attribute's value minus its base isolates the slowdown, expected as
            // -0.050.
            double slow = zombie.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e()
                    - zombie.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111125_b();
            String frozen = Freezing117.ticks(zombie) + " " + String.format("%.3f", slow) + " " + (zombie.func_110143_aJ() < health);
            // Ten ticks out of the snow: expected 140 down to 122, that is no thaw on the first
            // tick and two per tick over the other nine.
            for (int i = 0; i < 10; i++) tick(world, zombie, false);
            return cold + " | " + frozen + " | " + Freezing117.ticks(zombie);
        }
    }

    @Test
    void powderSnowFreezesSlowsAndHurtsThenThaws() throws Exception {
        assertEquals("139 true | 140 -0.050 true | 122", Launched.call(Probe.class), Launched.log());
    }

    /** Zombies dropped ten blocks: the one landing on powder snow takes no fall damage, the one landing on stone does. */
    public static class Landing implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            // The world updates a mob only while the chunks 32 blocks around it are loaded.
            for (int cx = 24; cx <= 28; cx++) for (int cz = 24; cz <= 28; cz++) world.func_72964_e(cx, cz);
            // Both drop spots lie in chunk 26 on each axis (420 >> 4 and 424 >> 4), so chunks 24
            // to 28 reach two chunks past it on every side. Powder snow rests on stone at 420;
            // plain stone stands at 424.
            world.func_147465_d(420, 63, 420, Blocks.field_150348_b, 0, 3);
            world.func_147465_d(420, 64, 420, Backport120Content.powderSnow, 0, 3);
            world.func_147465_d(424, 64, 420, Blocks.field_150348_b, 0, 3);
            String out = "";
            for (int x : new int[] {420, 424}) {
                EntityZombie zombie = new EntityZombie(world);
                zombie.func_70107_b(x + 0.5, 75, 420.5);
                world.func_72838_d(zombie);
                // Forty direct updates from y 75 let each zombie fall onto its block; health below
                // maximum means it took damage.
                for (int i = 0; i < 40; i++) world.func_72870_g(zombie);
                out += (zombie.func_110143_aJ() < zombie.func_110138_aP()) + " ";
                world.func_72900_e(zombie);
            }
            return out.trim();
        }
    }

    @Test
    void aFallOntoPowderSnowDoesNoDamage() throws Exception {
        assertEquals("false true", Launched.call(Landing.class), Launched.log());
    }

    /** A lone skeleton standing in powder snow beside the client start's player, ticked until it converts: how far its stray stands from where it stood. */
    public static class Stray implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(3, 0, 0);
            // The floor and the block at the spot are saved to be put back at the end, with
            // metadata 0.
            Block floor = world.func_147439_a(at[0], at[1] - 1, at[2]), was = world.func_147439_a(at[0], at[1], at[2]);
            world.func_147465_d(at[0], at[1] - 1, at[2], Blocks.field_150348_b, 0, 3);
            world.func_147465_d(at[0], at[1], at[2], Backport120Content.powderSnow, 0, 3);
            EntitySkeleton skeleton = new EntitySkeleton(world);
            skeleton.func_70012_b(at[0] + 0.5, at[1], at[2] + 0.5, 0, 0);
            // A copy of the loaded entities taken before the spawn lets the stray be told apart
            // from every entity already present.
            List<Object> before = new ArrayList<Object>(world.field_72996_f);
            world.func_72838_d(skeleton);
            // Up to 600 ticks, stopping early once the skeleton is marked dead.
            for (int i = 0; i < 600 && !skeleton.field_70128_L; i++) Loader.instance().tick();
            EntityFrostburnStray stray = (EntityFrostburnStray) world.field_72996_f.stream().filter(e -> e instanceof EntityFrostburnStray && !before.contains(e)).findFirst().orElse(null);
            world.func_72900_e(skeleton);
            if (stray != null) world.func_72900_e(stray);
            world.func_147465_d(at[0], at[1], at[2], was, 0, 3);
            world.func_147465_d(at[0], at[1] - 1, at[2], floor, 0, 3);
            // Expected 0.00: the stray stands exactly where the dead skeleton was left.
            return stray == null ? "no stray" : String.format("stray %.2f from the skeleton", stray.func_70032_d(skeleton));
        }
    }

    @Test
    void aSkeletonFrozenInPowderSnowBecomesAStrayWhereItStood() throws Exception {
        assertEquals("stray 0.00 from the skeleton", Launched.call(true, "default", Stray.class), Launched.log());
    }

    /** A skeleton riding a pig beside the client start's player, its head in powder snow, ticked until it converts; then the pig walks three blocks on. */
    public static class Mounted implements Callable<String> {
        @Override
        public String call() {
            World world = Launched.player().field_70170_p;
            int[] at = Launched.besidePlayer(3, 0, 0);
            // Here the snow goes one block up, at the rider's head, and the saved blocks are the
            // floor and that block.
            Block floor = world.func_147439_a(at[0], at[1] - 1, at[2]), head = world.func_147439_a(at[0], at[1] + 1, at[2]);
            world.func_147465_d(at[0], at[1] - 1, at[2], Blocks.field_150348_b, 0, 3);
            world.func_147465_d(at[0], at[1] + 1, at[2], Backport120Content.powderSnow, 0, 3);
            EntityPig pig = new EntityPig(world);
            pig.func_70012_b(at[0] + 0.5, at[1], at[2] + 0.5, 0, 0);
            world.func_72838_d(pig);
            EntitySkeleton skeleton = new EntitySkeleton(world);
            world.func_72838_d(skeleton);
            skeleton.func_70078_a(pig);
            // The pig is set back under the snow before every tick, so it cannot wander out while
            // the skeleton freezes.
            for (int i = 0; i < 600 && !skeleton.field_70128_L; i++) { pig.func_70107_b(at[0] + 0.5, at[1], at[2] + 0.5); Loader.instance().tick(); }
            world.func_147465_d(at[0], at[1] + 1, at[2], head, 0, 3);
            world.func_147465_d(at[0], at[1] - 1, at[2], floor, 0, 3);
            // The pig's rider after the loop is the mob the conversion left on it.
            Entity stray = pig.field_70153_n;
            for (int i = 0; i < 3; i++) { pig.func_70107_b(pig.field_70165_t + 1, pig.field_70163_u, pig.field_70161_v); Loader.instance().tick(); }
            // The tracker sends places before the world updates its entities: one more tick brings the stray's new place to the client.
            Loader.instance().tick();
            // Client-side copies are looked up by entity id in the client world, so the second
            // distance below shows what the client sees.
            Entity pigCopy = Minecraft.func_71410_x().field_71441_e.func_73045_a(pig.func_145782_y()), strayCopy = stray == null ? null : Minecraft.func_71410_x().field_71441_e.func_73045_a(stray.func_145782_y());
            world.func_72900_e(pig);
            if (stray != null) world.func_72900_e(stray);
            // Two horizontal distances from rider to pig, server objects first and client copies
            // second; expected 0.00 both, so the stray moved with the pig three blocks on.
            return stray == null ? "pig's rider null" : String.format("%s %.2f %.2f", stray.getClass().getSimpleName(), Math.hypot(stray.field_70165_t - pig.field_70165_t, stray.field_70161_v - pig.field_70161_v),
                    Math.hypot(strayCopy.field_70165_t - pigCopy.field_70165_t, strayCopy.field_70161_v - pigCopy.field_70161_v));
        }
    }

    @Test
    void aSkeletonFrozenOnAPigBecomesAStrayThatThePigCarriesOnBothSides() throws Exception {
        assertEquals("EntityFrostburnStray 0.00 0.00", Launched.call(true, "default", Mounted.class), Launched.log());
    }
}
