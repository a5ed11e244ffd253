/*
 * Turns the GregTech fusion recipe map into fluid-only reactions, each with a stable hashed key,
 * and looks them up by key, by available fluids or by circuit selector number. `adapt` runs every
 * recipe through `build` and keeps the result in a weak per-recipe cache. The cache is rebuilt
 * whenever the recipe's fields differ from the snapshot taken when it was cached. `list` is the
 * entry point for the other lookups, so each lookup re-reads the live recipe list. Reactions with
 * equal keys collapse into one.
 */
package com.teltavel.htgt6.common.fusion;

import gregapi.data.IL;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.WeakHashMap;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagByteArray;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagIntArray;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

public final class FusionRecipeRegistry {
    /**
     * Keyed by recipe so entries go away once a recipe is no longer reachable; every read and
     * write goes through the synchronized `adapt`.
     */
    private static final Map<Recipe, Cached> CACHE = new WeakHashMap<>();

    /**
     * Immutable view of one accepted recipe; selector is -1 when the recipe carries no circuit
     * selector.
     */
    public static final class Reaction {
        public final String key;
        public final long duration, eut, ignition;
        public final int selector;
        public final boolean hidden, needsEmptyOutput;
        private final FluidStack[] input, output;
        private Reaction(Recipe source, int selector, FluidStack[] input, FluidStack[] output) {
            duration = source.mDuration; eut = source.mEUt; ignition = source.mSpecialValue;
            this.selector = selector; this.input = input; this.output = output;
            hidden = source.mHidden; needsEmptyOutput = source.mNeedsEmptyOutput;
            // Hidden is left out of the key, so two recipes that differ only in that flag produce
            // the same key.
            key = key(selector, duration, eut, ignition, needsEmptyOutput, input, output);
        }
        /**
         * Returns fresh copies so callers cannot change the stored stacks.
         */
        public FluidStack[] inputs() { return copy(input); }
        public FluidStack[] outputs() { return copy(output); }
        /** Each available stack's amount is shared across all required inputs, so it can only be consumed once. */
        public boolean matches(FluidStack[] available) {
            if (available == null) return false;
            long[] remaining = new long[available.length];
            for (int i = 0; i < available.length; i++) remaining[i] = available[i] == null ? 0 : Math.max(0, available[i].amount);
            // Example: available is [A:100] and inputs are [A:60, A:60]; the first input takes 60
            // and leaves 40, the second gets 40 and still needs 20, so the result is false.
            for (FluidStack required : input) {
                long needed = required.amount;
                for (int i = 0; i < available.length && needed > 0; i++) {
                    if (available[i] == null || !required.isFluidEqual(available[i])) continue;
                    long used = Math.min(needed, remaining[i]); remaining[i] -= used; needed -= used;
                }
                if (needed > 0) return false;
            }
            return true;
        }
    }

    /**
     * Works on a copy of the recipe list, so concurrent additions cannot disturb the loop; a later
     * reaction with an existing key replaces the value but keeps the first one's position.
     */
    public static List<Reaction> list() {
        LinkedHashMap<String, Reaction> result = new LinkedHashMap<>();
        for (Recipe recipe : new java.util.ArrayList<>(RM.Fusion.mRecipeList)) { Reaction reaction = adapt(recipe); if (reaction != null) result.put(reaction.key, reaction); }
        return Collections.unmodifiableList(new java.util.ArrayList<>(result.values()));
    }

    /**
     * Linear search over a freshly built `list()`, so each call re-adapts every recipe.
     */
    public static Reaction get(String key) { if (key == null || key.isEmpty()) return null; for (Reaction reaction : list()) if (key.equals(reaction.key)) return reaction; return null; }
    public static Reaction find(FluidStack[] available) { return find(available, 0); }
    /**
     * A selector argument of 0 accepts every reaction, and a reaction with selector -1 matches any
     * argument; if two or more reactions match, the result is null rather than a guess.
     */
    public static Reaction find(FluidStack[] available, int selector) {
        Reaction result = null;
        for (Reaction reaction : list()) {
            if ((selector == 0 || reaction.selector < 0 || reaction.selector == selector) && reaction.matches(available)) {
                if (result != null) return null; result = reaction;
            }
        }
        return result;
    }
    /**
     * Distinct non-negative selectors in ascending order; reactions without a selector (-1) are
     * left out.
     */
    public static int[] selectors() {
        SortedSet<Integer> values = new TreeSet<>();
        for (Reaction reaction : list()) if (reaction.selector >= 0) values.add(reaction.selector);
        int[] result = new int[values.size()]; int i = 0; for (Integer value : values) result[i++] = value;
        return result;
    }

