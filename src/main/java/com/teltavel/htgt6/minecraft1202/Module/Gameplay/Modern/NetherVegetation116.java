/*
 * Adds nether plant behaviour: two event handlers at LOWEST priority put nether plants into empty
 * flower pots and turn field_150424_aL next to nylium into nylium under bonemeal, while static
 * helpers grow plants, vines and fungus trees. spread scatters plants picked by vegetation and,
 * for warped ground, adds sprouts and sometimes a twisting vine patch built by vine. growFungus
 * builds a stem and a cap through replaceable and place, and hangs weeping vines through weeping,
 * which also ends in vine. Every random choice in the helpers is drawn from the Random passed in.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherPlant116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockNetherVine116;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockPottedNether116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherWoodContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.SnifferContent120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;

import cpw.mods.fml.common.eventhandler.Event;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBush;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.tileentity.TileEntityFlowerPot;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.terraingen.TerrainGen;

/** Nether vegetation: fungi, roots, vines, nylium spread, pots, and bonemeal. */
public final class NetherVegetation116 {
    /**
     * Handles a right-click on an empty pot block held with one of five nether plant items,
     * swapping the pot block for the matching potted variant.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void pot(PlayerInteractEvent event) {
        // Bails out unless the click was on a block, no earlier handler denied the block or item
        // use, and the clicked block is Blocks.field_150457_bL.
        if (event.action != PlayerInteractEvent.Action.RIGHT_CLICK_BLOCK || event.useBlock == Event.Result.DENY || event.useItem == Event.Result.DENY
                || event.world.func_147439_a(event.x, event.y, event.z) != Blocks.field_150457_bL) {
            return;
        }
        TileEntity tile = event.world.func_147438_o(event.x, event.y, event.z);
        // The pot must have a tile entity whose func_145965_a is still null; a pot that fails this
        // check is left to other handlers.
        if (!(tile instanceof TileEntityFlowerPot) || ((TileEntityFlowerPot) tile).func_145965_a() != null) {
            return;
        }
        ItemStack stack = event.entityPlayer.func_70694_bm();
        if (stack == null || !event.entityPlayer.func_82247_a(event.x, event.y, event.z, event.face, stack)) {
            return;
        }
        // Four pots come from NetherVegetationContent116.POTS and one from SnifferContent120; each
        // is matched by the item form of its plant.
        BlockPottedNether116[] pots = {NetherVegetationContent116.POTS[0], NetherVegetationContent116.POTS[1],
                NetherVegetationContent116.POTS[2], NetherVegetationContent116.POTS[3], SnifferContent120.pottedTorchflower};
        for (BlockPottedNether116 pot : pots) {
            if (stack.func_77973_b() == Item.func_150898_a(pot.plant)) {
                // When field_72995_K is set, the block is not changed here, but the event is still
                // consumed so both sides treat the click the same way.
                if (event.world.field_72995_K || event.world.func_147465_d(event.x, event.y, event.z, pot, 0, 3)) {
                    // One item is used unless the player flag field_75098_d is set; when the count
                    // reaches zero the held slot is cleared rather than left with an empty stack.
                    if (!event.world.field_72995_K && !event.entityPlayer.field_71075_bZ.field_75098_d && --stack.field_77994_a <= 0) {
                        event.entityPlayer.field_71071_by.func_70299_a(event.entityPlayer.field_71071_by.field_70461_c, null);
                    }
                    // Denying both uses and cancelling stops the click from also reaching the pot
                    // block or the held item.
                    event.useBlock = Event.Result.DENY;
                    event.useItem = Event.Result.DENY;
                    event.setCanceled(true);
                }
                // Returns on the first item match even if placement failed, so later pots are
                // never tried.
                return;
            }
        }
    }

    /**
     * Lets bonemeal turn field_150424_aL into nylium when nylium touches it, taking effect only if
     * no other handler has set a result.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void bonemeal(BonemealEvent event) {
        // The block above must have a light opacity below 15; a fully opaque cover blocks the
        // conversion.
        if (event.getResult() != Event.Result.DEFAULT || event.block != Blocks.field_150424_aL
                || event.world.func_147439_a(event.x, event.y + 1, event.z).getLightOpacity(event.world, event.x, event.y + 1, event.z) >= 15) {
            return;
        }
        boolean crimson = false;
        boolean warped = false;
        // Scans the 27 cells of the 3x3x3 cube around the block, including the block itself.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    // Cells that fail func_72899_e are skipped so they can never count as nylium.
                    if (!event.world.func_72899_e(event.x + x, event.y + y, event.z + z)) {
                        continue;
                    }
                    Block block = event.world.func_147439_a(event.x + x, event.y + y, event.z + z);
                    crimson |= block == NetherVegetationContent116.crimsonNylium;
                    warped |= block == NetherVegetationContent116.warpedNylium;
                }
            }
        }
        if (!crimson && !warped) {
            return;
        }
        // Only warped nearby gives warped, only crimson gives crimson, and both give a coin flip
        // from the world's random.
        Block result = warped && (!crimson || event.world.field_73012_v.nextBoolean())
                ? NetherVegetationContent116.warpedNylium : NetherVegetationContent116.crimsonNylium;
        // The result is ALLOW only when the block was set, or at once when field_72995_K is set.
        if (event.world.field_72995_K || event.world.func_147465_d(event.x, event.y, event.z, result, 0, 3)) {
            event.setResult(Event.Result.ALLOW);
        }
    }

    /** Picks a plant for a roll out of 100 (warped) or 99 (crimson). */
    public static BlockNetherPlant116 vegetation(boolean warped, int roll) {
        // Warped roll 0..99: 0-84 warped roots (85%), 85 crimson roots (1%), 86-98 warped fungus
        // (13%), 99 crimson fungus (1%).
        if (warped) {
            return roll < 85 ? NetherVegetationContent116.warpedRoots : roll < 86 ? NetherVegetationContent116.crimsonRoots
                    : roll < 99 ? NetherVegetationContent116.warpedFungus : NetherVegetationContent116.crimsonFungus;
        }
        // Crimson roll 0..98: 0-86 crimson roots (87 of 99), 87-97 crimson fungus (11), 98 warped
        // fungus (1).
        return roll < 87 ? NetherVegetationContent116.crimsonRoots
                : roll < 98 ? NetherVegetationContent116.crimsonFungus : NetherVegetationContent116.warpedFungus;
    }

