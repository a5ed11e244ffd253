package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

import org.junit.jupiter.api.Test;

/**
 * The client start's player, looking 20 degrees down (so the potion flies off level) at a zombie four blocks away along +z,
 * throws a lingering potion of poison (8196) and then one of strength II (8233) by right clicks in the air; each flies by
 * its motion once a tick and, with host ticks, lands beside the zombie, and its cloud gives the zombie its effect: the
 * effect's amplifier and ticks as first given, a quarter of the potion's (poison 900 ticks, strength II 1800).
 */
class EntityLingeringCloudTest {
    public static class Throw implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            player.field_70177_z = 0.0F;
            player.field_70125_A = 20.0F;
            EntityZombie zombie = new EntityZombie(world);
            zombie.func_70012_b(player.field_70165_t, player.field_70163_u, player.field_70161_v + 4, 0, 0);
            world.func_72838_d(zombie);
            String out = "";
            try {
                for (Object[] thrown : new Object[][] {{8196, Potion.field_76436_u}, {8233, Potion.field_76420_g}}) {
                    player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(CombatContent.lingeringPotion, 1, (Integer) thrown[0]);
                    Launched.rightClickAir(player.func_71045_bC());
                    EntityLingeringPotion potion = (EntityLingeringPotion) world.field_72996_f.get(world.field_72996_f.size() - 1);
                    PotionEffect effect = null;
                    String flight = "";
                    for (int i = 0; i < 60 && effect == null; i++) {
                        double[] expected = {potion.field_70165_t + potion.field_70159_w, potion.field_70163_u + potion.field_70181_x, potion.field_70161_v + potion.field_70179_y};
                        cpw.mods.fml.common.Loader.instance().tick();
                        if (!potion.field_70128_L && (potion.field_70165_t != expected[0] || potion.field_70163_u != expected[1] || potion.field_70161_v != expected[2]))
                            flight += " tick " + i + " to z " + potion.field_70161_v + " not " + expected[2];
                        effect = zombie.func_70660_b((Potion) thrown[1]);
                    }
                    EntityLingeringCloud cloud = null;
                    for (Object entity : world.field_72996_f) if (entity instanceof EntityLingeringCloud last) cloud = last;
                    double away = Math.hypot(cloud.field_70165_t - zombie.field_70165_t, cloud.field_70161_v - zombie.field_70161_v);
                    out += (out.isEmpty() ? "" : " | ") + (effect == null ? "none" : effect.func_76458_c() + " " + effect.func_76459_b()) + flight + (away < 1.0D ? "" : " landed " + away + " away");
                }
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                player.func_82170_o(Potion.field_76436_u.field_76415_H);
                player.func_82170_o(Potion.field_76420_g.field_76415_H);
                world.func_72900_e(zombie);
                for (Object entity : new java.util.ArrayList<Object>(world.field_72996_f))
                    if (entity instanceof EntityLingeringCloud) world.func_72900_e((EntityLingeringCloud) entity);
            }
            return out;
        }
    }

    /** The client start's player, looking 20 degrees down (so the potion flies off level), throws a lingering potion of poison over open ground: how far along +z its cloud lands. */
    public static class Range implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            player.field_70177_z = 0.0F;
            player.field_70125_A = 20.0F;
            EntityLingeringCloud cloud = null;
            try {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(CombatContent.lingeringPotion, 1, 8196);
                Launched.rightClickAir(player.func_71045_bC());
                for (int i = 0; i < 60 && cloud == null; i++) {
                    cpw.mods.fml.common.Loader.instance().tick();
                    for (Object entity : world.field_72996_f) if (entity instanceof EntityLingeringCloud last) cloud = last;
                }
                return cloud == null ? "none" : String.format("%.1f", cloud.field_70161_v - player.field_70161_v);
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                player.func_82170_o(Potion.field_76436_u.field_76415_H);
                if (cloud != null) world.func_72900_e(cloud);
            }
        }
    }

    @Test
    void aLingeringPotionThrownLevelOverOpenGroundLandsFourBlocksOff() throws Exception {
        assertEquals("3.9", Launched.call(true, "default", Range.class), Launched.log());
    }

    @Test
    void aLingeringPotionThrownAtAZombieGivesItThePotionsEffect() throws Exception {
        assertEquals("0 225 | 1 450", Launched.call(true, "default", Throw.class), Launched.log());
    }
}
