/*
 * Keeps the world's title state: each player's active title, held in the shared static
 * TitleManager.activePlayerTitles, and each player's unlocked title ids, held in this instance.
 * get() fetches the one instance from the world's storage, creating and registering it under NAME
 * when none exists. Loading replaces the static map wholesale, so whichever instance reads last
 * decides the active titles, and saving writes whatever that map holds at that moment.
 */
package com.teltavel.htgt6.client.vanillatweaks.CHAT;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraft.world.WorldSavedData;

/** Saves TitleManager.activePlayerTitles and each player's unlocked title ids with the world. */
public class TitleSaveData extends WorldSavedData {
    public static final String NAME = "htgt6_titles";
    public final Map<String, Set<String>> unlocked = new HashMap<>();

    /**
     * World storage builds a loaded instance through a constructor taking a single String, so this
     * signature has to stay.
     */
    public TitleSaveData(String name) {
        super(name);
    }

    public static TitleSaveData get(World world) {
        TitleSaveData data = (TitleSaveData) world.func_72943_a(TitleSaveData.class, NAME);
        if (data == null) {
            data = new TitleSaveData(NAME);
            world.func_72823_a(NAME, data);
        }
        return data;
    }

    /**
     * Creates and stores an empty set on the first call for a player, so callers can add ids
     * straight into the returned set.
     */
    public Set<String> unlocked(String player) {
        return unlocked.computeIfAbsent(player, k -> new HashSet<>());
    }

    @Override
    public void func_76184_a(NBTTagCompound tag) {
        TitleManager.activePlayerTitles.clear();
        NBTTagCompound active = tag.func_74775_l("active");
        for (Object key : active.func_150296_c()) TitleManager.activePlayerTitles.put((String) key, active.func_74779_i((String) key));
        unlocked.clear();
        NBTTagCompound owned = tag.func_74775_l("unlocked");
        for (Object key : owned.func_150296_c()) {
            // Reads each player's entry as a list of string tags and merges it through unlocked(),
            // which supplies the fresh set.
            NBTTagList list = owned.func_150295_c((String) key, 8);
            Set<String> ids = unlocked((String) key);
            for (int i = 0; i < list.func_74745_c(); i++) ids.add(list.func_150307_f(i));
        }
    }

    @Override
    public void func_76187_b(NBTTagCompound tag) {
        NBTTagCompound active = new NBTTagCompound();
        for (Map.Entry<String, String> e : TitleManager.activePlayerTitles.entrySet()) active.func_74778_a(e.getKey(), e.getValue());
        tag.func_74782_a("active", active);
        NBTTagCompound owned = new NBTTagCompound();
        // Each player becomes a key of the "unlocked" compound whose value is a list of id
        // strings, which is the shape the read method expects.
        for (Map.Entry<String, Set<String>> e : unlocked.entrySet()) {
            NBTTagList list = new NBTTagList();
            for (String id : e.getValue()) list.func_74742_a(new NBTTagString(id));
            owned.func_74782_a(e.getKey(), list);
        }
        tag.func_74782_a("unlocked", owned);
    }
}
