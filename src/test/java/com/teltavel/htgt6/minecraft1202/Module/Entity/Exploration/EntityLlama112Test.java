package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.client.Minecraft;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;

/**
 * The client start's player rides a llama with an empty hand until it is tamed and presses the inventory key: the
 * player's own inventory opens. Then it gets off, gives the llama a chest, rides it again and presses the key: the
 * llama's storage screen opens.
 */
class EntityLlama112Test {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            Minecraft mc = Minecraft.func_71410_x();
            EntityPlayerMP player = MinecraftServer.func_71276_C().func_71203_ab().func_152612_a("Player");
            EntityLlama112 llama = new EntityLlama112(player.field_70170_p);
            llama.func_70012_b(player.field_70165_t + 1.5, player.field_70163_u, player.field_70161_v, 0.0F, 0.0F);
            player.field_70170_p.func_72838_d(llama);
            ItemStack[] hotbar = player.field_71071_by.field_70462_a;
            int slot = player.field_71071_by.field_70461_c;
            ItemStack before = hotbar[slot];
            try {
                hotbar[slot] = null;
                // Each time the llama throws its rider off, the player gets on again; its temper makes taming sure by the seventh ride.
                for (int ride = 0; ride < 7 && !llama.isTamed(); ride++) {
                    player.func_70998_m(llama);
                    for (int tick = 0; tick < 2000 && llama.field_70153_n == player && !llama.isTamed(); tick++) Loader.instance().tick();
                }
                // Tamed, with no chest yet: the inventory key opens the player's own inventory.
                KeyBinding.func_74507_a(mc.field_71474_y.field_151445_Q.func_151463_i());
                for (int tick = 0; tick < 3; tick++) Loader.instance().tick();
                String own = (llama.field_70153_n == player) + " " + (mc.field_71462_r == null ? null : mc.field_71462_r.getClass().getSimpleName()) + " ";
                mc.field_71439_g.func_71053_j();
                player.func_70078_a(null);
                hotbar[slot] = new ItemStack(Blocks.field_150486_ae);
                player.func_70998_m(llama);
                String chest = llama.isTamed() + " " + llama.hasChest() + " " + hotbar[slot];
                player.func_70998_m(llama);
                KeyBinding.func_74507_a(mc.field_71474_y.field_151445_Q.func_151463_i());
                for (int tick = 0; tick < 3; tick++) Loader.instance().tick();
                return own + chest + " " + (llama.field_70153_n == player) + " " + (mc.field_71462_r == null ? null : mc.field_71462_r.getClass().getSimpleName());
            } finally {
                mc.func_147108_a(null);
                player.func_71053_j();
                player.func_70078_a(null);
                player.field_70170_p.func_72900_e(llama);
                hotbar[slot] = before;
            }
        }
    }

    @Test
    void aLlamaRiddenUntilTamedOpensThePlayersInventoryFromTheInventoryKeyAndGivenAChestItsStorage() throws Exception {
        assertEquals("true GuiInventory112 true true null true GuiLlama120", Launched.call(true, "default", Probe.class), Launched.log());
    }
}
