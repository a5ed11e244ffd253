/*
 * Runs in the client start: a typed command teleports the player to Neptune, then the player is
 * put in a stone pen at y 150. A simulated right click places a roof block, glass first and stone
 * second. For each roof the probe records whether the block landed, and the sky light and sky view
 * above the feet on the server and client worlds. Over 600 stormy ticks it also records whether a
 * bolt fell within 31 blocks and whether the player was pushed. The finally block removes
 * everything placed and teleports back to dimension 0.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.sulimited.config.SULimitedConfig;
import cpw.mods.fml.common.Loader;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.entity.effect.EntityLightningBolt;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.EnumSkyBlock;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In the client start the player on Neptune stands at y 150 in a stone pen under a roof block that the player places
 * with a right click: under glass the player sees the sky (on the server and on its client) and a storm strikes near
 * and its gusts push, as in the open; under stone the player is sheltered.
 */
class NeptuneStormHandlerTest {
    public static class Roofs implements Callable<String> {
        /**
         * Counts only ticks on which the world reports a storm.
         */
        private static final int STORM_TICKS = 600;

        @Override
        public String call() {
            Loader.instance().type("hitech6mw tp DIM" + SULimitedConfig.neptuneDimensionId);
            Loader.instance().tick();
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p, client = net.minecraft.client.Minecraft.func_71410_x().field_71441_e;
            InventoryPlayer inventory = player.field_71071_by;
            // The column comes from the player's position after teleport, but the height is fixed
            // at 150 rather than the arrival height.
            int x = (int) Math.floor(player.field_70165_t), y = 150, z = (int) Math.floor(player.field_70161_v);
            // The floor, the walls around the player's column and, beside the head, the block the roof is placed against.
            int[][] pen = {{0, -1, 0}, {1, 0, 0}, {1, 1, 0}, {1, 2, 0}, {-1, 0, 0}, {-1, 1, 0}, {0, 0, 1}, {0, 1, 1}, {0, 0, -1}, {0, 1, -1}};
            try {
                for (int[] p : pen) world.func_147449_b(x + p[0], y + p[1], z + p[2], Blocks.field_150348_b);
                // Moves the player to the centre of the column at y 150 through its play handler,
                // after the pen is built.
                player.field_71135_a.func_147364_a(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
                StringBuilder out = new StringBuilder(String.valueOf(world.field_73011_w instanceof WorldProviderNeptune));
                for (Block roof : new Block[] {Blocks.field_150359_w, Blocks.field_150348_b}) {
                    // The roof spot is emptied first, so the stone pass places where the glass
                    // was.
                    world.func_147468_f(x, y + 2, z);
                    inventory.field_70462_a[inventory.field_70461_c] = new ItemStack(roof);
                    // Clicking face 4, the -x face, of the pen block at x+1, y+2 places the held
                    // block one step toward -x, into the roof spot over the head.
                    Launched.rightClick(x + 1, y + 2, z, 4);
                    Loader.instance().tick();
                    out.append(" | ").append(world.func_147439_a(x, y + 2, z) == roof);
                    // Sky light and sky view at head height, server then client: the expected
                    // string has 15 true under glass and 0 false under stone.
                    for (World w : new World[] {world, client}) out.append(" ").append(w.func_72972_b(EnumSkyBlock.Sky, x, y + 1, z)).append(" ").append(w.func_72937_j(x, y + 1, z));
                    int bolts = 0, pushes = 0;
                    // At most 50000 ticks run in all, so the loop ends even if the storm never
                    // reaches 600 ticks.
                    for (int storm = 0, t = 0; storm < STORM_TICKS && t < 50000; t++) {
                        // Bolts land in the world's weather effects list, so entries past this
                        // size are the ones added during the coming tick.
                        int before = world.field_73007_j.size();
                        // The velocity-changed flag is reset before each tick, so a true
                        // afterwards means this tick pushed the player.
                        player.field_70133_I = false;
                        Loader.instance().tick();
                        if (!world.func_72912_H().func_76061_m()) continue;
                        storm++;
                        for (Object o : world.field_73007_j.subList(before, world.field_73007_j.size()))
                            if (o instanceof EntityLightningBolt b && Math.abs(b.field_70165_t - player.field_70165_t) <= 31 && Math.abs(b.field_70161_v - player.field_70161_v) <= 31) bolts++;
                        if (player.field_70133_I) pushes++;
                    }
                    out.append(" ").append(bolts > 0).append(" ").append(pushes > 0);
                }
                return out.toString();
            } finally {
                // The held slot is emptied and the roof and pen removed before teleporting back.
                inventory.field_70462_a[inventory.field_70461_c] = null;
                world.func_147468_f(x, y + 2, z);
                for (int[] p : pen) world.func_147468_f(x + p[0], y + p[1], z + p[2]);
                Loader.instance().type("hitech6mw tp DIM0");
                Loader.instance().tick();
            }
        }
    }

    @Test
    void underGlassTheStormStrikesAndPushesAsInTheOpenAndUnderStoneNot() throws Exception {
        // Each pass reads: roof placed, server sky light and view, client sky light and view, bolt
        // seen, push seen.
        assertEquals("true | true 15 true 15 true true true | true 0 false 0 false false false",
                Launched.call(true, "default", Roofs.class), Launched.log());
    }
}
