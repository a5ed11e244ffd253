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
}
