/*
 * A 9x9 AE2 pattern item whose NBT holds "in" (81 slot stacks), "out" (up to 9 stacks) and the
 * "crafting" and "substitute" flags. getPatternForItem parses the tag into Details, which either
 * takes the outputs stored on the pattern (processing mode) or, in crafting mode, asks
 * ExtremeRecipes for the current result and adds any container items. Any parse problem surfaces
 * as IllegalArgumentException, which is turned into a null pattern that the tooltip reports as
 * invalid. The static read and write helpers are shared with PartExtremeTerminal, which unpacks a
 * pattern back into its grid.
 */
package com.teltavel.htgt6.energistics.terminal;

import appeng.api.AEApi;
import appeng.api.implementations.ICraftingPatternItem;
import appeng.api.networking.crafting.ICraftingPatternDetails;
import appeng.api.storage.data.IAEItemStack;
import appeng.api.storage.data.IItemList;
import appeng.core.localization.GuiText;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.StatCollector;
import net.minecraft.world.World;

public final class ItemExtremePattern extends Item implements ICraftingPatternItem {
    public ItemExtremePattern() {
        func_77655_b("hitech6_energistics.extreme_pattern");
        func_111206_d("hitech6_energistics:extreme_pattern");
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78028_d);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // Only on the server side and when func_70093_af holds does this return a blank extreme
        // pattern with the same field_77994_a. Otherwise the stack comes back unchanged.
        return !world.field_72995_K && player.func_70093_af()
                ? new ItemStack(HiTech6Energistics.blankExtremePattern, stack.field_77994_a)
                : stack;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_77624_a(ItemStack stack, EntityPlayer player, List lines, boolean advanced) {
        // The tooltip re-parses the pattern each time, so in crafting mode it reflects whether the
        // recipe still resolves in the current world.
        ICraftingPatternDetails details = getPatternForItem(stack, player.field_70170_p);
        if (details == null) {
            lines.add(GuiText.InvalidPattern.getLocal());
            return;
        }
        lines.add(StatCollector.func_74838_a("hitech6_energistics."
                + (stack.func_77978_p().func_74767_n("crafting") ? "crafting_mode" : "processing_mode")) + " 9x9");
        for (IAEItemStack out : details.getCondensedOutputs()) {
            lines.add(out.getStackSize() + " x " + out.getItemStack().func_82833_r());
        }
        lines.add(StatCollector.func_74838_a("hitech6_energistics.reset_pattern"));
    }