    /**
     * Both kinds get one pass of mixed plants; warped also gets a sprouts pass and, with a 1 in 8
     * chance, a twisting vine patch.
     */
    public static void spread(World world, Random random, int x, int y, int z, boolean warped) {
        scatter(world, random, x, y, z, warped, false);
        if (warped) {
            scatter(world, random, x, y, z, true, true);
            if (random.nextInt(8) == 0) {
                twistingPatch(world, random, x, y, z);
            }
        }
    }

    private static void scatter(World world, Random random, int x, int y, int z, boolean warped, boolean sprouts) {
        for (int tries = 0; tries < 9; tries++) {
            // Subtracting two draws of nextInt(3) gives offsets -2..2 weighted toward 0, so the
            // nine tries cluster around the centre.
            int sx = x + random.nextInt(3) - random.nextInt(3);
            // nextInt(1) is always 0, so every try stays on the layer y.
            int sy = y + random.nextInt(1) - random.nextInt(1);
            int sz = z + random.nextInt(3) - random.nextInt(3);
            BlockNetherPlant116 plant = sprouts ? NetherVegetationContent116.sprouts : vegetation(warped, random.nextInt(warped ? 100 : 99));
            // A plant is set only where the target passes both world checks and the plant's own
            // func_149718_j test.
            if (sy > 0 && world.func_72899_e(sx, sy, sz) && world.func_147437_c(sx, sy, sz) && plant.func_149718_j(world, sx, sy, sz)) {
                world.func_147465_d(sx, sy, sz, plant, 0, 3);
            }
        }
    }

    /**
     * Tries nine spots within 3 blocks across and 1 up or down, drops each to the lowest cell of
     * its column run, and grows an upward vine there on field_150424_aL, warped nylium or warped
     * wart.
     */
    private static void twistingPatch(World world, Random random, int x, int y, int z) {
        for (int tries = 0; tries < 9; tries++) {
            int sx = x + random.nextInt(7) - 3;
            int sy = y + random.nextInt(3) - 1;
            int sz = z + random.nextInt(7) - 3;
            while (sy > 0 && world.func_72899_e(sx, sy - 1, sz) && world.func_147437_c(sx, sy - 1, sz)) {
                sy--;
            }
            if (sy <= 0 || !world.func_72899_e(sx, sy, sz) || !world.func_147437_c(sx, sy, sz)) {
                continue;
            }
            Block ground = world.func_147439_a(sx, sy - 1, sz);
            if (ground != Blocks.field_150424_aL && ground != NetherVegetationContent116.warpedNylium
                    && ground != NetherVegetationContent116.warpedWart) {
                continue;
            }
            // Height starts at 1..3, is doubled 1 time in 6 (2, 4 or 6), then reset to 1 with a 1
            // in 5 chance.
            int height = 1 + random.nextInt(3);
            if (random.nextInt(6) == 0) {
                height *= 2;
            }
            if (random.nextInt(5) == 0) {
                height = 1;
            }
            // minAge 17 gives the tip an age of 17 + nextInt(9), so 17..25.
            vine(world, random, sx, sy, sz, height, 1, 17);
        }
    }

