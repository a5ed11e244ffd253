/*
 * Checks water held in a slab from the backported content. Placing the slab leaves it dry; marking
 * it waterlogged makes both the slab and its spot wet. Only after several world ticks does water
 * appear beside it: flowing water with metadata 1 to the east, and water to the north. A second
 * probe ticks flowing water next to a dry slab and expects the slab to stay dry. Both probes build
 * on stone at y 63.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.Side;
import java.util.concurrent.Callable;
import net.minecraft.init.Blocks;
import net.minecraft.world.World;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** A slab filled with water holds it, and five ticks later the re-check lets it flow onto the floor beside it. */
class WaterloggedFlow116Test {
    public static class Probe implements Callable<String> {
        private static String beside(World world) {
            // Reports the block east of the slab as "water" plus its metadata, or as "dry", and
            // then the block north of it. Only flowing water counts as water here.
            return (world.func_147439_a(201, 64, 200) == Blocks.field_150358_i ? "water" + world.func_72805_g(201, 64, 200) : "dry")
                    + "," + (world.func_147439_a(200, 64, 199) == Blocks.field_150358_i ? "water" : "dry");
        }

        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            // A 21 by 21 stone floor under the test area gives the water a surface to spread onto.
            for (int x = 190; x <= 210; x++) for (int z = 190; z <= 210; z++) world.func_147465_d(x, 63, z, Blocks.field_150348_b, 0, 3);
            IWaterloggedBlock150 slab = (IWaterloggedBlock150) EtFVanillaGapContent120.polishedBlackstoneSlab;
            world.func_147465_d(200, 64, 200, EtFVanillaGapContent120.polishedBlackstoneSlab, 0, 3);
            String dry = slab.isWaterlogged(world, 200, 64, 200) + "";
            slab.setWaterlogged(world, 200, 64, 200, true);
            String held = slab.isWaterlogged(world, 200, 64, 200) + " " + WaterloggedFluid150.wet(world, 200, 64, 200);
            StringBuilder ticks = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                world.func_72835_b();
                // After each world tick, the end-of-tick world event is posted on the FML bus, as
                // a server tick would post it, so handlers registered there run too.
                FMLCommonHandler.instance().bus().post(new TickEvent.WorldTickEvent(Side.SERVER, TickEvent.Phase.END, world));
                // The fourth round is sampled. The expected "dry,dry" there shows that the spread
                // has not happened yet.
                if (i == 3) ticks.append(beside(world));
            }
            return dry + " " + held + " " + ticks + " " + beside(world);
        }
    }

    @Test
    void waterloggedSlabHoldsWaterAndSpreadsItAfterTheRecheck() throws Exception {
        assertEquals("false true true dry,dry water1,water", Launched.call(Probe.class), Launched.log());
    }

    /** Flowing water fed by a source ticks beside a dry slab: whether the slab is then waterlogged. */
    public static class Flowing implements Callable<String> {
        @Override
        public String call() {
            World world = DimensionManager.getWorld(0);
            for (int x = 190; x <= 210; x++) world.func_147465_d(x, 63, 215, Blocks.field_150348_b, 0, 3);
            // Still water at x 199 feeds flowing water of level 1 at x 200, and the slab at x 201
            // sits beside the flow.
            world.func_147465_d(199, 64, 215, Blocks.field_150355_j, 0, 3);
            world.func_147465_d(200, 64, 215, Blocks.field_150358_i, 1, 3);
            world.func_147465_d(201, 64, 215, EtFVanillaGapContent120.polishedBlackstoneSlab, 0, 3);
            // Only the flowing block's own tick is run, so the result shows what that one update
            // does to the slab.
            WaterloggedFlow116.nativeTick(Blocks.field_150358_i, world, 200, 64, 215, new java.util.Random());
            String wet = "" + ((IWaterloggedBlock150) EtFVanillaGapContent120.polishedBlackstoneSlab).isWaterlogged(world, 201, 64, 215);
            // The row is cleared afterwards so that other probes in the same world do not meet
            // this water.
            for (int x = 199; x <= 202; x++) world.func_147468_f(x, 64, 215);
            return wet;
        }
    }

    @Test
    void flowingWaterLeavesASlabBesideItDry() throws Exception {
        assertEquals("false", Launched.call(Flowing.class), Launched.log());
    }
}