    @Override
    public ICraftingPatternDetails getPatternForItem(ItemStack stack, World world) {
        try {
            // A stack without a tag yields null, and a rejected tag yields null through the catch
            // below.
            return stack.func_77942_o() ? new Details(stack, world) : null;
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    /**
     * Returns exactly length slots in list order; a shorter list leaves the trailing slots null.
     * For example, 3 entries read with length 9 fill indices 0 to 2 and leave 3 to 8 null. Longer
     * lists, and stacks whose quantity falls outside 1..64, throw IllegalArgumentException.
     */
    public static ItemStack[] read(NBTTagCompound tag, String name, int length) {
        ItemStack[] result = new ItemStack[length];
        // Type 10 is the NBT compound tag id, so entries of any other type are not returned by
        // this lookup.
        NBTTagList list = tag.func_150295_c(name, 10);
        if (list.func_74745_c() > length) throw new IllegalArgumentException("Oversized extreme pattern");
        for (int i = 0; i < list.func_74745_c(); i++) {
            result[i] = ItemStack.func_77949_a(list.func_150305_b(i));
            if (result[i] != null && (result[i].field_77994_a <= 0 || result[i].field_77994_a > 64)) {
                throw new IllegalArgumentException("Invalid pattern quantity");
            }
        }
        return result;
    }

    /**
     * One compound is written per array slot, including empty ones for null stacks, so slot
     * positions survive a round trip through read.
     */
    public static void write(NBTTagCompound tag, String name, ItemStack[] stacks) {
        NBTTagList list = new NBTTagList();
        for (ItemStack stack : stacks) {
            NBTTagCompound element = new NBTTagCompound();
            if (stack != null) stack.func_77955_b(element);
            list.func_74742_a(element);
        }
        tag.func_74782_a(name, list);
    }

    /**
     * A parsed snapshot of one pattern stack. Its arrays are built once in the constructor, and
     * every getter hands out fresh copies so callers cannot change the cached data; priority is
     * the only mutable field.
     */
    public static final class Details implements ICraftingPatternDetails {
        private final ItemStack pattern;
        private final ItemStack[] matrix;
        private final IAEItemStack[] inputs;
        private final IAEItemStack[] outputs;
        private final IAEItemStack[] condensedInputs;
        private final IAEItemStack[] condensedOutputs;
        private final boolean crafting;
        private final boolean substitute;
        private int priority;

        Details(ItemStack stack, World world) {
            pattern = stack.func_77946_l();
            NBTTagCompound tag = pattern.func_77978_p();
            matrix = read(tag, "in", 81);
            crafting = tag.func_74767_n("crafting");
            substitute = tag.func_74767_n("substitute");
            // inputs keeps the full 81-slot layout, including empty slots; condense and copy both
            // tolerate null entries.
            inputs = convert(matrix);
            ItemStack[] rawOutputs = read(tag, "out", 9);
            // In crafting mode the stored "out" list is discarded and recomputed from the live
            // recipe, so a pattern whose recipe was removed fails to parse.
            if (crafting) {
                ItemStack result = ExtremeRecipes.result(matrix, world);
                if (result == null) throw new IllegalArgumentException("Recipe no longer exists");
                List<ItemStack> all = new ArrayList<ItemStack>();
                all.add(result);
                for (ItemStack input : matrix) {
                    // Container items are added as extra outputs. Damageable ones are kept only
                    // while func_77960_j does not exceed func_77958_k.
                    if (input == null || !input.func_77973_b().hasContainerItem(input)) continue;
                    ItemStack container = input.func_77973_b().getContainerItem(input.func_77946_l());
                    if (container != null && (!container.func_77984_f() || container.func_77960_j() <= container.func_77958_k())) all.add(container);
                }
                // The recipe result is always first; getOutput depends on this through outputs[0].
                rawOutputs = all.toArray(new ItemStack[all.size()]);
            }
            List<ItemStack> nonempty = new ArrayList<ItemStack>();
            for (ItemStack output : rawOutputs) if (output != null) nonempty.add(output);
            outputs = convert(nonempty.toArray(new ItemStack[nonempty.size()]));
            condensedInputs = condense(inputs);
            condensedOutputs = condense(outputs);
            // A pattern with no inputs or no outputs after condensing is rejected.
            if (condensedInputs.length == 0 || condensedOutputs.length == 0) throw new IllegalArgumentException("Empty pattern");
        }

        private static IAEItemStack[] convert(ItemStack[] stacks) {
            IAEItemStack[] result = new IAEItemStack[stacks.length];
            for (int i = 0; i < result.length; i++) {
                result[i] = AEApi.instance().storage().createItemStack(stacks[i]);
            }
            return result;
        }

        /**
         * The AE2 item list merges equal stacks and sums their sizes. For example, four slots each
         * holding one of the same item become a single entry of 4. Input order is not preserved.
         */
        private static IAEItemStack[] condense(IAEItemStack[] stacks) {
            IItemList<IAEItemStack> list = AEApi.instance().storage().createItemList();
            for (IAEItemStack stack : stacks) if (stack != null) list.add(stack.copy());
            List<IAEItemStack> result = new ArrayList<IAEItemStack>();
            for (IAEItemStack stack : list) result.add(stack.copy());
            return result.toArray(new IAEItemStack[result.size()]);
        }

        private static IAEItemStack[] copy(IAEItemStack[] source) {
            IAEItemStack[] result = new IAEItemStack[source.length];
            for (int i = 0; i < source.length; i++) result[i] = source[i] == null ? null : source[i].copy();
            return result;
        }

        @Override
        public ItemStack getPattern() {
            return pattern.func_77946_l();
        }

        public boolean isExtremeCrafting() {
            return crafting;
        }

        @Override
        public boolean isCraftable() {
            return false;
        }

        @Override
        public boolean canSubstitute() {
            // Substitution is honoured only for crafting patterns, whatever the stored flag says.
            return crafting && substitute;
        }

        @Override
        public IAEItemStack[] getInputs() {
            return copy(inputs);
        }

        @Override
        public IAEItemStack[] getOutputs() {
            return copy(outputs);
        }

        @Override
        public IAEItemStack[] getCondensedInputs() {
            return copy(condensedInputs);
        }

        @Override
        public IAEItemStack[] getCondensedOutputs() {
            return copy(condensedOutputs);
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public void setPriority(int priority) {
            this.priority = priority;
        }

        @Override
        public boolean isValidItemForSlot(int slot, ItemStack stack, World world) {
            if (slot < 0 || slot >= 81) return false;
            // An empty pattern slot accepts only an empty stack, and a filled slot never accepts
            // an empty one.
            if (matrix[slot] == null || stack == null) return matrix[slot] == stack;
            // An exact match needs both the func_77969_a check and equal tags.
            if (matrix[slot].func_77969_a(stack) && ItemStack.func_77970_a(matrix[slot], stack)) return true;
            if (!crafting || !substitute || matrix[slot] == null || stack == null) return false;
            // For a substitution, the candidate is placed as a single item in a copy of the
            // matrix. It is accepted only when that grid yields the same result as the stored
            // matrix.
            ItemStack[] test = matrix.clone();
            test[slot] = stack.func_77946_l();
            test[slot].field_77994_a = 1;
            return ItemStack.func_77989_b(ExtremeRecipes.result(matrix, world), ExtremeRecipes.result(test, world));
        }

        @Override
        public ItemStack getOutput(InventoryCrafting inventory, World world) {
            // Only crafting patterns checked against a full 81-slot inventory are evaluated;
            // anything else yields null.
            if (!crafting || inventory.func_70302_i_() != 81) return null;
            ItemStack result = ExtremeRecipes.result(PartExtremeTerminal.snapshot(inventory), world);
            // The live result is returned only if it matches outputs[0], the recipe result
            // captured when the pattern was parsed.
            return ItemStack.func_77989_b(result, outputs[0].getItemStack()) ? result : null;
        }
    }
}
