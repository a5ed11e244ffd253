/*
 * Pattern item for compression jobs. Its NBT tag is a recipe key from CompressionRecipes, and
 * getPatternForItem turns that tag back into a Details object for the ME crafting system. Details
 * describes one compression as a single input stack of the recipe's cost producing the recipe's
 * output. It compares patterns by their key and checks candidate inputs against the recipe,
 * ignoring damage for wildcard recipes.
 */
package com.teltavel.htgt6.energistics.compressor;

import appeng.api.AEApi;
import appeng.api.implementations.ICraftingPatternItem;
import appeng.api.networking.crafting.ICraftingPatternDetails;
import appeng.api.storage.data.IAEItemStack;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public final class ItemCompressionPattern extends Item implements ICraftingPatternItem {

    public ItemCompressionPattern() {
        // Each pattern stack holds one item.
        this.func_77625_d(1);
        this.func_77655_b("hitech6_energistics.compression_pattern");
        this.func_111206_d("hitech6_energistics:extreme_pattern");
    }

    @Override
    public ICraftingPatternDetails getPatternForItem(final ItemStack pattern, final World world) {
        // A stack without a tag, or whose tag matches no current recipe, yields no pattern
        // details.
        if (pattern == null || !pattern.func_77942_o()) {
            return null;
        }
        final CompressionRecipes.Recipe recipe = CompressionRecipes.resolve(pattern.func_77978_p());
        return recipe == null ? null : new Details(recipe);
    }

    public static final class Details implements ICraftingPatternDetails {

        private final CompressionRecipes.Recipe recipe;
        /**
         * Key taken once at construction. equals, hashCode and getPattern all use it, so two
         * Details for equal recipes are equal.
         */
        private final NBTTagCompound identity;
        private int priority;

        public Details(final CompressionRecipes.Recipe recipe) {
            this.recipe = recipe;
            this.identity = recipe.key();
        }

        @Override
        public ItemStack getPattern() {
            final ItemStack stack = new ItemStack(HiTech6Energistics.compressionPattern);
            // A copy of the key goes on the new stack, so later edits to that stack's tag don't
            // change this pattern's identity.
            stack.func_77982_d((NBTTagCompound) this.identity.func_74737_b());
            return stack;
        }

        @Override
        public boolean equals(final Object object) {
            return object instanceof Details && this.identity.equals(((Details) object).identity);
        }

        @Override
        public int hashCode() {
            return this.identity.hashCode();
        }

        @Override
        public boolean isCraftable() {
            // Returns false, so the pattern is not a crafting-grid recipe and its result comes
            // from getOutputs instead.
            return false;
        }

        @Override
        public boolean canSubstitute() {
            // Substitution is allowed only for recipes whose input had a wildcard damage.
            return this.recipe.wildcard;
        }

        @Override
        public IAEItemStack[] getInputs() {
            // A single input entry whose size is the full cost. Example: a cost of 9 asks for one
            // stack of 9 items, not nine stacks of one.
            final IAEItemStack input = AEApi.instance().storage()
                    .createItemStack(this.recipe.input.func_77946_l());
            input.setStackSize(this.recipe.cost);
            return new IAEItemStack[] { input };
        }

        @Override
        public IAEItemStack[] getOutputs() {
            return new IAEItemStack[] {
                AEApi.instance().storage().createItemStack(this.recipe.output.func_77946_l()) };
        }

        @Override
        public IAEItemStack[] getCondensedInputs() {
            return getInputs();
        }

        @Override
        public IAEItemStack[] getCondensedOutputs() {
            return getOutputs();
        }

        @Override
        public int getPriority() {
            return this.priority;
        }

        public void setPriority(final int priority) {
            this.priority = priority;
        }

        @Override
        public boolean isValidItemForSlot(final int slot, final ItemStack stack, final World world) {
            // Only slot 0 holds an input; other slots and null stacks are rejected.
            if (slot != 0 || stack == null) {
                return false;
            }
            // The candidate is copied with count 1 to match the recipe input. For wildcard recipes
            // its damage is set to the recipe's, so any damage passes. Example: a wildcard recipe
            // stored with damage 0 accepts a damage-7 candidate, because the copy becomes damage 0
            // before comparing.
            final ItemStack copy = stack.func_77946_l();
            copy.field_77994_a = 1;
            if (this.recipe.wildcard) {
                copy.func_77964_b(this.recipe.input.func_77960_j());
            }
            return ItemStack.func_77989_b(this.recipe.input, copy);
        }

        @Override
        public ItemStack getOutput(final InventoryCrafting crafting, final World world) {
            return null;
        }
    }
}
