package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.WorldServer;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A player using bone meal on netherrack beside crimson nylium turns it into crimson nylium, using one bone meal. */
class NetherVegetation116Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            WorldServer world = DimensionManager.getWorld(0);
            world.func_147465_d(440, 64, 440, Blocks.field_150424_aL, 0, 3);
            world.func_147465_d(441, 64, 440, NetherVegetationContent116.crimsonNylium, 0, 3);
            world.func_147468_f(440, 65, 440);
            EntityPlayerMP player = new EntityPlayerMP(MinecraftServer.func_71276_C(), world, new GameProfile(UUID.randomUUID(), "gardener"), new ItemInWorldManager());
            player.func_70107_b(440.5, 65, 438.5);
            ItemStack boneMeal = new ItemStack(Items.field_151100_aR, 3, 15);
            player.field_71071_by.field_70462_a[0] = boneMeal;
            boolean used = player.field_71134_c.func_73078_a(player, world, boneMeal, 440, 64, 440, 1, 0.5F, 1.0F, 0.5F);
            return used + " " + (world.func_147439_a(440, 64, 440) == NetherVegetationContent116.crimsonNylium) + " " + boneMeal.field_77994_a;
        }
    }

    @Test
    void boneMealOnNetherrackSpreadsTheNyliumBesideIt() throws Exception {
        assertEquals("true true 2", Launched.call(Probe.class), Launched.log());
    }
}
