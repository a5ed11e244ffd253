/*
 * Detects and fills rectangular portal openings. find probes positions through an Access that
 * classifies each one as EMPTY, FRAME, FIELD or SOLID. It tries the x axis, then the z axis, and
 * returns the interior's lower corner, width, height and axis. activate fills that interior with
 * field blocks on a player's behalf and rolls back on failure. complete tests whether the interior
 * is fully filled, and arrival builds a fixed 2×3 portal that find accepts.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.event.ForgeEventFactory;

/** Rectangular portal interior enclosed by frame blocks. */
public final class PortalShape {
    public static final int EMPTY = 0, FRAME = 1, FIELD = 2, SOLID = 3;

    /**
     * x, y and z are the lowest corner of the interior; width runs along (dx, dz), where exactly
     * one is 1, and height runs upward.
     */
    public final int x, y, z, width, height, dx, dz;

    PortalShape(int x, int y, int z, int width, int height, int dx, int dz) {
        this.x = x; this.y = y; this.z = z; this.width = width; this.height = height;
        this.dx = dx; this.dz = dz;
    }

    public static PortalShape find(World world, int x, int y, int z) {
        return find((bx, by, bz) -> {
            // Heights outside 1..254 and unloaded positions count as SOLID, so the search stops
            // there instead of reading them.
            if (by < 1 || by > 254 || !world.func_72899_e(bx, by, bz)) { return SOLID; }
            Block block = world.func_147439_a(bx, by, bz);
            // Air and fire count as empty; any block other than frame and field is SOLID.
            return block == EndOfTheWorld.frame ? FRAME : block == EndOfTheWorld.field ? FIELD :
                (block == Blocks.field_150350_a || block == Blocks.field_150480_ab ? EMPTY : SOLID);
        }, x, y, z);
    }

    private static boolean open(int value) { return value == EMPTY || value == FIELD; }

    /**
     * From an open start position it descends up to 21 blocks, needs FRAME below, and walks back
     * up to 21 blocks to the interior's first column. It needs FRAME at both ends of an interior
     * 2..21 wide and a FRAME floor under every column, then climbs until a row made entirely of
     * FRAME closes the opening. A 2-wide interior at y 64 with open rows 64..66 and a frame row at
     * 67 gives height 3.
     */
    public static PortalShape find(Access access, int x, int y, int z) {
        for (int axis = 0; axis < 2; axis++) {
            int dx = axis == 0 ? 1 : 0, dz = axis == 0 ? 0 : 1;
            int base = y;
            if (!open(access.at(x, y, z))) { continue; }
            int down = 0; while (base > 1 && down < 21 && open(access.at(x, base - 1, z))) { base--; down++; }
            if (access.at(x, base - 1, z) != FRAME) { continue; }
            int start = 0; while (start < 21 && open(access.at(x - (start + 1) * dx, base, z - (start + 1) * dz))) {
                start++;
            }
            int ox = x - start * dx, oz = z - start * dz;
            if (access.at(ox - dx, base, oz - dz) != FRAME) { continue; }
            // Counts up to 22 so that an opening wider than 21 is detected and rejected.
            int inner = 0; while (inner < 22 && open(access.at(ox + inner * dx, base, oz + inner * dz))) { inner++; }
            if (inner < 2 || inner > 21 || access.at(ox + inner * dx, base, oz + inner * dz) != FRAME) { continue; }
            boolean solidBase = true;
            for (int step = 0; step < inner; step++) { solidBase &= access.at(ox + step * dx, base - 1, oz + step * dz) == FRAME; }
            if (!solidBase) { continue; }
            // base + height stays within 254, the highest height the Access reports as anything
            // but SOLID.
            for (int height = 0; height <= 21 && base + height <= 254; height++) {
                boolean shell = true;
                for (int width = 0; width < inner; width++) {
                    shell &= access.at(ox + width * dx, base + height, oz + width * dz) == FRAME;
                }
                if (shell) {
                    // Closing below height 3 abandons this axis, as does a missing side frame or a
                    // blocked cell in a row.
                    if (height >= 3) {
                        return new PortalShape(ox, base, oz, inner, height, dx, dz);
                    }
                    break;
                }
                if (access.at(ox - dx, base + height, oz - dz) != FRAME
                    || access.at(ox + inner * dx, base + height, oz + inner * dz) != FRAME) { break; }
                boolean openRow = true;
                for (int width = 0; width < inner; width++) {
                    openRow &= open(access.at(ox + width * dx, base + height, oz + width * dz));
                }
                if (!openRow) { break; }
            }
        }
        return null;
    }

