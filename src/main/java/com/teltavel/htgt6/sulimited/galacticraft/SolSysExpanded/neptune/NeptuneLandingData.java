/*
 * Keeps the set of Neptune landing-deck columns as per-world saved data. get() fetches or creates
 * the one instance stored under NAME, the chunk provider adds columns as it lays the deck, and
 * containsDeckColumn answers membership. Each column is kept as one packed long key and saved as
 * two parallel int arrays.
 */
package com.teltavel.htgt6.sulimited.galacticraft.SolSysExpanded.neptune;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** The block columns of Neptune's landing deck, saved with the world as the chunk provider lays the deck. */
public final class NeptuneLandingData extends WorldSavedData {
    public static final String NAME = "SULimitedNeptuneLanding";
    private final Set<Long> columns = new HashSet<>();

    public NeptuneLandingData(String name) { super(name); }

    public static NeptuneLandingData get(World world) {
        NeptuneLandingData data = (NeptuneLandingData) world.func_72943_a(NeptuneLandingData.class, NAME);
        // If nothing is saved yet, a fresh instance is stored under NAME so that later calls share
        // it.
        if (data == null) {
            data = new NeptuneLandingData(NAME);
            world.func_72823_a(NAME, data);
        }
        return data;
    }

    /**
     * x fills the high 32 bits and z the low 32 bits. Masking z stops a negative z from spreading
     * ones into x's half: (1, -1) gives 0x00000001FFFFFFFF.
     */
    private static long key(int x, int z) { return ((long) x << 32) | (z & 0xFFFFFFFFL); }

    public boolean containsDeckColumn(int x, int z) { return columns.contains(key(x, z)); }

    public void addDeckColumn(int x, int z) {
        // The follow-up call runs only for a new column, so laying an already recorded column
        // again changes nothing.
        if (columns.add(key(x, z))) func_76185_a();
    }

    @Override public void func_76184_a(NBTTagCompound tag) {
        columns.clear();
        int[] xs = tag.func_74759_k("x"), zs = tag.func_74759_k("z");
        // x and z are paired by index. If the arrays differ in length, the extra entries of the
        // longer one are dropped.
        for (int i = 0; i < Math.min(xs.length, zs.length); i++) columns.add(key(xs[i], zs[i]));
    }

    @Override public void func_76187_b(NBTTagCompound tag) {
        int[] xs = new int[columns.size()], zs = new int[columns.size()];
        int i = 0;
        // The shift by 32 restores x with its sign, and the int cast keeps z's low 32 bits.
        for (long column : columns) { xs[i] = (int) (column >> 32); zs[i++] = (int) column; }
        tag.func_74783_a("x", xs);
        tag.func_74783_a("z", zs);
    }
}
