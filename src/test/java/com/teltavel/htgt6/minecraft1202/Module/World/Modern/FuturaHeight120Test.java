package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/**
 * In a Futura world's client start: the actual height (func_72940_L) of the server's and the client's overworld, the End
 * and the Nether; then the player, standing on the rim of a walled stone floor with a chain on it, pours a water bucket
 * on the floor's middle at y 200 and at y 300: after host ticks, the block there, the one beside it and whether the chain
 * beside it is waterlogged. The plain overworld's actual height, for comparison.
 */
class FuturaHeight120Test {
    public static class Pour implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            String out = world.func_72940_L() + " " + net.minecraft.client.Minecraft.func_71410_x().field_71441_e.func_72940_L() + " "
                    + DimensionManager.getWorld(1).func_72940_L() + " " + DimensionManager.getWorld(-1).func_72940_L();
            for (int y : new int[] {200, 300}) out += " | " + pour(player, world, y);
            return out;
        }

        /** A 3 by 3 stone floor at y - 1 in a stone rim at y, a chain on it beside the middle, the player on the rim looking at the middle with a water bucket. */
        private static String pour(EntityPlayerMP player, World world, int y) {
            int x = (int) Math.floor(player.field_70165_t) + 8, z = (int) Math.floor(player.field_70161_v);
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            float yaw = player.field_70177_z, pitch = player.field_70125_A;
            Block[] was = new Block[5 * 3 * 5];
            int[] meta = new int[was.length];
            for (int i = 0; i < was.length; i++) {
                int bx = x - 2 + i % 5, by = y - 1 + i / 25, bz = z - 2 + i / 5 % 5;
                was[i] = world.func_147439_a(bx, by, bz);
                meta[i] = world.func_72805_g(bx, by, bz);
                boolean rim = Math.abs(bx - x) == 2 || Math.abs(bz - z) == 2;
                world.func_147465_d(bx, by, bz, by == y - 1 || by == y && rim ? Blocks.field_150348_b : Blocks.field_150350_a, 0, 3);
            }
            try {
                world.func_147465_d(x, y, z - 1, Backport120Content.chainBlock, 0, 3);
                player.func_70634_a(x - 1.5D, y + 1, z + 0.5D);
                double dx = 2.0D, dy = y - (player.field_70163_u + player.func_70047_e());
                player.field_70177_z = (float) Math.toDegrees(Math.atan2(-dx, 0.0D));
                player.field_70125_A = (float) Math.toDegrees(Math.atan2(-dy, dx));
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Items.field_151131_as);
                Launched.rightClickAir(player.func_71045_bC());
                // The world's due block updates run 1000 a tick, so the pour's waits behind those that Futura's generation queued.
                for (int i = 0; i < 200 && world.func_147437_c(x + 1, y, z); i++) cpw.mods.fml.common.Loader.instance().tick();
                return name(world, x, y, z) + " " + name(world, x + 1, y, z) + " " + Backport120Content.chainBlock.isWaterlogged(world, x, y, z - 1);
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                player.field_70177_z = yaw;
                player.field_70125_A = pitch;
                player.func_70634_a(px, py, pz);
                for (int i = was.length - 1; i >= 0; i--) world.func_147465_d(x - 2 + i % 5, y - 1 + i / 25, z - 2 + i / 5 % 5, was[i], meta[i], 3);
            }
        }

        private static String name(World world, int x, int y, int z) {
            Block block = world.func_147439_a(x, y, z);
            return (block == Blocks.field_150355_j ? "still" : block == Blocks.field_150358_i ? "flowing" : block == Blocks.field_150350_a ? "air" : "other") + ":" + world.func_72805_g(x, y, z);
        }
    }

    /** The plain overworld's actual height. */
    public static class Plain implements Callable<Integer> {
        @Override
        public Integer call() {
            return DimensionManager.getWorld(0).func_72940_L();
        }
    }

    @Test
    void theActualHeightIsTheProvidersAndWaterPouredAtY300FlowsAsAtY200() throws Exception {
        assertEquals("384 384 128 128 | flowing:0 flowing:1 false | flowing:0 flowing:1 false", Launched.call(true, "futura", Pour.class), Launched.log());
        assertEquals(256, Launched.call(true, "default", Plain.class), Launched.log());
    }
}
