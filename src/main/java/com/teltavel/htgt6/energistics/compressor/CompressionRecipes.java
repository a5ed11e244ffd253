/*
 * Reads the Avaritia compressor recipes by reflection and turns them into plain Recipe values that
 * the pattern item and the compressor tile share. initialize looks up the needed methods once.
 * snapshot then rebuilds a filtered, de-duplicated list from the live recipe list on every call.
 * resolve finds a recipe again from the NBT key that each Recipe produces. That key is the only
 * identity: patterns store it as their tag, and it is compared by equality.
 */
package com.teltavel.htgt6.energistics.compressor;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.oredict.OreDictionary;

public final class CompressionRecipes {

    /**
     * Reflective handles filled by initialize; while recipes is null, snapshot returns an empty
     * list.
     */
    private static Method recipes;
    private static Method ingredient;
    private static Method output;
    private static Method cost;
    private static Method valid;

    private CompressionRecipes() {}

    /**
     * Must run before snapshot gives any results; a missing class or method becomes an
     * IllegalStateException.
     */
    public static void initialize() {
        try {
            final Class<?> compressor = Class.forName("fox.spiteful.avaritia.crafting.CompressorManager");
            final Class<?> recipe = Class.forName("fox.spiteful.avaritia.crafting.CompressorRecipe");
            recipes = compressor.getMethod("getRecipes");
            ingredient = recipe.getMethod("getIngredient");
            output = recipe.getMethod("getOutput");
            cost = recipe.getMethod("getCost");
            valid = recipe.getMethod("validInput", ItemStack.class);
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Unsupported Avaritia compression API", error);
        }
    }

    public static final class Recipe {

        public final ItemStack input;
        public final ItemStack output;
        public final int cost;
        public final boolean wildcard;

        /**
         * Input and output are copied, so later changes to the source stacks don't reach the
         * recipe, and the input count is forced to 1.
         */
        Recipe(final ItemStack input, final ItemStack output, final int cost,
                final boolean wildcard) {
            this.input = input.func_77946_l();
            this.input.field_77994_a = 1;
            this.output = output.func_77946_l();
            this.cost = cost;
            this.wildcard = wildcard;
        }

        /**
         * Built fresh on each call from all four fields, so two recipes with the same input,
         * output, cost and wildcard flag produce equal tags.
         */
        public NBTTagCompound key() {
            final NBTTagCompound tag = new NBTTagCompound();
            tag.func_74782_a("input", this.input.func_77955_b(new NBTTagCompound()));
            tag.func_74782_a("output", this.output.func_77955_b(new NBTTagCompound()));
            tag.func_74768_a("cost", this.cost);
            tag.func_74757_a("wildcard", this.wildcard);
            return tag;
        }
    }

    public static List<Recipe> snapshot() {
        if (recipes == null) {
            return Collections.emptyList();
        }
        try {
            final Map<NBTTagCompound, Recipe> result = new LinkedHashMap<>();
            // The list returned by the recipe source is copied before it is iterated.
            final List<?> source = new ArrayList<>((List<?>) recipes.invoke(null));
            for (final Object value : source) {
                final int stackCost = ((Number) cost.invoke(value)).intValue();
                final ItemStack bulk = (ItemStack) output.invoke(value);
                // Skips recipes with a non-positive cost, no output, or an output count outside 1
                // to the item's max stack size. Example: an output of 65 items whose stack limit
                // is 64 is dropped.
                if (stackCost <= 0 || bulk == null || bulk.field_77994_a <= 0
                        || bulk.field_77994_a > bulk.func_77976_d()) {
                    continue;
                }
                final Object subject = ingredient.invoke(value);
                // The ingredient may be a single object or an Iterable of candidates. Each
                // ItemStack candidate becomes its own Recipe, and anything else is skipped.
                final Iterable<?> inputs = subject instanceof Iterable
                        ? (Iterable<?>) subject
                        : Collections.singletonList(subject);
                for (final Object entry : inputs) {
                    if (!(entry instanceof ItemStack)) {
                        continue;
                    }
                    final ItemStack stack = ((ItemStack) entry).func_77946_l();
                    stack.field_77994_a = 1;
                    // A wildcard damage value is replaced by 0 before validation. The flag is kept
                    // so patterns can later accept any damage.
                    final boolean wildcard = stack.func_77960_j() == OreDictionary.WILDCARD_VALUE;
                    if (wildcard) {
                        stack.func_77964_b(0);
                    }
                    if (!(Boolean) valid.invoke(value, stack)) {
                        continue;
                    }
                    final Recipe recipe = new Recipe(stack, bulk, stackCost, wildcard);
                    // Entries with an equal key collapse into one. The LinkedHashMap keeps the
                    // first entry's position while storing the last value, so the output order
                    // follows the source list.
                    result.put(recipe.key(), recipe);
                }
            }
            return new ArrayList<>(result.values());
        } catch (ReflectiveOperationException error) {
            throw new IllegalStateException("Avaritia compression lookup failed", error);
        }
    }

    /**
     * Rebuilds the whole snapshot and scans it linearly, returning the first recipe whose key
     * equals the given tag. It returns null when none does, including when a recipe has since left
     * the source list.
     */
    public static Recipe resolve(final NBTTagCompound key) {
        for (final Recipe recipe : snapshot()) {
            if (recipe.key().equals(key)) {
                return recipe;
            }
        }
        return null;
    }
}
