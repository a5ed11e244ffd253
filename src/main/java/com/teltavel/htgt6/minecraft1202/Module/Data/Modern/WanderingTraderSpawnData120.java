/*
 * Keeps three integer counters for the wandering trader spawner in one world-wide saved-data
 * record, which get looks up or creates and which is written to and read from NBT under three
 * integer keys. The fields start at the spawner's interval and minimum-chance constants, so a
 * fresh world, or a tag missing a key, falls back to those values.
 */
package com.teltavel.htgt6.minecraft1202.Module.Data.Modern;

import com.teltavel.htgt6.minecraft1202.Module.World.Modern.WanderingTraderSpawner120;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Saved per world: the wandering trader spawner's tick countdown, spawn delay and spawn chance. */
public final class WanderingTraderSpawnData120 extends WorldSavedData {
    private static final String NAME = "HTGT6WanderingTrader";
    public int tickDelay = WanderingTraderSpawner120.TICK_INTERVAL;
    public int spawnDelay = WanderingTraderSpawner120.SPAWN_INTERVAL;
    public int spawnChance = WanderingTraderSpawner120.MIN_CHANCE;

    public WanderingTraderSpawnData120() {
        super(NAME);
    }

    public WanderingTraderSpawnData120(String name) {
        super(name);
    }

    /**
     * Looks the record up by its fixed name; if none is stored yet, a new record with default
     * counters is registered under that name, so later calls return the same instance.
     */
    public static WanderingTraderSpawnData120 get(World world) {
        WanderingTraderSpawnData120 data = (WanderingTraderSpawnData120) world.func_72943_a(WanderingTraderSpawnData120.class, NAME);
        if (data == null) {
            data = new WanderingTraderSpawnData120();
            world.func_72823_a(NAME, data);
        }
        return data;
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        // Each key is applied only when the tag holds it with the numeric type check passing;
        // otherwise the field keeps its current value.
        if (tag.func_150297_b("TickDelay", 99)) tickDelay = tag.func_74762_e("TickDelay");
        if (tag.func_150297_b("SpawnDelay", 99)) spawnDelay = tag.func_74762_e("SpawnDelay");
        if (tag.func_150297_b("SpawnChance", 99)) spawnChance = tag.func_74762_e("SpawnChance");
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        tag.func_74768_a("TickDelay", tickDelay);
        tag.func_74768_a("SpawnDelay", spawnDelay);
        tag.func_74768_a("SpawnChance", spawnChance);
    }
}
