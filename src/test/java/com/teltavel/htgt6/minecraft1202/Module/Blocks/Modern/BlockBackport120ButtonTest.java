package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import java.util.concurrent.Callable;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.client.C08PacketPlayerBlockPlacement;
import net.minecraft.world.World;
import org.junit.jupiter.api.Test;

/**
 * In a Futura world's client start the player, holding a cherry button, right clicks the west face of a stone block at
 * y 300 and at y 370, then the same spot with the stone gone (open air all around): whether a button stands west of it.
 */
class BlockBackport120ButtonTest {
    public static class OnAWall implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            int x = (int) Math.floor(px) + 4, z = (int) Math.floor(pz) + 4;
            String out = "";
            try {
                for (int y : new int[] {300, 370}) {
                    Block[] was = {world.func_147439_a(x + 1, y, z), world.func_147439_a(x + 2, y, z)};
                    int[] meta = {world.func_72805_g(x + 1, y, z), world.func_72805_g(x + 2, y, z)};
                    player.func_70634_a(x + 0.5D, y, z + 0.5D);
                    try {
                        world.func_147465_d(x + 2, y, z, Blocks.field_150348_b, 0, 3);
                        out += " " + click(player, world, x, y, z);
                        world.func_147465_d(x + 1, y, z, Blocks.field_150350_a, 0, 3);
                        world.func_147465_d(x + 2, y, z, Blocks.field_150350_a, 0, 3);
                        out += " " + click(player, world, x, y, z);
                    } finally {
                        world.func_147465_d(x + 1, y, z, was[0], meta[0], 3);
                        world.func_147465_d(x + 2, y, z, was[1], meta[1], 3);
                    }
                }
            } finally {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = null;
                player.func_70634_a(px, py, pz);
            }
            return out.trim();
        }

        /** The right click on the west face (4) of x + 2, y, z with a button in hand; whether a button stands there or west of it. */
        private static boolean click(EntityPlayerMP player, World world, int x, int y, int z) {
            player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Backport120Content.cherryButton);
            Launched.rightClick(x + 2, y, z, 4);
            return world.func_147439_a(x + 1, y, z) == Backport120Content.cherryButton || world.func_147439_a(x + 2, y, z) == Backport120Content.cherryButton;
        }
    }

    /**
     * In the default world the player right clicks the west face of a glass block at y 80, stone below the spot in front
     * of it, then of a stone block there: whether a button stands there or west of it each time (its side needs a solid face behind).
     */
    public static class GlassOrStone implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            double px = player.field_70165_t, py = player.field_70163_u, pz = player.field_70161_v;
            int x = (int) Math.floor(px) + 4, y = 80, z = (int) Math.floor(pz) + 4, slot = player.field_71071_by.field_70461_c;
            ItemStack held = player.field_71071_by.field_70462_a[slot];
            int[][] spots = {{x + 1, y - 1}, {x + 1, y}, {x + 2, y}};
            Block[] was = new Block[3];
            int[] meta = new int[3];
            for (int i = 0; i < 3; i++) { was[i] = world.func_147439_a(spots[i][0], spots[i][1], z); meta[i] = world.func_72805_g(spots[i][0], spots[i][1], z); }
            player.func_70634_a(x + 0.5D, y, z + 0.5D);
            String out = "";
            try {
                world.func_147465_d(x + 1, y - 1, z, Blocks.field_150348_b, 0, 3);
                for (Block wall : new Block[] {Blocks.field_150359_w, Blocks.field_150348_b}) {
                    world.func_147465_d(x + 1, y, z, Blocks.field_150350_a, 0, 3);
                    world.func_147465_d(x + 2, y, z, wall, 0, 3);
                    out += " " + OnAWall.click(player, world, x, y, z);
                }
            } finally {
                for (int i = 2; i >= 0; i--) world.func_147465_d(spots[i][0], spots[i][1], z, was[i], meta[i], 3);
                player.field_71071_by.field_70462_a[slot] = held;
                player.func_70634_a(px, py, pz);
            }
            return out.trim();
        }
    }

    /**
     * In the default world the player, holding a mossy cobblestone slab, right clicks the west face of a stone block at y 80
     * at hitY 0.25, then at 0.75; then, holding a button, the slab's top and its bottom: the slab's metadata, and whether a
     * button stands above it and below it (a single slab's only solid face is a top slab's top).
     */
    public static class OnASlab implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2], slot = at[3];
                String out = "";
                for (float hitY : new float[] {0.25F, 0.75F}) {
                    for (int i = 0; i < 3; i++) world.func_147465_d(x, y - 1 + i, z, Blocks.field_150350_a, 0, 3);
                    world.func_147465_d(x + 1, y, z, Blocks.field_150348_b, 0, 3);
                    player.field_71071_by.field_70462_a[slot] = new ItemStack(Backport120Content.mossyCobblestoneSlab);
                    Minecraft.func_71410_x().func_147114_u().func_147297_a(new C08PacketPlayerBlockPlacement(x + 1, y, z, 4, null, 0.0F, hitY, 0.5F));
                    out += " " + (world.func_147439_a(x, y, z) == Backport120Content.mossyCobblestoneSlab ? world.func_72805_g(x, y, z) : -1);
                    for (int side : new int[] {1, 0}) {
                        player.field_71071_by.field_70462_a[slot] = new ItemStack(Backport120Content.cherryButton);
                        Launched.rightClick(x, y, z, side);
                        out += " " + (world.func_147439_a(x, y + (side == 1 ? 1 : -1), z) == Backport120Content.cherryButton);
                    }
                }
                return out.trim();
            });
        }
    }

    /**
     * In the default world the player, holding a button, right clicks the top of a stone block at y 79, a spruce fence gate
     * east of the spot above it: whether a button stands there, and whether the gate opened.
     */
    public static class BesideAGate implements Callable<String> {
        @Override
        public String call() {
            EntityPlayerMP player = Launched.player();
            World world = player.field_70170_p;
            return Launched.besideSpotsAtY80(at -> {
                int x = at[0], y = at[1], z = at[2];
                for (int i = 0; i < 3; i++) world.func_147465_d(x, y - 1 + i, z, i == 0 ? Blocks.field_150348_b : Blocks.field_150350_a, 0, 3);
                world.func_147465_d(x + 1, y, z, BountifulContent.woodFenceGates[0], 0, 3);
                player.field_71071_by.field_70462_a[at[3]] = new ItemStack(Backport120Content.cherryButton);
                Launched.rightClick(x, y - 1, z, 1);
                return (world.func_147439_a(x, y, z) == Backport120Content.cherryButton) + " " + ((world.func_72805_g(x + 1, y, z) & 4) != 0);
            });
        }
    }

    @Test
    void aButtonIsRefusedOnAGlassWallAndGoesOnAStoneWall() throws Exception {
        assertEquals("false true", Launched.call(true, "default", GlassOrStone.class), Launched.log());
    }

    @Test
    void aButtonGoesOnAStoneWallAboveY255AndNotOnAir() throws Exception {
        assertEquals("true false true false", Launched.call(true, "futura", OnAWall.class), Launched.log());
    }

    @Test
    void aSlabClickedOnASidesUpperHalfIsATopSlabAndOnlyItsTopTakesAButton() throws Exception {
        assertEquals("0 false false 8 true false", Launched.call(true, "default", OnASlab.class), Launched.log());
    }

    @Test
    void aButtonPutOnAFloorLeavesAGateBesideItShut() throws Exception {
        assertEquals("true false", Launched.call(true, "default", BesideAGate.class), Launched.log());
    }
}
