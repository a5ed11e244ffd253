/*
 * Sets four copper blocks, waxes one with honeycomb, gives three of them 2000 rounds of random
 * ticks from one seeded Random, then takes the wax off with an axe and reports the metadata before
 * and after.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import java.util.Random;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Lone copper ages to its last stage under random ticks, a fresher neighbour holds copper back, wax stops ageing and an axe takes the wax off. */
class CopperWeathering117Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            Block copper = EtFVanillaGapContent120.copperBlocks;
            // 808 stands alone at metadata 0; 820 at metadata 1 has 821 at metadata 0 beside it,
            // and 821 is never ticked, so it stays 0 and keeps holding 820 back; 840 is the block
            // to wax.
            world.func_147465_d(808, 64, 800, copper, 0, 3);
            world.func_147465_d(820, 64, 800, copper, 1, 3);
            world.func_147465_d(821, 64, 800, copper, 0, 3);
            world.func_147465_d(840, 64, 800, copper, 1, 3);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(840.5, 64, 801.5);
            player.field_71071_by.field_70462_a[0] = new ItemStack(EtFVanillaGapContent120.honeycomb);
            // Honeycomb on metadata 1 turns it to 5, the waxed form.
            copper.func_149727_a(world, 840, 64, 800, player, 1, 0.5F, 1.0F, 0.5F);
            // Seed 7 and the fixed order of the three calls make every run draw the same numbers,
            // so the result after 2000 rounds repeats.
            Random random = new Random(7);
            for (int i = 0; i < 2000; i++) {
                copper.func_149674_a(world, 808, 64, 800, random);
                copper.func_149674_a(world, 820, 64, 800, random);
                copper.func_149674_a(world, 840, 64, 800, random);
            }
            // Expected 3 1 5: the lone block reaches 3, the held one stays at 1 and the waxed one
            // at 5; the axe below then turns 5 back to 1.
            String aged = world.func_72805_g(808, 64, 800) + " " + world.func_72805_g(820, 64, 800) + " " + world.func_72805_g(840, 64, 800);
            player.field_71071_by.field_70462_a[0] = new ItemStack(new ItemAxe(Item.ToolMaterial.IRON));
            copper.func_149727_a(world, 840, 64, 800, player, 1, 0.5F, 1.0F, 0.5F);
            return aged + " " + world.func_72805_g(840, 64, 800);
        }
    }

    @Test
    void copperAgesUnlessHeldBackOrWaxed() throws Exception {
        assertEquals("3 1 5 1", Launched.call(Probe.class), Launched.log());
    }
}
