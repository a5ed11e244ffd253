/*
 * Keeps rocket schematic media out of the GregTech scanner and printer recipe maps. install
 * deletes every recipe in RM.ScannerVisuals and RM.Printer whose inputs or outputs filter rejects,
 * then rebuilds each map's item index and size from the remaining list. A stack counts as media if
 * its item is one of two schematic items, or if its NBT contains a key with one of two prefixes at
 * any depth.
 */
package com.teltavel.htgt6.common.rocketresearch;

import galaxyspace.core.registers.items.GSItems;

import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.Iterator;

import micdoodle8.mods.galacticraft.core.items.GCItems;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class GT6ResearchIsolation {
    private GT6ResearchIsolation() {
    }

    /**
     * Searches compounds and lists depth-first; any other tag type, including null, yields false.
     */
    public static boolean data(final NBTBase t) {
        if (t instanceof NBTTagCompound) {
            final NBTTagCompound n = (NBTTagCompound) t;
            for (final Object k : n.func_150296_c()) {
                final String key = (String) k;
                if (key.startsWith("htgt6.rocket.") || key.startsWith("gc_schematics_")) return true;
                if (data(n.func_74781_a(key))) return true;
            }
        } else if (t instanceof NBTTagList) {
            final NBTTagList list = (NBTTagList) t;
            for (int i = 0; i < list.func_74745_c(); i++) if (data(list.func_150305_b(i))) return true;
        }
        return false;
    }

    public static boolean media(final ItemStack s) {
        return s != null
                && (s.func_77973_b() == GSItems.Schematics
                || s.func_77973_b() == GCItems.schematic
                || data(s.func_77978_p()));
    }

    public static Recipe filter(final Recipe r) {
        if (r == null) return null;
        for (final ItemStack s : r.mInputs) if (media(s)) return null;
        for (final ItemStack s : r.mOutputs) if (media(s)) return null;
        return r;
    }

    public static void install() {
        final Recipe.RecipeMap[] maps = new Recipe.RecipeMap[]{RM.ScannerVisuals, RM.Printer};
        for (final Recipe.RecipeMap map : maps) {
            final Iterator<Recipe> it = map.mRecipeList.iterator();
            while (it.hasNext()) if (filter(it.next()) == null) it.remove();
            // The item index is cleared and refilled from the pruned list, so lookups cannot reach
            // removed recipes. Recipes added after install are not checked.
            map.mRecipeItemMap.clear();
            for (final Recipe r : map.mRecipeList) map.addToItemMap(r);
            map.mRecipeListSize = map.mRecipeList.size();
        }
    }
}
