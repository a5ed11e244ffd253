/*
 * Raises a shield in a fresh player's offhand and strikes him with zombies in front and behind,
 * one of them holding an axe, reading his health after each 5-point hit. Probe.hit resets the
 * player before every strike, so the results depend only on the shield. Its wear and disabled
 * state carry over in the order call runs the hits.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemAxe;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** After the start, a shield raised in the offhand stops hits from the front, wears, and an axe disables it. */
class ShieldBlockingTest {
    public static class Probe implements Callable<String> {
        /**
         * Builds a zombie at z on the player's line and arms it with weapon. It zeroes
         * field_70172_ad and passes 20 to func_70606_j before the hit, then returns the health as
         * an int: 20 means the hit was blocked, 15 means all 5 points landed.
         */
        private static String hit(EntityPlayer player, World world, double z, ItemStack weapon) {
            EntityZombie zombie = new EntityZombie(world);
            zombie.func_70107_b(0, 64, z);
            zombie.func_70062_b(0, weapon);
            player.field_70172_ad = 0;
            player.func_70606_j(20.0F);
            player.func_70097_a(DamageSource.func_76358_a(zombie), 5.0F);
            return (int) player.func_110143_aJ() + "";
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(0, 64, 0); // facing +Z
            ItemStack shield = new ItemStack(CombatContent.shield);
            OffhandHooks.setOffhand(player, shield);
            OffhandSystem.setOffhandUse(player, true);
            // z 2 puts the zombie in front of the player, and the wear is read right after this
            // first block.
            String front = hit(player, world, 2, null) + " wear " + shield.func_77960_j();
            // z -2 is behind him, so this hit lands.
            String behind = hit(player, world, -2, null);
            String axe = hit(player, world, 2, new ItemStack(new ItemAxe(Item.ToolMaterial.IRON)));
            // Order matters here: the axe hit just before disables the shield, so this front hit
            // lands for 5.
            String disabled = OffhandSystem.isShieldDisabled(player) + " " + hit(player, world, 2, null);
            return front + " | " + behind + " | " + axe + " | " + disabled;
        }
    }

    @Test
    void raisedOffhandShieldBlocksTheFrontAndAnAxeDisablesIt() throws Exception {
        // The front hit is blocked with wear 6, the rear hit lands, the axe hit is blocked, and
        // then the shield is disabled and a front hit lands.
        assertEquals("20 wear 6 | 15 | 20 | true 15", Launched.call(Probe.class), Launched.log());
    }
}
