package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * Woodland mansion floor plan: rooms on a grid of CELL-block cells, grown from the entrance cell
 * away from the front, on one or two floors, each top room capped by a roof. Cell offsets are
 * turned by the mansion's rotation, so every piece carries that rotation and its rotated origin.
 */
public final class WoodlandMansionLayout112 {
    public static final int CELL = 8;
    public static final int FLOOR_HEIGHT = 6;

    public enum Rotation { NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90 }

    public enum Mirror { NONE, LEFT_RIGHT, FRONT_BACK }

    /** One template placed at (x, y, z) from the mansion origin. */
    public static final class Piece {
        public final String name;
        public final int x, y, z;
        public final Rotation rotation;
        public final Mirror mirror;

        public Piece(String name, int x, int y, int z, Rotation rotation, Mirror mirror) {
            this.name = name;
            this.x = x;
            this.y = y;
            this.z = z;
            this.rotation = rotation;
            this.mirror = mirror;
        }

        @Override
        public String toString() {
            return name + "@" + x + "," + y + "," + z + "/" + rotation + "/" + mirror;
        }
    }

    private static final int[][] STEPS = {{1, 0}, {-1, 0}, {0, 1}};

    private WoodlandMansionLayout112() {}

    /** Same random state and rotation give the same pieces. */
    public static List<Piece> generate(Random random, Rotation rotation) {
        Set<Long> cells = new LinkedHashSet<Long>();
        cells.add(cell(0, 0));
        int rooms = 3 + random.nextInt(4);
        int gx = 0, gz = 0;
        for (int i = 0; i < rooms * 4 && cells.size() <= rooms; i++) {
            int[] step = STEPS[random.nextInt(STEPS.length)];
            // Rooms grow behind the entrance (z >= 0) and at most two cells to each side.
            int nx = gx + step[0], nz = gz + step[1];
            if (Math.abs(nx) > 2) continue;
            gx = nx;
            gz = nz;
            cells.add(cell(gx, gz));
        }
        List<Piece> pieces = new ArrayList<Piece>();
        for (Long key : cells) {
            int cx = (int) (key >> 32), cz = (int) (long) key;
            int floors = cx == 0 && cz == 0 ? 2 : 1 + random.nextInt(2);
            for (int floor = 0; floor < floors; floor++) {
                String name = floor == 0 && cx == 0 && cz == 0 ? "entrance" : "room";
                pieces.add(piece(name, cx, floor * FLOOR_HEIGHT, cz, rotation));
            }
            pieces.add(piece("roof", cx, floors * FLOOR_HEIGHT, cz, rotation));
        }
        return pieces;
    }

    private static Piece piece(String name, int cx, int y, int cz, Rotation rotation) {
        int x = cx * CELL, z = cz * CELL;
        // Same turn as the templates' own blocks, so neighbouring cells stay joined.
        switch (rotation) {
            case CLOCKWISE_90: return new Piece(name, -z, y, x, rotation, Mirror.NONE);
            case CLOCKWISE_180: return new Piece(name, -x, y, -z, rotation, Mirror.NONE);
            case COUNTERCLOCKWISE_90: return new Piece(name, z, y, -x, rotation, Mirror.NONE);
            default: return new Piece(name, x, y, z, rotation, Mirror.NONE);
        }
    }

    private static long cell(int x, int z) {
        return ((long) x << 32) | (z & 0xffffffffL);
    }
}
