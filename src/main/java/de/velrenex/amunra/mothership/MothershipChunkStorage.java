/*
 * Classifies one chunk of an Anvil-format world as missing, empty, occupied, unknown or deferred
 * by reading its saved NBT. inspect first scans the loader's queue of chunks waiting to be saved,
 * reached by reflection with field handles cached per class, and reads the region file only if the
 * chunk is not queued. Both paths pass the chunk's NBT to classify, which checks its structure and
 * then looks for any nonzero block id, high id or tile entity. An optional InspectionBudget can be
 * shared across calls to cap how many NBT payloads are read, and once it is spent, calls return
 * DEFERRED.
 */
package de.velrenex.amunra.mothership;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.nbt.CompressedStreamTools;
import net.minecraft.nbt.NBTSizeTracker;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.ChunkCoordIntPair;
import net.minecraft.world.chunk.storage.AnvilChunkLoader;
import net.minecraft.world.chunk.storage.IChunkLoader;
import net.minecraft.world.chunk.storage.RegionFile;
import net.minecraft.world.chunk.storage.RegionFileCache;

public final class MothershipChunkStorage {

    /**
     * DEFERRED means only that the budget ran out before the NBT was read. UNKNOWN covers loaders
     * that are not Anvil, malformed data and any caught failure.
     */
    public enum State {
        MISSING,
        EMPTY,
        OCCUPIED,
        UNKNOWN,
        DEFERRED
    }

    /** Caps the number of NBT reads, not wall-clock time. */
    public static final class InspectionBudget {
        private final int maxNbtReads;
        private int usedReads;

        public InspectionBudget(int maxNbtReads) {
            if (maxNbtReads < 0) {
                throw new IllegalArgumentException("Negative NBT inspection budget");
            }
            this.maxNbtReads = maxNbtReads;
        }

        public int getUsedReads() {
            return usedReads;
        }

        /**
         * Returns false without counting once the cap is reached. With maxNbtReads 2, the third
         * call fails, and a budget of 0 defers every chunk that needs a read.
         */
        private boolean acquire() {
            if (usedReads >= maxNbtReads) {
                return false;
            }
            usedReads++;
            return true;
        }
    }

    /**
     * Field handles are computed once per concrete class, so repeated inspections skip the
     * reflective lookup.
     */
    private static final ClassValue<LoaderFields> LOADER_FIELDS = new ClassValue<LoaderFields>() {
        @Override
        protected LoaderFields computeValue(Class<?> type) {
            return new LoaderFields(type);
        }
    };

    private static final ClassValue<PendingFields> PENDING_FIELDS = new ClassValue<PendingFields>() {
        @Override
        protected PendingFields computeValue(Class<?> type) {
            return new PendingFields(type);
        }
    };

    private MothershipChunkStorage() {}

    private static final class LoaderFields {

        final Field lock;
        final Field pending;

        LoaderFields(Class<?> type) {
            // Each field is tried under both listed names, so the lookup works whichever naming
            // the runtime uses.
            lock = findField(type, "syncLockObject", "field_75827_c");
            pending = findField(type, "chunksToRemove", "field_75828_a");
        }
    }

    private static final class PendingFields {

        final Field coordinate;
        final Field nbt;

        PendingFields(Class<?> type) {
            coordinate = MothershipChunkStorage
                .findField(type, "chunkCoordinate", "field_76548_a");
            nbt = MothershipChunkStorage.findField(type, "nbtTags", "field_76547_b");
        }
    }