    /**
     * Snapshot of the recipe fields `build` depends on, kept so that `adapt` can tell when a
     * recipe was changed in place; the arrays are held in new arrays separate from the recipe's
     * own.
     */
    private static final class Cached {
        final long duration, eut, ignition; final boolean enabled, fake, hidden, emptyOutput; final Object special;
        final ItemStack[] itemInput, itemOutput;
        final FluidStack[] fluidInput, fluidOutput;
        final Reaction reaction;
        Cached(Recipe recipe) {
            duration = recipe.mDuration; eut = recipe.mEUt; ignition = recipe.mSpecialValue; enabled = recipe.mEnabled; fake = recipe.mFakeRecipe; hidden = recipe.mHidden;
            special = recipe.mSpecialItems; emptyOutput = recipe.mNeedsEmptyOutput;
            itemInput = copyItems(recipe.mInputs); itemOutput = copyItems(recipe.mOutputs);
            fluidInput = copyNullable(recipe.mFluidInputs); fluidOutput = copyNullable(recipe.mFluidOutputs);
            reaction = build(recipe);
        }
        /**
         * Special items are compared by reference; items are compared pairwise with
         * `ItemStack.func_77989_b` and fluids with `sameFluids`.
         */
        boolean matches(Recipe r) {
            return duration == r.mDuration && eut == r.mEUt && ignition == r.mSpecialValue && enabled == r.mEnabled && fake == r.mFakeRecipe && hidden == r.mHidden &&
                emptyOutput == r.mNeedsEmptyOutput && special == r.mSpecialItems && sameItems(itemInput, r.mInputs) && sameItems(itemOutput, r.mOutputs) &&
                sameFluids(fluidInput, r.mFluidInputs) && sameFluids(fluidOutput, r.mFluidOutputs);
        }
    }

    /**
     * Returns null for recipes `build` rejects; that null is cached too, so a rejected recipe is
     * re-examined only after one of its fields changes.
     */
    public static synchronized Reaction adapt(Recipe recipe) { if (recipe == null) return null; Cached cached = CACHE.get(recipe); if (cached == null || !cached.matches(recipe)) { cached = new Cached(recipe); CACHE.put(recipe, cached); } return cached.reaction; }
    /**
     * Compares with `isFluidEqual` against the reaction inputs while iterating the live recipe
     * list directly rather than a copy.
     */
    public static boolean containsInput(FluidStack fluid) {
        if (fluid == null) return false;
        for (Recipe recipe : RM.Fusion.mRecipeList) { Reaction reaction = adapt(recipe); if (reaction != null) for (FluidStack stack : reaction.input) if (stack.isFluidEqual(fluid)) return true; }
        return false;
    }

    /**
     * Unlike the `FluidStack` overload, this matches on the `Fluid` reference alone, ignoring
     * amount and tag.
     */
    public static boolean containsInput(Fluid fluid) {
        if (fluid == null) return false;
        for (Recipe recipe : RM.Fusion.mRecipeList) {
            Reaction reaction = adapt(recipe);
            if (reaction == null) continue;
            for (FluidStack stack : reaction.input) if (stack.getFluid() == fluid) return true;
        }
        return false;
    }

    /**
     * Rejects disabled, fake or special-item recipes, non-positive duration or EU/t, and negative
     * ignition values.
     */
    private static Reaction build(Recipe r) {
        if (r == null || !r.mEnabled || r.mFakeRecipe || r.mDuration <= 0 || r.mEUt <= 0 || r.mSpecialValue < 0 || r.mSpecialItems != null) return null;
        int selector = -1;
        // Each non-null item input must be a Circuit_Selector with a zero `field_77994_a` and a
        // positive `func_77960_j`; if several are present they must all share that value, which
        // becomes the selector.
        if (r.mInputs != null) for (ItemStack stack : r.mInputs) if (stack != null) {
            if (stack.field_77994_a != 0 || !IL.Circuit_Selector.equal(stack, true, true) || stack.func_77960_j() <= 0) return null;
            if (selector >= 0 && selector != stack.func_77960_j()) return null;
            selector = stack.func_77960_j();
        }
        // Any item output rejects the recipe, since reactions produce fluids only.
        if (r.mOutputs != null) for (ItemStack output : r.mOutputs) if (output != null) return null;
        FluidStack[] inputs = validated(r.mFluidInputs), outputs = validated(r.mFluidOutputs);
        // Each side needs between 1 and 8 non-null fluid stacks.
        if (inputs == null || outputs == null || inputs.length == 0 || outputs.length == 0 || inputs.length > 8 || outputs.length > 8) return null;
        return new Reaction(r, selector, inputs, outputs);
    }

    /**
     * Null entries are dropped, but one stack with no fluid or a non-positive amount rejects the
     * whole array by returning null.
     */
    private static FluidStack[] validated(FluidStack[] stacks) {
        if (stacks == null) return null; List<FluidStack> result = new java.util.ArrayList<>();
        for (FluidStack stack : stacks) { if (stack == null) continue; if (stack.getFluid() == null || stack.amount <= 0) return null; result.add(stack.copy()); }
        return result.toArray(new FluidStack[result.size()]);
    }

