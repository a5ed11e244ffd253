/*
 * Describes a pregeneration area in chunk coordinates, built from a block centre and radius and
 * cut into 8x8 chunk tiles that are visited row by row in a serpentine order. tile is the cursor
 * and completed counts generated chunks. save writes a properties file to a temporary file, syncs
 * it and moves it over the target. load checks every value and restores the job paused.
 */
package com.teltavel.htgt6.common.serverutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

public final class PregenJob {
    /**
     * LIMIT is in blocks, while TILE and HALO count chunks.
     */
    public static final int TILE = 8, HALO = 2, LIMIT = 29_999_000;
    public final int dimension, centerX, centerZ, radius, minX, minZ, maxX, maxZ;
    public final long seed; public final boolean circle;
    /**
     * New jobs start paused with a 5 ms budget.
     */
    public long tile, completed; public int budgetMillis = 5; public boolean paused = true; public String message = "Paused";

    public PregenJob(int dimension, long seed, int x, int z, int radius, boolean circle) {
        // Casting to long keeps Math.abs and the sum from overflowing for extreme centres.
        if (radius < 16 || radius > LIMIT || Math.abs((long) x) + radius > LIMIT || Math.abs((long) z) + radius > LIMIT)
            throw new IllegalArgumentException("Area exceeds world limits; radius must be >= 16");
        this.dimension = dimension; this.seed = seed; this.centerX = x; this.centerZ = z; this.radius = radius; this.circle = circle;
        // floorDiv rounds negatives down, so block -17 maps to chunk -2 rather than -1.
        minX = Math.floorDiv(x - radius, 16); minZ = Math.floorDiv(z - radius, 16);
        maxX = Math.floorDiv(x + radius, 16); maxZ = Math.floorDiv(z + radius, 16);
    }
    /**
     * The span is divided by eight, rounding up, so minX 0 and maxX 10 give (10 + 8) / 8 = 2
     * columns.
     */
    public long columns() { return ((long) maxX - minX + TILE) / TILE; }
    public long rows() { return ((long) maxZ - minZ + TILE) / TILE; }
    public long tiles() { return columns() * rows(); }
    /**
     * An 11 by 11 chunk span gives 121, which is the upper bound that load accepts for completed.
     */
    public long boundingChunks() { return ((long) maxX - minX + 1L) * ((long) maxZ - minZ + 1L); }
    /**
     * Odd rows run right to left. With 3 columns, tile 3 is row 1, column 0, which reverses to
     * column 2, so x = minX + 16.
     */
    public int tileX() { long row = tile / columns(), column = tile % columns(); if ((row & 1L) != 0L) column = columns() - 1L - column; return minX + (int) (column * TILE); }
    public int tileZ() { return minZ + (int) ((tile / columns()) * TILE); }
    public boolean includes(int x, int z) {
        if (x < minX || x > maxX || z < minZ || z > maxZ) return false;
        if (!circle) return true;
        // dx is the block distance from the centre to the nearest edge of the chunk, or zero when
        // the centre lies inside it. With centreX 0, chunk 2 spans blocks 32 to 47, so dx = 32.
        long dx = Math.max(0L, Math.max(x * 16L - centerX, centerX - (x * 16L + 15L)));
        long dz = Math.max(0L, Math.max(z * 16L - centerZ, centerZ - (z * 16L + 15L)));
        return dx * dx + dz * dz <= (long) radius * radius;
    }
    public void save(File file) throws IOException {
        Properties p = new Properties();
        p.setProperty("version", "1"); p.setProperty("dimension", "" + dimension); p.setProperty("seed", "" + seed);
        p.setProperty("x", "" + centerX); p.setProperty("z", "" + centerZ); p.setProperty("radius", "" + radius);
        p.setProperty("circle", "" + circle); p.setProperty("tile", "" + tile); p.setProperty("completed", "" + completed);
        p.setProperty("budgetMillis", "" + budgetMillis);
        File parent = file.getParentFile(); if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
        File temporary = new File(parent, file.getName() + ".tmp");
        // Syncing before the move means the rename never exposes a partly written checkpoint.
        try (FileOutputStream output = new FileOutputStream(temporary)) { p.store(output, "HTGT6 pregen: resumes paused; cursor commits after chunk writes"); output.getFD().sync(); }
        try {
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
        } catch (AtomicMoveNotSupportedException e) {
            // This runs only when the file system cannot move atomically; the file is then
            // replaced with an ordinary move.
            Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }
    public static PregenJob load(File file) throws IOException {
        Properties p = new Properties(); try (InputStream input = new FileInputStream(file)) { p.load(input); }
        try {
            // Only version "1" is accepted, and the shape must be exactly lowercase true or false.
            if (!"1".equals(p.getProperty("version"))) throw new IllegalArgumentException("Unknown version");
            String shape = p.getProperty("circle");
            if (!"true".equals(shape) && !"false".equals(shape)) throw new IllegalArgumentException("Invalid shape");
            // The constructor checks the area limits again for restored values.
            PregenJob job = new PregenJob(Integer.parseInt(p.getProperty("dimension")),
                    Long.parseLong(p.getProperty("seed")), Integer.parseInt(p.getProperty("x")),
                    Integer.parseInt(p.getProperty("z")), Integer.parseInt(p.getProperty("radius")),
                    Boolean.parseBoolean(shape));
            job.tile = Long.parseLong(p.getProperty("tile")); job.completed = Long.parseLong(p.getProperty("completed"));
            job.budgetMillis = Integer.parseInt(p.getProperty("budgetMillis"));
            // tile may equal tiles(), which marks a finished job, and the budget must lie between
            // 1 and 20.
            if (job.tile < 0 || job.tile > job.tiles() || job.completed < 0 || job.completed > job.boundingChunks() || job.budgetMillis < 1 || job.budgetMillis > 20) throw new IllegalArgumentException("Invalid progress");
            job.message = "Restored; use /htgtpregen resume";
            return job;
        } catch (RuntimeException e) { throw new IOException("Invalid pregen checkpoint", e); }
    }
    /**
     * x fills the high 32 bits and z the low 32 bits unsigned, so a negative z cannot flip x's
     * bits: key(1, -1) has 1 in the high half and all ones in the low half.
     */
    public static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xffff_ffffL); }
    /**
     * The arithmetic shift gives back the signed x, and the int cast in z() gives back the signed
     * z.
     */
    public static int x(long key) { return (int) (key >> 32); }
    public static int z(long key) { return (int) key; }
}
