package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.authlib.GameProfile;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.CamelInputHandler120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityCamel120;
import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import java.util.UUID;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.ItemInWorldManager;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Holding jump on a camel charges a dash; releasing it sends the dash, and the server's ridden camel leaps, once per rest. */
class CamelMountSystem120Test {
    public static class Probe implements Callable<String> {
        private static EntityCamel120 camel(World world) {
            EntityCamel120 camel = new EntityCamel120(world);
            camel.setSaddled(true);
            camel.field_70122_E = true;
            world.func_72838_d(camel);
            return camel;
        }

        private static void dash(CamelInputHandler120 input, int ticks) {
            int jump = Minecraft.func_71410_x().field_71474_y.field_74314_A.func_151463_i();
            KeyBinding.func_74510_a(jump, true);
            for (int i = 0; i < ticks; i++) input.tick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            KeyBinding.func_74510_a(jump, false);
            input.tick(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            GameProfile profile = new GameProfile(UUID.randomUUID(), "rider");
            EntityPlayerMP server = new EntityPlayerMP(MinecraftServer.func_71276_C(), DimensionManager.getWorld(0), profile, new ItemInWorldManager());
            world.func_72838_d(server);
            EntityCamel120 camel = camel(world);
            server.func_70078_a(camel);
            EntityClientPlayerMP client = new EntityClientPlayerMP(world, profile);
            client.func_70078_a(new EntityCamel120(world));
            Minecraft mc = Minecraft.func_71410_x();
            MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.add(server);
            mc.field_71439_g = client;
            try {
                CamelInputHandler120 input = new CamelInputHandler120();
                dash(input, 5);
                String first = String.format("%.3f", camel.field_70179_y);
                dash(input, 9);
                return first + " " + String.format("%.3f", camel.field_70179_y);
            } finally {
                MinecraftServer.func_71276_C().func_71203_ab().field_72404_b.remove(server);
                world.func_72900_e(server);
                world.func_72900_e(camel);
                mc.field_71439_g = null;
            }
        }
    }

    @Test
    void releasedJumpDashesTheRiddenCamelOncePerRest() throws Exception {
        assertEquals("0.778 0.778", Launched.call(Probe.class), Launched.log());
    }
}