    public interface Access { int at(int x, int y, int z); }

    /** Fills the interior with field blocks, reverting them if a placement fails or Forge cancels the multi-block place event. */
    public boolean activate(World world, EntityPlayer player, ItemStack stack) {
        // Checks edit permission for every cell before anything changes, and returns false when
        // the whole interior is already field.
        boolean changed = false;
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                int px = x + w * dx, py = y + h, pz = z + w * dz;
                if (!player.func_82247_a(px, py, pz, 1, stack) || !world.func_72962_a(player, px, py, pz)) {
                    return false;
                }
                if (world.func_147439_a(px, py, pz) != EndOfTheWorld.field) { changed = true; }
            }
        }
        if (!changed) { return false; }
        List<BlockSnapshot> snapshots = new ArrayList<BlockSnapshot>();
        // Old blocks and metadata are stored in the same w-then-h order the restore loop reads
        // them. Snapshots are taken before any write, for the Forge event.
        Block[] previous = new Block[width * height];
        int[] previousMeta = new int[previous.length];
        int index = 0;
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                int px = x + w * dx, py = y + h, pz = z + w * dz;
                previous[index] = world.func_147439_a(px, py, pz);
                previousMeta[index++] = world.func_72805_g(px, py, pz);
                snapshots.add(BlockSnapshot.getBlockSnapshot(world, px, py, pz));
            }
        }
        boolean placed = true;
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                int px = x + w * dx, py = y + h, pz = z + w * dz;
                if (world.func_147439_a(px, py, pz) != EndOfTheWorld.field
                    && !world.func_147465_d(px, py, pz, EndOfTheWorld.field, dx == 1 ? 1 : 2, 2)) {
                    // A failed write is only noted; the loop continues and the restore below
                    // reverts every cell.
                    placed = false;
                }
            }
        }
        // The event is fired only after every write succeeded.
        if (placed && ForgeEventFactory.onPlayerMultiBlockPlace(player, snapshots, ForgeDirection.UP).isCanceled()) {
            placed = false;
        }
        if (!placed) {
            index = 0;
            for (int w = 0; w < width; w++) {
                for (int h = 0; h < height; h++) {
                    // The restore writes every cell back, including cells that were already field.
                    world.func_147465_d(x + w * dx, y + h, z + w * dz, previous[index], previousMeta[index++], 2);
                }
            }
        }
        return placed;
    }

    /**
     * Checks block identity only; field metadata is not compared.
     */
    public boolean complete(World world) {
        for (int w = 0; w < width; w++) {
            for (int h = 0; h < height; h++) {
                if (world.func_147439_a(x + w * dx, y + h, z + w * dz) != EndOfTheWorld.field) { return false; }
            }
        }
        return true;
    }

    /**
     * Builds an opening along x with interior x..x+1 and y..y+2 at this z, surrounded by frame,
     * overwriting whatever was there. Every block, frame included, gets metadata 1. find started
     * at the same x, y, z accepts it as width 2, height 3.
     */
    public static void arrival(World world, int x, int y, int z) {
        for (int w = -1; w <= 2; w++) {
            for (int h = -1; h <= 3; h++) {
                world.func_147465_d(x + w, y + h, z, w == -1 || w == 2 || h == -1 || h == 3
                    ? EndOfTheWorld.frame : EndOfTheWorld.field, 1, 2);
            }
        }
    }
}
