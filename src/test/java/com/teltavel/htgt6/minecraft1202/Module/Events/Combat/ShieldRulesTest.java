/*
 * Checks three rules of the offhand shield on one fresh player, with a zombie two blocks in front
 * of him. Probe.blocked counts a hit as blocked when health stays at 20. call chains the checks in
 * order: a weak hit and the wear it leaves, a disabled shield, its recovery through posted player
 * tick events, then food in the main hand.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.OffhandSystem;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Shield rules: weak hits cost no durability, a disabled shield blocks again once its 100 ticks have run down, and food in the main hand takes the use key. */
class ShieldRulesTest {
    public static class Probe implements Callable<String> {
        /**
         * field_70172_ad is zeroed and func_70606_j is given 20 before each hit, so only the
         * shield decides whether health stays at 20.
         */
        private static boolean blocked(EntityPlayer player, EntityZombie zombie, float damage) {
            player.field_70172_ad = 0;
            player.func_70606_j(20.0F);
            player.func_70097_a(DamageSource.func_76358_a(zombie), damage);
            return player.func_110143_aJ() == 20.0F;
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            EntityPlayer player = new EntityPlayer(world, null);
            player.func_70107_b(0, 64, 0);
            EntityZombie zombie = new EntityZombie(world);
            zombie.func_70107_b(0, 64, 2);
            ItemStack shield = new ItemStack(CombatContent.shield);
            OffhandHooks.setOffhand(player, shield);
            OffhandSystem.setOffhandUse(player, true);
            // A 2.5-point hit is blocked and leaves damage value 0, meaning weak hits cost no
            // durability.
            String weak = blocked(player, zombie, 2.5F) + " " + shield.func_77960_j();
            OffhandSystem.disableShield(player);
            String disabled = blocked(player, zombie, 5.0F) + "";
            // 99 END-phase PlayerTickEvents on the FML bus leave one of the 100 cooldown ticks, so
            // the next hit still lands.
            for (int i = 0; i < 99; i++) FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            String almost = blocked(player, zombie, 5.0F) + "";
            // The 100th tick event ends the cooldown, and the shield blocks again.
            FMLCommonHandler.instance().bus().post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            String again = blocked(player, zombie, 5.0F) + "";
            // Slot 0 gets an item whose use action is EnumAction.eat. With food in the main hand
            // the use key goes to it, so the final hit is not blocked.
            player.field_71071_by.field_70462_a[0] = new ItemStack(new Item() {
                @Override public EnumAction func_77661_b(ItemStack stack) { return EnumAction.eat; }
            });
            return weak + " " + disabled + " " + almost + " " + again + " " + blocked(player, zombie, 5.0F);
        }
    }

    @Test
    void weakHitsCooldownAndMainHandUse() throws Exception {
        // In order: the weak hit is blocked with wear 0, the hit while disabled lands, the hit
        // after 99 ticks lands, the hit after 100 is blocked, and the hit with food in hand lands.
        assertEquals("true 0 false false true false", Launched.call(Probe.class), Launched.log());
    }
}