    /**
     * Builds a vine column from (x, y, z) going up for positive direction and down otherwise,
     * using family[2] for body cells and family[0] for the tip.
     */
    public static void vine(World world, Random random, int x, int y, int z, int height, int direction, int minAge) {
        BlockNetherVine116[] family = direction > 0 ? NetherVegetationContent116.twisting : NetherVegetationContent116.weeping;
        for (int step = 1; step <= height; step++) {
            // Stops without a tip when the cell leaves 0..FuturaHeight120.height or fails either
            // world check.
            if (y < 0 || y >= FuturaHeight120.height(world) || !world.func_72899_e(x, y, z) || !world.func_147437_c(x, y, z)) {
                return;
            }
            // The tip goes on the last step or where the next cell fails the checks, aged
            // minAge..25; minAge must be below 26 or nextInt throws.
            if (step == height || !world.func_72899_e(x, y + direction, z) || !world.func_147437_c(x, y + direction, z)) {
                family[0].placeAge(world, x, y, z, minAge + random.nextInt(26 - minAge));
                return;
            }
            // If a body cell can't be set the vine stops with no tip.
            if (!world.func_147465_d(x, y, z, family[2], 0, 2)) {
                return;
            }
            y += direction;
        }
    }

    /**
     * A cell is replaceable if its material fails func_76224_d, it has no tile entity, and the
     * block reports itself replaceable; for stems, any BlockBush also counts.
     */
    private static boolean replaceable(World world, int x, int y, int z, boolean stem) {
        Block block = world.func_147439_a(x, y, z);
        return !block.func_149688_o().func_76224_d() && world.func_147438_o(x, y, z) == null
                && (block.isReplaceable(world, x, y, z) || stem && block instanceof BlockBush);
    }

    /**
     * Sets a block with flag 2 when generated and 3 otherwise; for player growth the old block's
     * drops are spawned after a successful set.
     */
    private static void place(World world, int x, int y, int z, Block block, boolean generated) {
        Block old = world.func_147439_a(x, y, z);
        int meta = world.func_72805_g(x, y, z);
        // Drops are skipped when the old block is field_150350_a or the cell below passes
        // func_147437_c.
        boolean drop = old != Blocks.field_150350_a && !world.func_147437_c(x, y - 1, z);
        if (world.func_147465_d(x, y, z, block, 0, generated ? 2 : 3) && drop && !generated) {
            old.func_149697_b(world, x, y, z, meta, 0);
        }
    }

    public static boolean growFungus(World world, Random random, int x, int y, int z, boolean warped) {
        return growFungus(world, random, x, y, z, warped, false);
    }

