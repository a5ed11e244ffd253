/*
 * Keeps one set of strings per world, each joining a structure kind with an x and z target, and
 * saves it as an NBT string list under "Generated". Callers ask isGeneratedTarget before placing
 * and call record afterwards. record marks the data dirty only when the key is new, so recording
 * the same target twice causes no extra save.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Aquatic;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * Saved per world: the ocean structures (shipwrecks, buried treasure) already generated, keyed by
 * kind and target column, so a structure reached again from a neighbouring chunk is not placed twice.
 */
public final class AquaticStructureData extends WorldSavedData {
    private static final String NAME = "HTGT6AquaticStructures";
    private final Set<String> generated = new HashSet<String>();

    public AquaticStructureData() {
        super(NAME);
    }

    public AquaticStructureData(String name) {
        super(name);
    }

    /**
     * Returns the instance the world already holds under NAME. If there is none, it creates an
     * empty one and registers it, so that later calls and saves share the same set.
     */
    private static AquaticStructureData get(World world) {
        AquaticStructureData data = (AquaticStructureData) world.func_72943_a(AquaticStructureData.class, NAME);
        if (data == null) {
            data = new AquaticStructureData();
            world.func_72823_a(NAME, data);
        }
        return data;
    }

    /**
     * For kind K, x 120 and z -48 the key is "K:120:-48". The separators keep the kind and the two
     * coordinates apart.
     */
    private static String key(String kind, int x, int z) {
        return kind + ":" + x + ":" + z;
    }

    public static boolean isGeneratedTarget(World world, String kind, int x, int z) {
        return get(world).generated.contains(key(kind, x, z));
    }

    public static void record(World world, String kind, int x, int z) {
        AquaticStructureData data = get(world);
        // Set.add returns false for a key already present, which skips the dirty mark.
        if (data.generated.add(key(kind, x, z))) data.func_76185_a();
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Clearing first means that loading twice replaces the entries instead of merging them.
        generated.clear();
        // 8 is the NBT string tag type, so the list is read as strings.
        NBTTagList list = tag.func_150295_c("Generated", 8);
        for (int i = 0; i < list.func_74745_c(); i++) generated.add(list.func_150307_f(i));
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (String entry : generated) list.func_74742_a(new NBTTagString(entry));
        tag.func_74782_a("Generated", list);
    }
}
