/*
 * Gives fresh server-side players a totem in the offhand and hits them for 100 damage, once with
 * field_76377_j and once with field_76380_i. After the first hit the player must have 1 health, an
 * empty offhand, the effect field_76428_l, and a higher TotemActivationRenderer112.remaining()
 * than before. After the second he must have 0 health, with the totem lying in the world as an
 * item entity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Exploration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Client.Exploration.TotemActivationRenderer112;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Exploration.ExplorationContent112;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.DamageSource;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A totem in the offhand takes a lethal hit: the player lives on at one health, and its client shows the totem; void damage still kills, and the unused totem drops with the inventory. */
class TotemOfUndyingTest {
    public static class Probe implements Callable<String> {
        /**
         * Each call builds a new EntityPlayerMP under the name saved with a random UUID, so the
         * two cases share no player state.
         */
        private static EntityPlayerMP holder() {
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0),
                    new GameProfile(UUID.randomUUID(), "saved"), new ItemInWorldManager());
            OffhandHooks.setOffhand(player, new ItemStack(ExplorationContent112.totemOfUndying));
            return player;
        }

        @Override
        public String call() {
            EntityPlayerMP player = holder();
            // remaining() is read before the hit so the check after it shows whether the hit
            // raised it.
            int shown = TotemActivationRenderer112.remaining();
            player.func_70097_a(DamageSource.field_76377_j, 100.0F);
            String saved = player.func_110143_aJ() + " " + (OffhandHooks.getOffhand(player) == null)
                    + " " + player.func_70644_a(Potion.field_76428_l) + " " + (TotemActivationRenderer112.remaining() > shown);
            EntityPlayerMP falling = holder();
            falling.func_70097_a(DamageSource.field_76380_i, 100.0F);
            // Death drops the inventory, so the unused totem falls out with it.
            boolean dropped = falling.field_70170_p.field_72996_f.removeIf(o -> o instanceof EntityItem && ((EntityItem) o).func_92059_d().func_77973_b() == ExplorationContent112.totemOfUndying);
            return saved + " | " + falling.func_110143_aJ() + " " + dropped;
        }
    }

    @Test
    void offhandTotemSavesFromALethalHitButNotFromTheVoid() throws Exception {
        // The first case gives 1 health, a consumed totem, the effect, and a shown totem. The void
        // case gives 0 health and a dropped totem.
        assertEquals("1.0 true true true | 0.0 true", Launched.call(Probe.class), Launched.log());
    }
}
