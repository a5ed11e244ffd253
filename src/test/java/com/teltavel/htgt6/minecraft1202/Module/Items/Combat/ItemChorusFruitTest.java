/*
 * Runs in the client start with the shared player. A stack of 16 sweet berries is eaten one use at
 * a time until a use is refused. Food must then be 20, and the stack must have lost exactly one
 * berry per accepted use. At full food a chorus fruit must still be eaten, using one of two fruits
 * and leaving food at 20. Food fields, the held slot and the position are restored afterwards.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import cpw.mods.fml.common.Loader;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.FoodStats;
import org.junit.jupiter.api.Test;

/** In the client start, a survival player eats sweet berries until full; full, it is refused more but eats a chorus fruit. */
class ItemChorusFruitTest {
    public static class Full implements Callable<String> {
        /** The client's right click in the air with the held stack, then the ticks of a use. */
        private static boolean eat(EntityPlayerMP player) {
            Launched.rightClickAir(player.func_71045_bC());
            // Whether the player is using the item is read right after the click, because the 32
            // ticks that follow finish the use.
            boolean eating = player.func_71039_bw();
            for (int i = 0; i < 32; i++) Loader.instance().tick();
            return eating;
        }

        @Override
        public String call() throws Exception {
            EntityPlayerMP player = Launched.player();
            InventoryPlayer inventory = player.field_71071_by;
            FoodStats food = player.func_71024_bL();
            // The shared start's player gets its food back afterwards.
            Field[] fields = FoodStats.class.getDeclaredFields();
            Object[] kept = new Object[fields.length];
            // Every declared field of FoodStats is copied out by reflection, so the restore covers
            // whatever fields it has, not only the food level.
            for (int i = 0; i < fields.length; i++) { fields[i].setAccessible(true); kept[i] = fields[i].get(food); }
            double x = player.field_70165_t, y = player.field_70163_u, z = player.field_70161_v;
            try {
                ItemStack berries = new ItemStack(Backport120Content.sweetBerries, 16);
                inventory.field_70462_a[inventory.field_70461_c] = berries;
                int eaten = 0;
                while (eaten < 16 && eat(player)) eaten++;
                String out = food.func_75116_a() + " " + (berries.field_77994_a == 16 - eaten);
                ItemStack fruit = new ItemStack(CombatContent.chorusFruit, 2);
                inventory.field_70462_a[inventory.field_70461_c] = fruit;
                // The player's random generator is seeded, so any randomness the fruit's use draws
                // from it repeats on each run.
                player.func_70681_au().setSeed(0L);
                return out + " | " + eat(player) + " " + fruit.field_77994_a + " " + food.func_75116_a();
            } finally {
                inventory.field_70462_a[inventory.field_70461_c] = null;
                // The player is put back where it stood, since eating the fruit may have moved it.
                player.func_70634_a(x, y, z);
                for (int i = 0; i < fields.length; i++) fields[i].set(food, kept[i]);
            }
        }
    }

    @Test
    void aFullSurvivalPlayerIsRefusedSweetBerriesButEatsAChorusFruit() throws Exception {
        assertEquals("20 true | true 1 20", Launched.call(true, "default", Full.class), Launched.log());
    }
}
