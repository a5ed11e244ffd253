/*
 * In a launched game, loads an arrow from a tag carrying a potion id, duration and amplifier and
 * fires it from the player's eyes at a zombie five blocks along +z. After six ticks it reports
 * whether the arrow is gone, the zombie's effect and amplifier, and the shooter's health.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/** A tipped arrow that the client start's player shoots from its eyes at a zombie five blocks away passes its shooter and puts its effect on the zombie. */
class EntityCombatArrowTest {
    public static class Shot implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            EntityZombie zombie = new EntityZombie(world);
            zombie.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v + 5, 0, 0);
            world.func_72838_d(zombie);
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74768_a("PotionId", Potion.field_76437_t.field_76415_H);
            tag.func_74768_a("PotionDuration", 800);
            tag.func_74768_a("PotionAmplifier", 1);
            EntityCombatArrow arrow = new EntityCombatArrow(world);
            arrow.func_70020_e(tag);
            // The arrow starts inside its shooter's box; the expected 20.0 health shows it passes
            // him without a hit.
            arrow.field_70250_c = player;
            double eye = player.field_70163_u + player.func_70047_e();
            arrow.func_70012_b(player.field_70165_t, eye, player.field_70161_v, 0, 0);
            // Heading (0, dy, 5) points straight along +z at 0.5 above the zombie's feet, at speed
            // 1.5 with spread 1.0; 5 blocks at 1.5 a tick takes about 4 of the 6 ticks.
            arrow.func_70186_c(0, zombie.field_70163_u + 0.5 - eye, 5, 1.5F, 1.0F);
            world.func_72838_d(arrow);
            try {
                for (int i = 0; i < 6; i++) cpw.mods.fml.common.Loader.instance().tick();
                PotionEffect effect = zombie.func_70660_b(Potion.field_76437_t);
                // The tag asked for 800 ticks; the window (90, 100] fits 800 / 8 = 100 ticks less
                // those counted down since the hit.
                return arrow.field_70128_L + " " + (effect == null ? "none" : effect.func_76459_b() > 90 && effect.func_76459_b() <= 100) + " " + (effect == null ? -1 : effect.func_76458_c()) + " " + player.func_110143_aJ();
            } finally {
                world.func_72900_e(zombie);
                world.func_72900_e(arrow);
            }
        }
    }

    @Test
    void aTippedArrowShotAtAZombiePutsItsEffectOnIt() throws Exception {
        assertEquals("true true 1 20.0", Launched.call(true, "default", Shot.class), Launched.log());
    }
}
