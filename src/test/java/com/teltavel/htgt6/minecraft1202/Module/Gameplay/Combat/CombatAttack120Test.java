/*
 * Two in-game scenarios each build a player and a zombie target in the overworld, give the player
 * an iron sword, let the attack charge fill, strike, and report the health each zombie lost as one
 * string. Each Callable is passed to Launched.call, and its JUnit test compares that string with
 * the expected numbers, using the launch's log text as the failure message. Probe.zombie is shared
 * by both scenarios, so every target stands 1.5 blocks along z from a player at height 64.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.ItemSword;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** The patched player attack: a charged sword hit deals its 1.9 damage and sweeps a neighbour; a hit right after is weak. */
class CombatAttack120Test {
    public static class Probe implements Callable<String> {
        /**
         * Spawns a zombie at (x, 64, z) in the given world and returns it; Potions reuses it for
         * its targets.
         */
        private static EntityZombie zombie(World world, double x, double z) {
            EntityZombie zombie = new EntityZombie(world);
            zombie.func_70107_b(x, 64, z);
            world.func_72838_d(zombie);
            return zombie;
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(0, 64, 0);
            player.field_70122_E = true;
            world.func_72838_d(player);
            // The second zombie stands 0.9 blocks from the target along x, close enough to be
            // swept, so its expected 1.0 of lost health can only come from the sweep.
            EntityZombie target = zombie(world, 0, 1.5), beside = zombie(world, 0.9, 1.5);
            // Damage is read as the drop from this health, so nothing else may hurt the zombies
            // between here and the hit.
            float full = target.func_110143_aJ();
            player.field_71071_by.field_70462_a[0] = new ItemStack(new ItemSword(Item.ToolMaterial.IRON));
            // The end-of-tick player event is posted with the sword already in hand and before the
            // clock moves, so the hit is not taken for a swap. AttackChargeTest shows that a
            // swapped stack empties the charge.
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            // Moving the world clock 20 ticks on is more than the 12.5 ticks an iron sword needs
            // to refill at 1.6 swings a second, so the first hit is fully charged.
            world.field_72986_A.func_82572_b(world.func_82737_E() + 20);
            player.func_71059_n(target);
            String charged = (full - target.func_110143_aJ()) + " " + (full - beside.func_110143_aJ());
            // This field is zeroed so the second hit, struck in the same tick as the first, still
            // changes the target's health, as the expected 12 shows.
            target.field_70172_ad = 0;
            float before = target.func_110143_aJ();
            player.func_71059_n(target);
            // The weak hit is scaled by ten and rounded so float noise cannot change the string:
            // 12 means 1.2, a fifth of the charged hit's 6.
            return charged + " " + Math.round((before - target.func_110143_aJ()) * 10);
        }
    }

    @Test
    void chargedSwordHitSweepsAndAnUnchargedOneIsWeak() throws Exception {
        // 6.0 is the charged iron-sword hit, 1.0 the sweep on the neighbour, and 12 the tenfold
        // hit struck straight after.
        assertEquals("6.0 1.0 12", Launched.call(Probe.class), Launched.log());
    }

    /** A player under Strength I, then one under Weakness I, strikes a zombie with a charged iron sword: the damage each deals. */
    public static class Potions implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            StringBuilder dealt = new StringBuilder();
            // Each round gets a new player and zombie, and both are removed at its end, so the
            // first effect cannot carry into the second round.
            for (Potion effect : new Potion[] {Potion.field_76420_g, Potion.field_76437_t}) {
                EntityPlayer player = new EntityPlayer(world, null);
                player.func_70107_b(0, 64, 0);
                world.func_72838_d(player);
                EntityZombie target = Probe.zombie(world, 0, 1.5);
                player.field_71071_by.field_70462_a[0] = new ItemStack(new ItemSword(Item.ToolMaterial.IRON));
                player.func_70690_d(new PotionEffect(effect.field_76415_H, 600, 0));
                FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
                world.field_72986_A.func_82572_b(world.func_82737_E() + 20);
                float full = target.func_110143_aJ();
                player.func_71059_n(target);
                dealt.append(full - target.func_110143_aJ()).append(' ');
                world.func_72900_e(target);
                world.func_72900_e(player);
            }
            return dealt.toString().trim();
        }
    }

    @Test
    void strengthAndWeaknessChangeAChargedHitByTheir19Amounts() throws Exception {
        // 9.0 is the sword's 6 plus 3 for Strength I; 2.0 is 6 minus 4 for Weakness I.
        assertEquals("9.0 2.0", Launched.call(Potions.class), Launched.log());
    }
}
