/*
 * Spawns an iron golem in the overworld at (-40.5, 64, 40.5), hurts it by 50 and has a new server
 * player one block east, holding a single iron ingot in slot 0, interact with it once; the golem's
 * full, hurt and final health and the slot's content come back in one string.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.util.DamageSource;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player repairs a hurt iron golem with an iron ingot: it heals by 25 of its 100 health, using up the ingot; the last one leaves the hand empty. */
class Parity115Test {
    public static class Repair implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            EntityIronGolem golem = new EntityIronGolem(world);
            golem.func_70107_b(-40.5, 64, 40.5);
            world.func_72838_d(golem);
            float full = golem.func_110143_aJ();
            // 50 damage on a golem at 100 leaves 50, room below full for the ingot's 25 without
            // reaching the cap.
            golem.func_70097_a(DamageSource.field_76377_j, 50.0F);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "smith"), new ItemInWorldManager());
            player.func_70107_b(-39.5, 64, 40.5);
            player.field_71071_by.field_70462_a[0] = new ItemStack(Items.field_151042_j, 1);
            float hurt = golem.func_110143_aJ();
            player.func_70998_m(golem);
            world.func_72900_e(golem);
            return full + " " + hurt + " " + golem.func_110143_aJ() + " " + player.field_71071_by.field_70462_a[0];
        }
    }

    @Test
    void theLastIronIngotHealsAGolemBy25AndLeavesTheHandEmpty() throws Exception {
        // 100.0 at full, 50.0 after the hit, 75.0 after the ingot, and null in slot 0 where the
        // one ingot stood.
        assertEquals("100.0 50.0 75.0 null", Launched.call(Repair.class), Launched.log());
    }
}
