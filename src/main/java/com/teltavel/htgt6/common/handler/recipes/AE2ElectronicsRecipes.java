/*
 * Replaces Applied Energistics 2 electronics recipes with ones read from a bundled JSON catalog.
 * catalog parses that resource into Entry and Part objects, and resolve turns each Part into an
 * ItemStack. build turns the recipes section into chemical-plant recipes, and buildPresses turns
 * the presses section into press recipes. register builds these, then removes every crafting,
 * smelting, recipe-map and inscriber recipe whose output matches a replacement output or one of
 * four AE2 material metas, and then adds the new recipes. A malformed entry or an unresolved
 * ingredient throws IllegalStateException.
 */
package com.teltavel.htgt6.common.handler.recipes;

import appeng.api.AEApi;
import appeng.api.features.IInscriberRecipe;
import appeng.api.features.IInscriberRegistry;

import com.google.gson.Gson;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectronicFactoryRecipeHandler;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public final class AE2ElectronicsRecipes {
    /**
     * Set only at the end of register, so an exception leaves it false and a later call repeats
     * the whole build and install.
     */
    private static boolean installed;

    private AE2ElectronicsRecipes() {}

    /**
     * A registry id "modid:name" in item takes precedence over ore, and meta is used only on that
     * item path; count becomes the resolved stack size.
     */
    public static class Part { public String item; public String ore; public int count; public int meta; }
    /**
     * A null selector means none, unless an input that is a zero-count integrated circuit supplies
     * one.
     */
    public static class Entry { public String key; public Part output; public Part[] inputs; public int ticks; public int solder; public int euPerTick; public int tier; public Integer selector; }
    public static class Catalog { public Entry[] recipes; public Entry[] presses; }

    /**
     * Opens and parses the resource again on every call; build and buildPresses each call it once.
     */
    public static Catalog catalog() {
        InputStream in = AE2ElectronicsRecipes.class.getResourceAsStream("/assets/htgt6/recipes/ae2_electronics.json");
        if (in == null) throw new IllegalStateException("Missing AE2 catalog");
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            Catalog c = new Gson().fromJson(reader, Catalog.class);
            if (c == null || c.recipes == null || c.recipes.length == 0) throw new IllegalStateException("Empty AE2 catalog");
            return c;
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    /**
     * The item path splits the id at the first colon, and split > 0 rejects an id with no colon or
     * an empty mod part. The ore path copies the first dictionary entry that has an item and a
     * concrete, non-wildcard meta, so ore dictionary order decides the result. If neither path
     * yields a stack, it falls through to the throw below.
     */
    public static ItemStack resolve(Part p) {
        ItemStack stack = null;
        if (p.item != null) {
            int split = p.item.indexOf(':');
            if (split > 0) {
                Item i = GameRegistry.findItem(p.item.substring(0, split), p.item.substring(split + 1));
                if (i != null) stack = new ItemStack(i, 1, p.meta);
            }
        } else if (p.ore != null) {
            for (ItemStack candidate : OreDictionary.getOres(p.ore)) {
                if (candidate != null && candidate.func_77973_b() != null && candidate.func_77960_j() != OreDictionary.WILDCARD_VALUE) {
                    stack = candidate.func_77946_l();
                    break;
                }
            }
        }
        // A count of 0 is allowed. A count above the stack's maximum size is rejected, for example
        // 65 for an item that stacks to 64.
        if (stack == null || p.count < 0 || p.count > stack.func_77976_d())
            throw new IllegalStateException("Invalid AE2 ingredient: " + p.item + " / " + p.ore + " meta=" + p.meta);
        stack.field_77994_a = p.count;
        return stack;
    }

    public static List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> build() {
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> result = new ArrayList<>();
        Set<String> keys = new HashSet<>();
        for (Entry e : catalog().recipes) {
            // keys.add returns false for a repeated key, so a duplicate key throws just as an
            // out-of-range value does; tier must be 3 to 10.
            if (!keys.add(e.key) || e.tier < 3 || e.tier > 10 || e.euPerTick <= 0 || e.ticks <= 0 || e.solder <= 0 || e.output.count <= 0)
                throw new IllegalStateException("Invalid AE2 recipe " + e.key);
            List<ItemStack> inputs = new ArrayList<>();
            // Example: with selector null and inputs [A x2, B x1, circuit count 0 meta 5], inputs
            // becomes [A, B] and selector becomes 5. If several such circuits appear, the last one
            // wins.
            int selector = e.selector == null ? -1 : e.selector;
            for (Part p : e.inputs) {
                // A zero-count integrated circuit only sets the selector and is not an input
                if ("gregapi:gt.integrated_circuit".equals(p.item) && p.count == 0) selector = p.meta;
                else inputs.add(resolve(p));
            }
            // A value of -1 stands for no selector, so the accepted range is -1 to 24, with 1 to
            // 12 real inputs.
            if (inputs.isEmpty() || inputs.size() > 12 || selector < -1 || selector > 24)
                throw new IllegalStateException("AE2 input shape " + e.key);
            // The solder amount comes from the entry, and the fluid must be registered under this
            // name.
            FluidStack solder = FluidRegistry.getFluidStack("molten.solderingalloy", e.solder);
            if (solder == null) throw new IllegalStateException("Missing AE2 solder");
            result.add(new ChemicalPlantRecipeHandler.ChemicalPlantRecipe("HTGT6 AE2: " + e.key,
                inputs.toArray(new ItemStack[0]), new ItemStack[]{resolve(e.output)}, null,
                new FluidStack[]{solder}, new FluidStack[0], e.ticks, e.euPerTick, e.tier, selector));
        }
        return result;
    }

    /**
     * Each press needs exactly two inputs: the first with count 1, the second with count 0. The
     * output count must be 1.
     */
    public static List<Recipe> buildPresses() {
        List<Recipe> result = new ArrayList<>();
        for (Entry e : catalog().presses) {
            if (e.inputs.length != 2 || e.inputs[0].count != 1 || e.inputs[1].count != 0 || e.output.count != 1 || e.ticks <= 0 || e.euPerTick <= 0)
                throw new IllegalStateException("Invalid AE2 press recipe " + e.key);
            result.add(new Recipe(false, false, true, new ItemStack[]{resolve(e.inputs[0]), resolve(e.inputs[1])}, new ItemStack[]{resolve(e.output)}, null, new long[]{10000}, null, null, e.ticks, e.euPerTick, 0));
        }
        return result;
    }

    /**
     * Matches four metas of AE2's multi-material item. Recipes producing them are removed even
     * when no catalog output equals them.
     */
    private static boolean isPrint(ItemStack stack) {
        if (stack == null || stack.func_77973_b() != GameRegistry.findItem("appliedenergistics2", "item.ItemMultiMaterial")) return false;
        int meta = stack.func_77960_j();
        return meta == 16 || meta == 17 || meta == 18 || meta == 20;
    }

    private static boolean matches(ItemStack stack, List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> replacement) {
        if (stack == null) return false;
        if (isPrint(stack)) return true;
        // Compares item and metadata, ignoring stack size, against the first output of each
        // replacement.
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe r : replacement) if (stack.func_77969_a(r.outputs[0])) return true;
        return false;
    }

    private static boolean matches(ItemStack[] stacks, List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> replacement) {
        if (stacks != null) for (ItemStack s : stacks) if (matches(s, replacement)) return true;
        return false;
    }

    /**
     * build runs first, so a bad catalog throws before any recipe is removed.
     */
    public static synchronized void register() {
        if (installed) return;
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> replacement = build();
        IInscriberRegistry inscriber = AEApi.instance().registries().inscriber();
        // Copies the inscriber recipes before anything changes, so the loop below walks a separate
        // list while removeRecipe alters the registry.
        List<IInscriberRecipe> oldInscriber = new ArrayList<>(inscriber.getRecipes());
        installResolved(replacement);
        for (IInscriberRecipe r : oldInscriber) if (matches(r.getOutput(), replacement)) inscriber.removeRecipe(r);
        installed = true;
    }

    public static void installResolved(final List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> replacement) {
        // Presses are built before any removal, so a bad press entry throws while every recipe
        // list is still untouched.
        List<Recipe> presses = buildPresses();
        Iterator<?> it = CraftingManager.func_77594_a().func_77592_b().iterator();
        while (it.hasNext()) if (matches(((IRecipe) it.next()).func_77571_b(), replacement)) it.remove();
        it = FurnaceRecipes.func_77602_a().func_77599_b().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
            // The furnace map is raw, so the instanceof check skips values that are not ItemStacks
            // before the cast.
            if ((entry.getValue() instanceof ItemStack) && matches((ItemStack) entry.getValue(), replacement)) it.remove();
        }
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) {
            boolean changed = false;
            Iterator<Recipe> it2 = map.mRecipeList.iterator();
            while (it2.hasNext()) {
                if (matches(it2.next().mOutputs, replacement)) { it2.remove(); changed = true; }
            }
            // Rebuilds the item lookup index and the cached size only for maps that lost recipes.
            // Otherwise the index would still hold the removed recipes.
            if (changed) {
                map.mRecipeItemMap.clear();
                for (Recipe r : map.mRecipeList) map.addToItemMap(r);
                map.mRecipeListSize = map.mRecipeList.size();
            }
        }
        // Applies the same output test to the other recipe maps through their own removal method.
        RecipeMap.removeRecipesProducing(new Predicate<ItemStack>() {
            public boolean test(ItemStack output) { return matches(output, replacement); }
        });
        // Additions come after all removals because every replacement output matches by
        // definition; adding first would remove the new recipes too.
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe r : replacement)
            ElectronicFactoryRecipeHandler.INSTANCE.addRecipe(r);
        for (Recipe r : presses) RM.Press.addRecipe(r, false, false, false);
    }
}