    /**
     * Walks from the class up through its superclasses, trying every name at each level, and
     * returns the first match made accessible. The exception thrown when nothing matches is caught
     * in inspect and becomes UNKNOWN.
     */
    private static Field findField(Class<?> type, String... names) {
        for (Class<?> current = type; current != null; current = current.getSuperclass()) {
            for (String name : names) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field;
                } catch (NoSuchFieldException ignored) {}
            }
        }
        throw new IllegalArgumentException("Missing Anvil field on " + type.getName());
    }

    public static State inspect(IChunkLoader loader, int x, int z) {
        // With no budget, reads are unlimited, so this overload never returns DEFERRED.
        return inspect(loader, x, z, null);
    }

    public static State inspect(IChunkLoader loader, int x, int z, InspectionBudget budget) {
        if (!(loader instanceof AnvilChunkLoader)) {
            return State.UNKNOWN;
        }
        AnvilChunkLoader anvil = (AnvilChunkLoader) loader;
        try {
            LoaderFields fields = LOADER_FIELDS.get(anvil.getClass());
            ChunkCoordIntPair requested = new ChunkCoordIntPair(x, z);

            // Chunks still queued for saving take precedence over the region file
            synchronized (fields.lock.get(anvil)) {
                // Holding the loader's lock keeps other code that locks on it from changing the
                // list during the scan. The first matching entry decides the result.
                for (Object pending : (List<?>) fields.pending.get(anvil)) {
                    PendingFields entry = PENDING_FIELDS.get(pending.getClass());
                    if (!requested.equals(entry.coordinate.get(pending))) {
                        continue;
                    }
                    // Budget is charged only on a match, so scanning the queue itself costs
                    // nothing.
                    if (budget != null && !budget.acquire()) {
                        return State.DEFERRED;
                    }
                    return classify(
                        (NBTTagCompound) entry.nbt.get(pending),
                        x,
                        z);
                }
            }

            // A region file covers 32 by 32 chunks, and the arithmetic shift rounds down. For
            // example, x = -1 gives -1 and x = 40 gives 1.
            File regionPath = new File(
                new File(anvil.field_75825_d, "region"),
                "r." + (x >> 5) + "." + (z >> 5) + ".mca");
            if (!regionPath.isFile()) {
                return State.MISSING;
            }
            // A region file starts with two 4 KiB header tables, so a shorter file cannot hold a
            // valid header.
            if (regionPath.length() < 8192L) {
                return State.UNKNOWN;
            }

            DataInputStream stream;
            // The cache lookup, existence check and stream open happen together under the
            // RegionFileCache class monitor.
            synchronized (RegionFileCache.class) {
                RegionFile region = RegionFileCache
                    .func_76550_a(anvil.field_75825_d, x, z);
                // Masking gives a local index from 0 to 31 even for negative coordinates. For
                // example, x = -1 gives 31.
                if (!region.chunkExists(x & 31, z & 31)) {
                    return State.MISSING;
                }
                if (budget != null && !budget.acquire()) {
                    return State.DEFERRED;
                }
                stream = region.func_76704_a(x & 31, z & 31);
            }
            if (stream == null) {
                return State.UNKNOWN;
            }
            try {
                // The size tracker limits the decoded NBT to 8 MiB. A larger payload fails and is
                // caught below as UNKNOWN.
                return classify(
                    CompressedStreamTools.func_152456_a(
                        stream,
                        new NBTSizeTracker(8L * 1024 * 1024)),
                    x,
                    z);
            } finally {
                // Closing in finally releases the stream even when decoding or classify throws.
                stream.close();
            }
        } catch (IOException | ReflectiveOperationException | RuntimeException unreadable) {
            // Bad casts, a null lock or list, missing fields and I/O errors all end here instead
            // of propagating.
            return State.UNKNOWN;
        }
    }

    /**
     * The stored xPos and zPos must equal the requested coordinates, so a chunk stored under the
     * wrong slot is reported as UNKNOWN.
     */
    private static State classify(NBTTagCompound root, int x, int z) {
        if (root == null || !root.func_150297_b("Level", 10)) {
            return State.UNKNOWN;
        }
        NBTTagCompound level = root.func_74775_l("Level");
        if (!level.func_150297_b("xPos", 3) ||
            !level.func_150297_b("zPos", 3) ||
            level.func_74762_e("xPos") != x ||
            level.func_74762_e("zPos") != z ||
            !level.func_150297_b("Sections", 9)) {
            return State.UNKNOWN;
        }

        NBTTagList sections = (NBTTagList) level.func_74781_a("Sections");
        // The element type of an empty list does not matter, but a non-empty list must hold
        // compounds (tag type 10).
        if (sections.func_74745_c() != 0 &&
            sections.func_150303_d() != 10) {
            return State.UNKNOWN;
        }
        for (int i = 0; i < sections.func_74745_c(); i++) {
            NBTTagCompound section = sections.func_150305_b(i);
            byte[] blocks = section.func_74770_j("Blocks");
            // 4096 is one block id byte for each of the 16×16×16 blocks in a section. Only id 0
            // counts as empty.
            if (blocks.length != 4096) {
                return State.UNKNOWN;
            }
            for (byte block : blocks) {
                if (block != 0) {
                    return State.OCCUPIED;
                }
            }
            if (section.func_74764_b("Add")) {
                byte[] highIds = section.func_74770_j("Add");
                // Add holds one 4-bit high id per block, packed into 2048 bytes. When it is
                // absent, no high bits are checked.
                if (highIds.length != 2048) {
                    return State.UNKNOWN;
                }
                for (byte highId : highIds) {
                    if (highId != 0) {
                        return State.OCCUPIED;
                    }
                }
            }
        }
        // Tile entities alone mark a chunk as occupied, even when every section is empty.
        if (level.func_150295_c("TileEntities", 10).func_74745_c() != 0) {
            return State.OCCUPIED;
        }
        // A chunk with zero sections and no tile entities also ends here.
        return State.EMPTY;
    }
}
