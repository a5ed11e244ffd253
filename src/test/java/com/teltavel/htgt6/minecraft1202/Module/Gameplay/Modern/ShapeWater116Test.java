/*
 * Probe places a chain at 460, 64, 460 and stands a player directly above it looking down. It puts
 * a water bucket in slot 0 and uses it through the player's item-in-world manager. Afterwards it
 * reports whether the chain is waterlogged and whether the item in hand is now the empty bucket,
 * and the test expects "true true".
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player looking down at a chain uses a water bucket: the chain is waterlogged and the bucket comes back empty. */
class ShapeWater116Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147465_d(460, 64, 460, Backport120Content.chainBlock, 0, 3);
            world.func_147468_f(460, 65, 460);
            world.func_147468_f(460, 66, 460);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "plumber"), new ItemInWorldManager());
            // At y 65 straight above the chain, a pitch of 90 points the look straight down, so
            // the bucket's use aims at the chain.
            player.func_70012_b(460.5, 65, 460.5, 0.0F, 90.0F);
            ItemStack water = new ItemStack(Items.field_151131_as);
            player.field_71071_by.field_70462_a[0] = water;
            player.field_71134_c.func_73085_a(player, world, water);
            // The item is read back from the player's hand rather than from the local stack, so
            // the check sees whatever the use left there.
            return Backport120Content.chainBlock.isWaterlogged(world, 460, 64, 460) + " " + (player.func_71045_bC().func_77973_b() == Items.field_151133_ar);
        }
    }

    @Test
    void aWaterBucketWaterlogsTheChainItIsUsedOn() throws Exception {
        assertEquals("true true", Launched.call(Probe.class), Launched.log());
    }
}
