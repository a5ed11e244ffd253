/*
 * Keeps per-machine recipe lists and provides the steps a machine runs against its inventory
 * array. Each map adds itself to one shared static list, so static methods can sweep every map at
 * once. They can also strip recipes from GregTech recipe maps and from the vanilla crafting list.
 * findRecipe picks a recipe whose inputs are present and whose first output fits, and
 * consumeInputs and outputRecipe then apply it. The overclock helpers scale duration and power by
 * tier, and the item and fluid helpers build ingredient stacks, returning null on bad input.
 */
package com.teltavel.htgt6.api.hitech6.RM;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.common.handler.recipes.HVCircuitRecipes;
import com.teltavel.htgt6.common.handler.recipes.MeteoricIronProcessing;
import com.teltavel.htgt6.common.handler.recipes.PlatinumGroupSludgeRecipes;
import com.teltavel.htgt6.common.handler.recipes.TungstenOreProcessing;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.block.multitileentity.MultiTileEntityRegistry;
import gregapi.data.MT;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;
import gregapi.recipes.Recipe;
import gregapi.util.ST;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public abstract class RecipeMap<R extends MachineRecipe> {

    /**
     * Every instance of any subclass adds itself to ALL_MAPS when it is built, so the static
     * sweeps below reach it without a separate registration step.
     */
    protected RecipeMap() {
        ALL_MAPS.add(this);
    }

    private static final List<RecipeMap<?>> ALL_MAPS = new ArrayList<>();

    /**
     * Returns a copy, so callers can iterate or change the result without altering the shared
     * registry.
     */
    public static List<RecipeMap<?>> registeredMaps() {
        return new ArrayList<>(ALL_MAPS);
    }

    /**
     * Passes the input array of each recipe in each registered map to HVCircuitRecipes.normalize,
     * working on the recipe's own array.
     */
    public static void normalizeHVCircuits() {
        for (RecipeMap<?> map : ALL_MAPS) {
            for (MachineRecipe recipe : map.recipeList) {
                HVCircuitRecipes.normalize(recipe.inputs);
            }
        }
    }

    /**
     * Removes from every registered map each recipe that has at least one non-null output the
     * predicate accepts.
     */
    public static void removeRecipesProducing(Predicate<ItemStack> target) {
        for (RecipeMap<?> map : ALL_MAPS) {
            Iterator<? extends MachineRecipe> it = map.recipeList.iterator();
            while (it.hasNext()) {
                MachineRecipe recipe = it.next();
                for (ItemStack output : recipe.outputs) {
                    if (output != null && target.test(output)) {
                        it.remove();
                        // The break stops after the first matching output, because a second
                        // it.remove() for the same recipe would throw IllegalStateException.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies one output filter in three places: every GregTech recipe map, every map in this
     * registry and the vanilla crafting list. The wrapper m rejects null stacks first, so the
     * given predicate never receives null.
     */
    public static void removeManufacturingRecipesProducing(Predicate<ItemStack> replaced) {
        Predicate<ItemStack> m = o -> o != null && replaced.test(o);
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) {
            removeGT6Recipes(map, r -> r.mOutputs != null && Arrays.stream(r.mOutputs).anyMatch(m));
        }
        removeRecipesProducing(m);
        // A vanilla crafting recipe is removed when its result stack passes m, so a recipe with a
        // null result is kept.
        CraftingManager.func_77594_a().func_77592_b().removeIf(r -> m.test(((IRecipe) r).func_77571_b()));
    }

    /**
     * Collects the matches into a set first, so the list is not changed while it is being
     * iterated. It then strips them from the main list and from both the item and the fluid lookup
     * indexes.
     */
    public static void removeGT6Recipes(Recipe.RecipeMap map, Predicate<Recipe> matches) {
        Set<Recipe> obsolete = new HashSet<>();
        for (Recipe recipe : map.mRecipeList) {
            if (matches.test(recipe)) {
                obsolete.add(recipe);
            }
        }
        // Nothing matched, so the map and its cached size stay untouched.
        if (obsolete.isEmpty()) {
            return;
        }
        map.mRecipeList.removeAll(obsolete);
        map.mRecipeItemMap.values().forEach(index -> index.removeAll(obsolete));
        map.mRecipeFluidMap.values().forEach(index -> index.removeAll(obsolete));
        // Keeps the cached count in line with the list after the removal.
        map.mRecipeListSize = map.mRecipeList.size();
    }

    /**
     * Unlike removeRecipesProducing, this tests the whole recipe, so it can filter on inputs,
     * fluids or tier as well as outputs.
     */
    public static void removeRecipesMatching(Predicate<MachineRecipe> predicate) {
        for (RecipeMap<?> map : ALL_MAPS) {
            map.recipeList.removeIf(predicate);
        }
    }

    /**
     * Looked up once when the class loads; mte returns null if this lookup gave null.
     */
    private static final MultiTileEntityRegistry GT_REGISTRY =
            MultiTileEntityRegistry.getRegistry("gt.multitileentity");
    protected final List<R> recipeList = new ArrayList<>();

    public List<R> getRecipeList() {
        return recipeList;
    }

    /**
     * Drops the recipe without adding it when it is null or when any of the three processing
     * filters rejects it. It is also dropped when an output or its item is null, or when an input
     * item is null. Accepted recipes are appended, so earlier ones win in findRecipe.
     */
    public void addRecipe(R recipe) {
        if (recipe == null) return;

        if (TungstenOreProcessing.blocked(recipe.inputs, recipe.fluidInputs,
                recipe.outputs, recipe.fluidOutputs)) {
            return;
        }

        if (PlatinumGroupSludgeRecipes.rawMetalRecipe(recipe.inputs, recipe.fluidInputs,
                recipe.outputs, recipe.fluidOutputs)) return;

        if (MeteoricIronProcessing.crossesBranches(recipe.inputs, recipe.outputs)) {
            return;
        }

        // Validate item references before adding the recipe.
        for (ItemStack out : recipe.outputs) {
            if (out == null || out.func_77973_b() == null) {
                System.out.println("[HTGT6] Skipped adding recipe: An output item is NULL!");
                return;
            }
        }
        for (ItemStack in : recipe.inputs) {
            // Null input entries are allowed and mean no ingredient in that position, and matches
            // and consumeInputs skip them too.
            if (in == null) continue;
            if (in.func_77973_b() == null) {
                System.out.println("[HTGT6] Skipped adding recipe for " +
                        recipe.outputs[0].func_82833_r() + ": An input item is NULL!");
                return;
            }
        }
        recipeList.add(recipe);
    }

// OreDict helpers

    public static ItemStack gt(OreDictPrefix prefix, OreDictMaterial material, long amount) {
        if (prefix == null || material == null || amount <= 0) {
            return null;
        }
        String oreName = prefix.mNameInternal + material.mNameInternal;
        List<ItemStack> registeredStacks = OreDictionary.getOres(oreName);

        // For steel, prefer GregTech's own meta item with the material's id.
        if (material == MT.Steel && registeredStacks != null) {
            for (ItemStack candidate : registeredStacks) {
                if (!ST.valid(candidate)) continue;
                GameRegistry.UniqueIdentifier id =
                        GameRegistry.findUniqueIdentifierFor(candidate.func_77973_b());
                // All three conditions must hold: the gregtech mod id, a registry name starting
                // with gt.meta., and a damage equal to the material id. Otherwise the general loop
                // below takes the first valid entry instead.
                if (id == null || !"gregtech".equals(id.modId)
                        || !id.name.startsWith("gt.meta.") || candidate.func_77960_j() != material.mID) {
                    continue;
                }
                return ST.amount(amount, candidate);
            }
        }

        if (registeredStacks != null) {
            for (ItemStack registeredStack : registeredStacks) {
                if (!ST.valid(registeredStack)) continue;
                return ST.amount(amount, registeredStack);
            }
        }

        // Used only when no valid ore dictionary entry exists; a thrown RuntimeException or an
        // invalid result becomes null instead of propagating.
        try {
            ItemStack generatedStack = prefix.mat(material, amount);
            return ST.valid(generatedStack) ? generatedStack : null;
        } catch (RuntimeException ignored) {
            return null;
        }
    }

// GregTech MultiTileEntity helper
    public static ItemStack mte(int id, int amount) {
        return GT_REGISTRY == null ? null : GT_REGISTRY.getItem(id, amount);
    }

// Liquid Helpers

    public static FluidStack fluid(Fluid fluid, int amount) {
        // Null for a missing fluid or a non-positive amount.
        return fluid == null || amount <= 0 ? null : new FluidStack(fluid, amount);
    }

    /**
     * Copies the source before setting the amount, so the caller's stack keeps its own amount; a
     * source of 144 asked for 72 yields a separate stack of 72.
     */
    public static FluidStack fluid(FluidStack source, int amount) {
        if (source == null || source.getFluid() == null || amount <= 0) return null;
        FluidStack result = source.copy();
        result.amount = amount;
        return result;
    }

    public static FluidStack molten(OreDictMaterial material, int amount) {
        // Uses the material's mLiquid stack, so the result is null when the material has none or
        // the amount is not positive.
        return material == null ? null : fluid(material.mLiquid, amount);
    }

    public static FluidStack molten(FluidStack source, int amount) {
        return fluid(source, amount);
    }

// Findig The Recipe

    public R findRecipe(ItemStack[] inventory, int startInputSlot, int inputCount, int outputSlot) {
        for (R recipe : recipeList) {

            if (!matches(recipe, inventory, startInputSlot, inputCount)) continue;

            if (recipe.outputs.length > 0 && !canOutput(inventory[outputSlot], recipe.outputs[0])) continue;

            return recipe;
        }
        return null;
    }

    /**
     * Gives each non-null recipe input to the first unused slot holding an equal item with at
     * least the needed count, and a slot serves only one input. For inputs of 2 iron and 1 iron
     * against slots holding 1 iron and 3 iron, the first input skips slot 0 (1 < 2) and takes slot
     * 1, and the second takes slot 0.
     */
    public boolean matches(R recipe, ItemStack[] inventory, int startInputSlot, int inputCount) {

        // Indexed from startInputSlot, so entry j stands for inventory[startInputSlot + j].
        boolean[] usedSlots = new boolean[inputCount];

        for (int i = 0; i < recipe.inputs.length; i++) {

            ItemStack recipeStack = recipe.inputs[i];
            if (recipeStack == null) continue;

            boolean foundMatch = false;

            for (int j = 0; j < inputCount; j++) {

                if (usedSlots[j]) continue;

                ItemStack invStack = inventory[startInputSlot + j];
                if (invStack == null) continue;

                if (areItemStacksEqual(recipeStack, invStack) &&
                        invStack.field_77994_a >= recipeStack.field_77994_a) {

                    foundMatch = true;
                    usedSlots[j] = true;
                    break;
                }
            }

            if (!foundMatch) return false;
        }

        return true;
    }

    /**
     * True when the slot is empty, or when it holds the same item, damage and tags with room left.
     * With 60 in the slot and an output of 8 the total is 68, over a limit of 64, so the result is
     * false.
     */
    public boolean canOutput(ItemStack outputSlot, ItemStack recipeOutput) {

        if (outputSlot == null) return true;

        if (!outputSlot.func_77969_a(recipeOutput)) return false;

        if (!ItemStack.func_77970_a(outputSlot, recipeOutput)) return false;

        return outputSlot.field_77994_a + recipeOutput.field_77994_a <= outputSlot.func_77976_d();
    }

    /**
     * Repeats the slot choice of matches, so after matches returns true it subtracts from the same
     * slots. A stack that reaches zero is replaced with null.
     */
    public void consumeInputs(R recipe, ItemStack[] inventory, int startInputSlot, int inputCount) {

        boolean[] usedSlots = new boolean[inputCount];

        for (ItemStack recipeStack : recipe.inputs) {

            if (recipeStack == null) continue;

            for (int j = 0; j < inputCount; j++) {

                if (usedSlots[j]) continue;

                ItemStack invStack = inventory[startInputSlot + j];
                if (invStack == null) continue;

                if (areItemStacksEqual(recipeStack, invStack) &&
                        invStack.field_77994_a >= recipeStack.field_77994_a) {

                    invStack.field_77994_a -= recipeStack.field_77994_a;

                    if (invStack.field_77994_a <= 0) {
                        inventory[startInputSlot + j] = null;
                    }

                    usedSlots[j] = true;
                    break;
                }
            }
        }
    }

    /**
     * Adds only the first output. An empty slot gets a copy, so the recipe's stack is not shared
     * with the inventory; otherwise the count grows without a limit check, which relies on
     * canOutput having passed.
     */
    public void outputRecipe(R recipe, ItemStack[] inventory, int outputSlot) {

        if (recipe.outputs.length == 0 || recipe.outputs[0] == null) return;

        if (inventory[outputSlot] == null) {
            inventory[outputSlot] = recipe.outputs[0].func_77946_l();
        } else {
            inventory[outputSlot].field_77994_a += recipe.outputs[0].field_77994_a;
        }
    }

    /**
     * The wildcard damage value counts only on target, the recipe side, while tags must match on
     * both stacks.
     */
    public boolean areItemStacksEqual(ItemStack target, ItemStack input) {

        if (target == null || input == null) return false;

        if (target.func_77973_b() != input.func_77973_b()) return false;

        boolean damageMatches = (target.func_77960_j() == OreDictionary.WILDCARD_VALUE) ||
                (target.func_77960_j() == input.func_77960_j());

        if (!damageMatches) return false;

        return ItemStack.func_77970_a(target, input);
    }

    // Overclock calc

    public static int getOverclockedDuration(MachineRecipe recipe, int machineTier) {

        if (machineTier <= recipe.minTier) return recipe.duration;

        int diff = machineTier - recipe.minTier;
        int result = recipe.duration >> diff;

        return Math.max(result, 1);
    }

    /**
     * Passes the recipe's base EU/t and both tiers to MachineTierSystem.overclockEUt.
     */
    public static long getOverclockedEUt(MachineRecipe recipe, int machineTier) {
        return MachineTierSystem.overclockEUt(recipe.euPerTick,
                recipe.minTier, machineTier);
    }
}
