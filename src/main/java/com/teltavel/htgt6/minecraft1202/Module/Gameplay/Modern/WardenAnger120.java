/*
 * Keeps each suspect's anger in an insertion-ordered map, so write saves suspects in the order
 * they first became angry. increase caps values at MAX, and decay subtracts one, removing entries
 * that would reach zero. read rebuilds the map through increase, so loaded values are clamped and
 * entries that are not positive are dropped.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * A Warden's anger at each suspect, by UUID: 0 to 150, raised by disturbances and lowered by one
 * each second; a suspect at 0 is forgotten. Saved in the Warden's tag as "suspects".
 */
public final class WardenAnger120 {
    public static final int MAX = 150;
    private final Map<UUID, Integer> anger = new LinkedHashMap<UUID, Integer>();

    public int get(UUID id) {
        // A null or unknown id reads as 0.
        Integer value = id == null ? null : anger.get(id);
        return value == null ? 0 : value;
    }

    public void increase(UUID id, int amount) {
        // Null ids and amounts that are not positive are ignored, so this method never lowers
        // anger.
        if (id == null || amount <= 0) return;
        // For example, 140 + 20 is stored as 150.
        anger.put(id, Math.min(MAX, get(id) + amount));
    }

    /**
     * Returns 0 when no suspect is known.
     */
    public int highest() {
        int highest = 0;
        for (int value : anger.values()) highest = Math.max(highest, value);
        return highest;
    }

    public void decay() {
        for (Iterator<Map.Entry<UUID, Integer>> it = anger.entrySet().iterator(); it.hasNext();) {
            Map.Entry<UUID, Integer> entry = it.next();
            // A value of 1 is removed instead of being stored as 0, so the map only ever holds
            // positive values.
            if (entry.getValue() <= 1) it.remove(); else entry.setValue(entry.getValue() - 1);
        }
    }

    public void write(NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (Map.Entry<UUID, Integer> entry : anger.entrySet()) {
            NBTTagCompound suspect = new NBTTagCompound();
            // The UUID is stored as two longs, which read joins back together.
            suspect.func_74772_a("UUIDMost", entry.getKey().getMostSignificantBits());
            suspect.func_74772_a("UUIDLeast", entry.getKey().getLeastSignificantBits());
            suspect.func_74768_a("Anger", entry.getValue());
            list.func_74742_a(suspect);
        }
        tag.func_74782_a("suspects", list);
    }

    public void read(NBTTagCompound tag) {
        // The map is cleared first, so the saved list replaces the current suspects instead of
        // adding to them.
        anger.clear();
        NBTTagList list = tag.func_150295_c("suspects", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound suspect = list.func_150305_b(i);
            // Loading goes through increase: a saved 200 becomes 150, a missing or zero "Anger" is
            // skipped, and duplicate UUIDs are summed up to the cap.
            increase(new UUID(suspect.func_74763_f("UUIDMost"), suspect.func_74763_f("UUIDLeast")), suspect.func_74762_e("Anger"));
        }
    }
}
