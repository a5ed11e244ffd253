/*
 * Keeps saved per-world records of encounter rooms, each found by id and by chunk, with at most
 * one per chunk. A room goes from READY to ACTIVE with a boss UUID, and then to CLEARED or back to
 * READY; only the matching boss can end an ACTIVE state. Each change marks the data dirty so that
 * it is saved. Loading drops invalid or clashing records, and saving writes them sorted by id.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/**
 * Saved encounter rooms, indexed by id and by chunk, at most one per chunk.
 */
public final class FutureEncounterData extends WorldSavedData {
  private static final String NAME = "HTGT6FutureEncounters";
  public static final int READY = 0, ACTIVE = 1, CLEARED = 2;
  public static final class Entry {
    public final String id;
    public final int biome;
    public final int x, y, z;
    public int state = READY;
    public UUID boss;
    Entry(String id, int biome, int x, int y, int z) {
      this.id = id; this.biome = biome; this.x = x; this.y = y; this.z = z;
    }
  }
  private final Map<String, Entry> entries = new HashMap<String, Entry>();
  private final Map<Long, Entry> chunks = new HashMap<Long, Entry>();

  public FutureEncounterData() { super(NAME); }

  public FutureEncounterData(String name) { super(name); }

  /**
   * Loads the saved instance, or creates and registers an empty one so that later calls return the
   * same object.
   */
  public static FutureEncounterData get(World world) {
    FutureEncounterData data = (FutureEncounterData) world.perWorldStorage.func_75742_a(FutureEncounterData.class, NAME);
    if (data == null) { data = new FutureEncounterData(); world.perWorldStorage.func_75745_a(NAME, data); }
    return data;
  }

  /**
   * Chunk x fills the high 32 bits and z the low 32; the mask stops a negative z from
   * sign-extending over x, so (1, -1) gives 0x00000001FFFFFFFF.
   */
  private static long key(int x, int z) { return ((long) x << 32) ^ (z & 0xFFFFFFFFL); }

  public Entry at(int chunkX, int chunkZ) { return chunks.get(key(chunkX, chunkZ)); }

  public Entry find(String id) { return entries.get(id); }

  /**
   * An existing id wins; otherwise an entry already in the same chunk is returned even if its id
   * differs, so callers must check the returned id. x >> 4 rounds negatives down, so x = -1 falls
   * in chunk -1.
   */
  public Entry register(String id, int biome, int x, int y, int z) {
    Entry old = find(id);
    if (old != null) return old;
    old = at(x >> 4, z >> 4);
    if (old != null) return old;
    Entry e = new Entry(id, biome, x, y, z);
    entries.put(id, e); chunks.put(key(x >> 4, z >> 4), e); func_76185_a(); return e;
  }

  /**
   * Only a READY entry can be activated, and only with a boss.
   */
  public boolean activate(Entry e, UUID boss) {
    if (e == null || e.state != READY || boss == null) return false;
    e.state = ACTIVE; e.boss = boss; func_76185_a(); return true;
  }

  public boolean complete(String id, UUID boss) {
    Entry e = find(id);
    if (!matches(e, boss)) return false;
    e.state = CLEARED; func_76185_a(); return true;
  }

  public boolean resetPeaceful(String id, UUID boss) {
    Entry e = find(id);
    if (!matches(e, boss)) return false;
    e.state = READY; e.boss = null; func_76185_a(); return true;
  }

  /**
   * An entry matches only while it is ACTIVE and its boss equals the given UUID.
   */
  private boolean matches(Entry e, UUID boss) {
    return e != null && e.state == ACTIVE && boss != null && boss.equals(e.boss);
  }

  /**
   * Records are dropped if the id is empty, the biome is outside 0..2, y is outside 1..253, the
   * state is unknown, or the state is ACTIVE without a boss; on an id or chunk clash the earlier
   * record in the list is kept.
   */
  @Override public void func_76184_a(NBTTagCompound tag) {
    entries.clear(); chunks.clear();
    NBTTagList list = tag.func_150295_c("Encounters", 10);
    for (int i = 0; i < list.func_74745_c(); i++) {
      NBTTagCompound n = list.func_150305_b(i);
      String id = n.func_74779_i("Id");
      int biome = n.func_74762_e("Biome"), y = n.func_74762_e("Y"), state = n.func_74762_e("State");
      if (id.isEmpty() || biome < 0 || biome > 2 || y < 1 || y > 253
          || state < READY || state > CLEARED) continue;
      Entry e = new Entry(id, biome, n.func_74762_e("X"), y, n.func_74762_e("Z"));
      e.state = state;
      if (n.func_74764_b("BossMost")) e.boss = new UUID(n.func_74763_f("BossMost"), n.func_74763_f("BossLeast"));
      if (e.state == ACTIVE && e.boss == null) continue;
      if (entries.containsKey(id) || chunks.containsKey(key(e.x >> 4, e.z >> 4))) continue;
      entries.put(id, e); chunks.put(key(e.x >> 4, e.z >> 4), e);
    }
  }

  @Override public void func_76187_b(NBTTagCompound tag) {
    NBTTagList list = new NBTTagList();
    // Iterating a sorted copy of the ids writes the records in a stable order.
    for (String id : new TreeSet<String>(entries.keySet())) {
      Entry e = entries.get(id);
      NBTTagCompound n = new NBTTagCompound();
      n.func_74778_a("Id", e.id); n.func_74768_a("Biome", e.biome);
      n.func_74768_a("X", e.x); n.func_74768_a("Y", e.y); n.func_74768_a("Z", e.z);
      n.func_74768_a("State", e.state);
      if (e.boss != null) {
        n.func_74772_a("BossMost", e.boss.getMostSignificantBits());
        n.func_74772_a("BossLeast", e.boss.getLeastSignificantBits());
      }
      list.func_74742_a(n);
    }
    tag.func_74782_a("Encounters", list);
  }
}