    /**
     * Grows a crimson or warped fungus tree at (x, y, z) on its matching nylium, returning true
     * once the stem and cap have been placed.
     */
    public static boolean growFungus(World world, Random random, int x, int y, int z, boolean warped, boolean generated) {
        if (world.field_72995_K || world.func_147439_a(x, y - 1, z)
                != (warped ? NetherVegetationContent116.warpedNylium : NetherVegetationContent116.crimsonNylium)) {
            return false;
        }
        // Height is 4..13, doubled 1 time in 12 to at most 26.
        int height = 4 + random.nextInt(10);
        if (random.nextInt(12) == 0) {
            height *= 2;
        }
        int top = generated ? world.func_72940_L() : FuturaHeight120.height(world);
        // Fails if the tree would reach the world top, taken from func_72940_L for generation and
        // FuturaHeight120.height otherwise, or if the 9x9 area is not fully loaded.
        if (y < 1 || y + height + (generated ? 1 : 0) >= top || !world.func_72904_c(x - 4, y - 1, z - 4, x + 4, y + height, z + 4)) {
            return false;
        }
        // Outside generation, a Forge sapling-growth listener can veto the tree.
        if (!generated && !TerrainGen.saplingGrowTree(world, random, x, y, z)) {
            return false;
        }
        // Only generated trees can be huge (6%), which widens the stem to 3x3 and every cap ring
        // by one.
        boolean huge = generated && random.nextFloat() < 0.06F;
        Block stem = warped ? NetherWoodContent116.WARPED.stem : NetherWoodContent116.CRIMSON.stem;
        Block hat = warped ? NetherVegetationContent116.warpedWart : FrostburnContent.netherWartBlock;
        if (!world.func_147437_c(x, y, z) && !world.func_147468_f(x, y, z)) {
            return false;
        }
        int radius = huge ? 1 : 0;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = 0; dy < height; dy++) {
                    // On huge stems each of the four corner columns places a block in only 10% of
                    // cells.
                    if (!replaceable(world, x + dx, y + dy, z + dz, true) || huge && Math.abs(dx) == 1 && Math.abs(dz) == 1 && random.nextFloat() >= 0.1F) {
                        continue;
                    }
                    place(world, x + dx, y + dy, z + dz, stem, generated);
                }
            }
        }
        // Cap depth is 5..5+height/3, capped at height; for height 9, nextInt(4)+5 gives 5..8, so
        // the cap starts 1..4 blocks above the base.
        int cap = Math.min(random.nextInt(1 + height / 3) + 5, height);
        int baseY = height - cap;
        for (int dy = baseY; dy <= height; dy++) {
            // Rings have radius 2, shrinking to 1 in up to the top three rows; the top row always
            // gets 1, because dy equal to height can never be below height minus a draw.
            int edge = dy < height - random.nextInt(3) ? 2 : 1;
            if (cap > 8 && dy < baseY + 4) {
                edge = 3;
            }
            if (huge) {
                edge++;
            }
            for (int dx = -edge; dx <= edge; dx++) {
                for (int dz = -edge; dz <= edge; dz++) {
                    int bx = x + dx;
                    int by = y + dy;
                    int bz = z + dz;
                    // Center cells are inside the ring edge and below the top row; corner cells
                    // sit on both edges.
                    boolean center = Math.abs(dx) != edge && Math.abs(dz) != edge && dy != height;
                    boolean corner = Math.abs(dx) == edge && Math.abs(dz) == edge;
                    if (!replaceable(world, bx, by, bz, false)) {
                        continue;
                    }
                    // The lowest three cap rows fill only the ring edge: cells above hat always
                    // get hat, others 15%, with crimson sometimes hanging a weeping vine.
                    if (dy < baseY + 3) {
                        if (!center) {
                            if (world.func_147439_a(bx, by - 1, bz) == hat) {
                                place(world, bx, by, bz, hat, generated);
                            } else if (random.nextFloat() < 0.15F) {
                                place(world, bx, by, bz, hat, generated);
                                if (!warped && random.nextInt(11) == 0) {
                                    weeping(world, random, bx, by - 1, bz);
                                }
                            }
                        }
                        continue;
                    }
                    // Center, corner and edge cells have separate chances for shroomlight, hat and
                    // a weeping drip; warped caps never drip.
                    float shroomlight = center ? 0.1F : corner ? 0.01F : 0.0005F;
                    float fill = center ? 0.2F : corner ? 0.7F : 0.98F;
                    float drip = warped ? 0 : center ? 0.1F : corner ? 0.083F : 0.07F;
                    if (random.nextFloat() < shroomlight) {
                        place(world, bx, by, bz, NetherVegetationContent116.shroomlight, generated);
                    } else if (random.nextFloat() < fill) {
                        place(world, bx, by, bz, hat, generated);
                        if (random.nextFloat() < drip) {
                            weeping(world, random, bx, by - 1, bz);
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Hangs a weeping vine down from an empty cell; minAge 23 gives tip ages 23..25.
     */
    private static void weeping(World world, Random random, int x, int y, int z) {
        if (!world.func_147437_c(x, y, z)) {
            return;
        }
        // Length is 1..5, doubled 1 time in 7 to at most 10.
        int length = 1 + random.nextInt(5);
        if (random.nextInt(7) == 0) {
            length *= 2;
        }
        vine(world, random, x, y, z, length, -1, 23);
    }
}
