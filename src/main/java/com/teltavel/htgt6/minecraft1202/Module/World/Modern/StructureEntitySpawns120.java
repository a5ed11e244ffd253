/*
 * Keeps a per-world set of string keys for structure entities that have already spawned, saved
 * under one name in per-world storage. get loads the record or creates and registers it. contains
 * answers lookups, and record marks the data dirty only when a key is new. Keys are written in
 * sorted order, so the saved list has a stable order.
 */
package com.teltavel.htgt6.minecraft1202.Module.World.Modern;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Per-world record of HTGT6 structure entities that have already been spawned. */
public final class StructureEntitySpawns120 extends WorldSavedData {
    private static final String NAME = "HTGT6StructureEntitySpawns120";
    private final Set<String> spawned = new HashSet<String>();
    /**
     * The String constructor is the one world storage calls reflectively when loading saved data.
     */
    public StructureEntitySpawns120() { super(NAME); } public StructureEntitySpawns120(String name) { super(name); }
    public static StructureEntitySpawns120 get(World world) {
        StructureEntitySpawns120 data = (StructureEntitySpawns120) world.perWorldStorage.func_75742_a(StructureEntitySpawns120.class, NAME);
        if (data == null) { data = new StructureEntitySpawns120(); world.perWorldStorage.func_75745_a(NAME, data); }
        return data;
    }
    public boolean contains(String key) { return spawned.contains(key); }
    public void record(String key) { if (spawned.add(key)) func_76185_a(); }
    /**
     * Rotation is masked to 0..3, so rotations 5 and 1 share a key. key("t",1,2,3,5,0) gives
     * t:1,2,3:1:0.
     */
    public static String key(String template,int x,int y,int z,int rotation,int entityIndex) { return template + ':' + x + ',' + y + ',' + z + ':' + (rotation & 3) + ':' + entityIndex; }
    /**
     * Loading replaces the whole set with the Spawned list; tag type 8 selects NBT strings.
     */
    @Override public void func_76184_a(NBTTagCompound tag) { spawned.clear(); NBTTagList entries=tag.func_150295_c("Spawned",8); for(int i=0;i<entries.func_74745_c();++i)spawned.add(entries.func_150307_f(i)); }
    @Override public void func_76187_b(NBTTagCompound tag) { NBTTagList entries=new NBTTagList(); for(String key:new TreeSet<String>(spawned)){entries.func_74742_a(new NBTTagString(key));} tag.func_74782_a("Spawned",entries); }
}
