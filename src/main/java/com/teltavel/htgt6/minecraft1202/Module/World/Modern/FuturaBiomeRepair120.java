/*
 * Checks a server-side Futura overworld chunk's stored biomes against what the chunk manager
 * generates now, and can rewrite them. repair counts the 2D columns and 3D volume cells that
 * differ; when asked to apply and something differs, it overwrites them and marks the chunk
 * modified. Before the first applied repair of a chunk, the original column array and volume are
 * saved in a weakly keyed map. writeBackup and readBackup carry that saved state through chunk
 * NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import com.teltavel.htgt6.asm.HTGT6Transformer;
import com.teltavel.htgt6.common.multiworld.HiTech6MultiWorld;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.biome.BiomeGenBase;
import net.minecraft.world.chunk.Chunk;

public final class FuturaBiomeRepair120 {
    private static final String BACKUP = "HTGT6BiomeRepairOriginal120";
    /**
     * Weak keys let an entry disappear once its Chunk is no longer strongly reachable; the
     * synchronized wrapper guards each single map call.
     */
    private static final Map<Chunk, NBTTagCompound> BACKUPS = Collections.synchronizedMap(new WeakHashMap<>());

    public static final class Result {
        public final int columns;
        public final int cells;

        Result(int columns, int cells) {
            this.columns = columns;
            this.cells = cells;
        }

        /**
         * True if at least one column or cell differs.
         */
        public boolean changed() {
            return columns != 0 || cells != 0;
        }
    }

    public static Result repair(Chunk chunk, boolean apply) {
        if (chunk.field_76637_e.field_72995_K || !HiTech6MultiWorld.isOverworld(chunk.field_76637_e)
            || !FuturaWorldType120.isFutura(chunk.field_76637_e)
            || !(chunk.field_76637_e.func_72959_q() instanceof FuturaWorldChunkManager120)) {
            // Rejects client worlds and any world that is not the Futura overworld with its own
            // chunk manager.
            throw new IllegalArgumentException("Repair requires server-side Futura Overworld");
        }
        FuturaWorldChunkManager120 manager = (FuturaWorldChunkManager120)
            chunk.field_76637_e.func_72959_q();
        // Expected biomes for the chunk's 16x16 block area, starting at block coordinates
        // chunkX*16 and chunkZ*16.
        BiomeGenBase[] expected = manager.func_76933_b(
            null, chunk.field_76635_g << 4, chunk.field_76647_h << 4, 16, 16);
        int[] stored = HTGT6Transformer.getExtendedBiomeArray(chunk);
        int[] replacement = new int[256];
        int columns = 0;
        // Compares the expected and stored arrays position by position over 256 entries, counting
        // each column that differs.
        for (int i = 0; i < 256; i++) {
            replacement[i] = expected[i].field_76756_M;
            if (stored[i] != replacement[i]) columns++;
        }
        FuturaBiomeVolume118.Volume old = FuturaBiomeVolume118.get(
            chunk.field_76637_e, chunk.field_76635_g, chunk.field_76647_h);
        FuturaBiomeVolume118.Volume fresh = FuturaBiomeVolume118.calculate(
            chunk.field_76637_e.func_72905_C(), chunk.field_76635_g, chunk.field_76647_h,
            manager, manager.terrain());
        int cells = 0;
        int[] next = fresh.copy();
        int[] previous = old == null ? null : old.copy();
        for (int i = 0; i < next.length; i++) {
            // With no old volume, every cell counts as changed.
            if (previous == null || previous[i] != next[i]) cells++;
        }
        // A different zoom seed counts the whole volume as changed, even where the ids happen to
        // match; for example, identical ids under a new seed give cells = next.length.
        if (old != null && old.zoomSeed != fresh.zoomSeed) cells = next.length;
        Result result = new Result(columns, cells);
        // With apply false the call is a dry run that only returns the counts, and nothing is
        // written when the counts are zero.
        if (!apply || !result.changed()) return result;
        // keep only the first original state of the chunk
        if (!BACKUPS.containsKey(chunk)) {
            NBTTagCompound backup = new NBTTagCompound();
            // Cloned before the arraycopy below overwrites the stored array in place, so the
            // backup keeps the pre-repair values.
            backup.func_74783_a("BiomesExt", stored.clone());
            if (old != null) backup.func_74782_a("Volume", FuturaBiomeVolume118.encode(old));
            BACKUPS.put(chunk, backup);
        }
        System.arraycopy(replacement, 0, stored, 0, 256);
        FuturaBiomeVolume118.install(chunk, fresh);
        // Marks the chunk modified after its biome data is changed.
        chunk.func_76630_e();
        return result;
    }

    public static void writeBackup(NBTTagCompound root, Chunk chunk) {
        NBTTagCompound backup = BACKUPS.get(chunk);
        // A copy goes into root, so later changes to the NBT tree don't touch the map entry.
        if (backup != null) root.func_74782_a(BACKUP, backup.func_74737_b());
    }

    public static void readBackup(NBTTagCompound root, Chunk chunk) {
        // Type 10 is the NBT compound tag; the entry is copied so the map does not share it with
        // the loaded tree.
        if (root.func_150297_b(BACKUP, 10)) {
            BACKUPS.put(chunk, (NBTTagCompound) root.func_74775_l(BACKUP).func_74737_b());
        }
    }

    private FuturaBiomeRepair120() {}
}