    /**
     * Expects no null elements; only arrays that passed `validated` reach it.
     */
    private static FluidStack[] copy(FluidStack[] stacks) { FluidStack[] result = new FluidStack[stacks.length]; for (int i = 0; i < stacks.length; i++) result[i] = stacks[i].copy(); return result; }
    private static FluidStack[] copyNullable(FluidStack[] stacks) { if (stacks == null) return null; FluidStack[] result = new FluidStack[stacks.length]; for (int i = 0; i < stacks.length; i++) result[i] = stacks[i] == null ? null : stacks[i].copy(); return result; }
    private static ItemStack[] copyItems(ItemStack[] stacks) { if (stacks == null) return null; ItemStack[] result = new ItemStack[stacks.length]; for (int i = 0; i < stacks.length; i++) result[i] = stacks[i] == null ? null : stacks[i].func_77946_l(); return result; }
    private static boolean sameItems(ItemStack[] a, ItemStack[] b) { if (a == null || b == null) return a == b; if (a.length != b.length) return false; for (int i = 0; i < a.length; i++) if (!ItemStack.func_77989_b(a[i], b[i])) return false; return true; }
    /**
     * Null positions must line up exactly; non-null pairs must pass `isFluidStackIdentical`.
     */
    private static boolean sameFluids(FluidStack[] a, FluidStack[] b) { if (a == null || b == null) return a == b; if (a.length != b.length) return false; for (int i = 0; i < a.length; i++) if ((a[i] == null) != (b[i] == null) || (a[i] != null && !a[i].isFluidStackIdentical(b[i]))) return false; return true; }

    /**
     * The canonical string is hashed with SHA-256 and written as "gt6:" plus 64 lowercase hex
     * digits; the "fusion-v1" prefix is part of the hashed text, so changing it changes every key.
     */
    private static String key(int selector, long duration, long eut, long ignition, boolean emptyOutput, FluidStack[] input, FluidStack[] output) {
        StringBuilder value = new StringBuilder("fusion-v1|").append(selector).append('|').append(duration).append('|').append(eut).append('|').append(ignition).append('|').append(emptyOutput);
        append(value, input); append(value, output);
        try { byte[] bytes = MessageDigest.getInstance("SHA-256").digest(value.toString().getBytes(StandardCharsets.UTF_8)); StringBuilder key = new StringBuilder("gt6:"); for (byte b : bytes) key.append(Character.forDigit(b >>> 4 & 15, 16)).append(Character.forDigit(b & 15, 16)); return key.toString(); }
        catch (NoSuchAlgorithmException impossible) { throw new IllegalStateException(impossible); }
    }

    private static void append(StringBuilder value, FluidStack[] stacks) {
        // Entries are sorted, so fluid order in the recipe does not affect the key; length
        // prefixes keep names that contain '|' or '@' from running into the next entry.
        List<String> fluids = new java.util.ArrayList<>(); for (FluidStack stack : stacks) fluids.add(stack.getFluid().getName() + "@" + stack.amount + "@" + nbt(stack.tag));
        Collections.sort(fluids); value.append('|').append(fluids.size());
        for (String fluid : fluids) value.append('|').append(fluid.length()).append(':').append(fluid);
    }

    /**
     * Canonical tag text: type id, then contents, with compound keys sorted and length-prefixed so
     * that equal tags give equal strings regardless of insertion order.
     */
    private static String nbt(NBTBase tag) {
        if (tag == null) return "null"; StringBuilder result = new StringBuilder().append(tag.func_74732_a()).append(':');
        if (tag instanceof NBTTagCompound) {
            NBTTagCompound compound = (NBTTagCompound) tag; List<String> keys = new java.util.ArrayList<>(); for (Object key : compound.func_150296_c()) keys.add((String) key); Collections.sort(keys);
            for (String key : keys) result.append(key.length()).append(':').append(key).append('=').append(nbt(compound.func_74781_a(key))).append(';');
        }
        else if (tag instanceof NBTTagByteArray) result.append(Arrays.toString(((NBTTagByteArray) tag).func_150292_c()));
        else if (tag instanceof NBTTagIntArray) result.append(Arrays.toString(((NBTTagIntArray) tag).func_150302_c()));
        else if (tag instanceof NBTTagList) { NBTTagList list = (NBTTagList) tag.func_74737_b(); while (list.func_74745_c() > 0) result.append(nbt(list.func_74744_a(0))).append(';'); }
        else result.append(tag.toString());
        return result.toString();
    }

    private FusionRecipeRegistry() {}
}
