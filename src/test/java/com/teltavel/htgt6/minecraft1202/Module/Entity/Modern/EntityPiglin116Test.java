package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Piglins in a start left running act by their own AI tasks as the server ticks; a named one keeps its name over a restart. */
class EntityPiglin116Test {
    /** Stands the entity at y 64 on a block of netherrack with air above. */
    private static <T extends Entity> T place(World world, T entity, double x, double z) {
        int bx = (int) Math.floor(x), bz = (int) Math.floor(z);
        world.func_147465_d(bx, 63, bz, Blocks.field_150424_aL, 0, 2);
        world.func_147465_d(bx, 64, bz, Blocks.field_150350_a, 0, 2);
        world.func_147465_d(bx, 65, bz, Blocks.field_150350_a, 0, 2);
        entity.func_70107_b(x, 64, z);
        world.func_72838_d(entity);
        return entity;
    }

    /** A gold ingot lies beside a piglin, with a player 24 blocks off (near enough for the piglin to be ticked, too far to be its target): within a second the piglin's gold-collecting task has picked it up, and it admires it. */
    public static class Collects implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(-1);
            List<Object> before = new ArrayList<Object>(world.field_72996_f);
            place(world, new EntityPlayer(world, null), -324.5, -300.5);
            EntityPiglin116 piglin = place(world, new EntityPiglin116(world), -300.5, -300.5);
            EntityItem gold = place(world, new EntityItem(world, -299.5, 64, -300.5, new ItemStack(Items.field_151043_k)), -299.5, -300.5);
            for (int tick = 0; tick < 20 && !gold.field_70128_L; tick++) Loader.instance().tick();
            String collected = gold.field_70128_L + " " + piglin.isAdmiring();
            for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((Entity) e);
            return collected;
        }
    }

    @Test
    void aPiglinPicksUpTheGoldBesideIt() throws Exception {
        assertEquals("true true", Launched.call(Collects.class), Launched.log());
    }

    /** A player stands beside a piglin: it takes him for its target and strikes him, by its attack damage of 5. */
    public static class Strikes implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(-1);
            List<Object> before = new ArrayList<Object>(world.field_72996_f);
            EntityPlayer player = place(world, new EntityPlayer(world, null), -320.5, -300.5);
            EntityPiglin116 piglin = place(world, new EntityPiglin116(world), -319.5, -300.5);
            for (int tick = 0; tick < 40 && player.func_110143_aJ() == player.func_110138_aP(); tick++) Loader.instance().tick();
            String struck = (piglin.func_70638_az() == player) + " " + (player.func_110138_aP() - player.func_110143_aJ());
            for (Object e : world.field_72996_f.toArray()) if (!before.contains(e)) world.func_72900_e((Entity) e);
            return struck;
        }
    }

    @Test
    void aPiglinStrikesItsTarget() throws Exception {
        assertEquals("true 5.0", Launched.call(Strikes.class), Launched.log());
    }

    /** A piglin named Grunt stands at the overworld's spawn when the server stops and saves. */
    public static class Named implements Callable<String> {
        @Override
        public String call() throws Exception {
            World world = DimensionManager.getWorld(0);
            net.minecraft.util.ChunkCoordinates spawn = world.func_72861_E();
            EntityPiglin116 piglin = new EntityPiglin116(world);
            piglin.func_70107_b(spawn.field_71574_a + 0.5, spawn.field_71572_b, spawn.field_71573_c + 0.5);
            world.func_72838_d(piglin);
            piglin.func_94058_c("Grunt");
            Loader.instance().stop();
            return piglin.func_94057_bL();
        }
    }

    /** The names of the piglins in the overworld after a restart. */
    public static class Restarted implements Callable<String> {
        @Override
        public String call() {
            List<String> names = new ArrayList<>();
            for (Object e : DimensionManager.getWorld(0).field_72996_f) if (e instanceof EntityPiglin116 piglin) names.add('"' + piglin.func_94057_bL() + '"');
            return names.toString();
        }
    }

    @org.junit.jupiter.api.io.TempDir
    java.nio.file.Path home;

    @Test
    void aNamedPiglinKeepsItsNameOverARestart() throws Exception {
        assertEquals("Grunt", Launched.alone(false, home, Named.class), Launched.log());
        assertEquals("[\"Grunt\"]", Launched.alone(false, home, Restarted.class), Launched.log());
    }

    /**
     * Twelve blocks from the client start's player (out of reach of Backport120SculkHandlerTest's sculk catalyst): a
     * piglin brute the player kills with a sword leaves its 20 experience in orbs; one that dies of a fall no player
     * caused, and a baby hoglin the player kills, leave none.
     */
    public static class Orbs implements Callable<String> {
        private static int orbs(net.minecraft.entity.EntityLiving mob, boolean byThePlayer) {
            EntityPlayer player = Launched.player();
            return Launched.orbsFromADeath(mob, player.field_70165_t, player.field_70163_u, player.field_70161_v - 12, byThePlayer);
        }

        @Override
        public String call() {
            EntityPlayer player = Launched.player();
            World world = player.field_70170_p;
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Items.field_151040_l);
            EntityHoglin116 baby = new EntityHoglin116(world);
            baby.func_70873_a(-24000);
            return orbs(new EntityPiglinBrute116(world), true) + " " + orbs(new EntityPiglinBrute116(world), false) + " " + orbs(baby, true);
        }
    }

    @Test
    void aBruteThePlayerKillsLeavesItsExperience() throws Exception {
        assertEquals("20 0 0", Launched.call(true, "default", Orbs.class), Launched.log());
    }
}
