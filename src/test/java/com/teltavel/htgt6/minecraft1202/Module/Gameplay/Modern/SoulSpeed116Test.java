/*
 * step moves the player, posts one living update so the enchantment's handler runs, and returns
 * the movement speed attribute's value minus its base to four decimals. call puts soul soil under
 * x 500.5 and stone under x 502.5, then equips boots carrying the enchantment at level 3. It steps
 * onto the soil first and then the stone, and the expected "0.0615 0.0000" shows that the bonus is
 * applied and then removed, not left over.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import java.util.concurrent.Callable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import org.junit.jupiter.api.Test;

/** Soul Speed III boots on soul soil raise the walking speed by 0.0615; stepping onto stone takes it away. */
class SoulSpeed116Test {
    public static class Probe implements Callable<String> {
        private static String step(EntityPlayer player, double x) {
            // Standing at y 64 puts the feet on the block at y 63, where call placed the soil and
            // the stone.
            player.func_70107_b(x, 64, 500.5);
            MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent(player));
            // Subtracting the base leaves only what modifiers add; 0.0000 on stone shows that the
            // soil's modifier did not stay attached.
            return String.format("%.4f", player.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e()
                    - player.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111125_b());
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            world.func_147465_d(500, 63, 500, EtFVanillaGapContent120.soulSoil, 0, 3);
            world.func_147465_d(502, 63, 500, Blocks.field_150348_b, 0, 3);
            // The player is never joined to the world; the update event is posted directly instead
            // of through a tick.
            EntityPlayer player = new EntityPlayer(world, null);
            ItemStack boots = new ItemStack(new ItemArmor(ItemArmor.ArmorMaterial.GOLD, 0, 3));
            boots.func_77966_a(SoulSpeed116.enchantment, 3);
            player.field_71071_by.field_70460_b[0] = boots;
            return step(player, 500.5) + " " + step(player, 502.5);
        }
    }

    @Test
    void soulSoilSpeedsUpSoulSpeedBootsOnly() throws Exception {
        assertEquals("0.0615 0.0000", Launched.call(Probe.class), Launched.log());
    }
}
