/*
 * Turns the item in slot 0 into a recipe output, chosen by that item together with the mould in
 * slot 2. Both working slots hold up to 4096 items. A run starts only when the tier, the energy
 * for one tick and room in the output slot all allow it. The input count is removed at the start,
 * and each tick draws energy and advances progress until the output is written. The selector value
 * comes either from an installed selector item or from the stored field, and it is saved with the
 * running recipe's list index.
 */
package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseMachine;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.MetalFormerRecipeMap;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;

/**
 * Metal former: the input (slot 0) and output (slot 1) hold deep stacks; slot 2 is the mould,
 * 3-5 module, transformer and battery, 6 the selector.
 */
public class MetalFormerTE extends TileEntityBaseMachine {
    /**
     * Slot 5 has no constant here.
     */
    public static final int SLOT_INPUT = 0, SLOT_OUTPUT = 1, SLOT_MOLD = 2, SLOT_MODULE = 3, SLOT_TRANSFORMER = 4, SLOT_SELECTOR = 6;
    /**
     * This value is also reported as the inventory stack limit, so every slot can hold up to 4096.
     */
    public static final int DEEP_STACK = 4096;

    public MachineRecipe currentRecipe;
    /** Stored selector value (-1 to 24); an installed selector item takes precedence. */
    public int selectorConfiguration = -1;

    public MetalFormerTE() {
        super(7);
    }

    @Override public int getModuleSlot() { return SLOT_MODULE; }
    @Override public int getTransformerSlot() { return SLOT_TRANSFORMER; }
    @Override public int func_70297_j_() { return DEEP_STACK; }
    @Override public String func_145825_b() { return "Metal Former"; }

    public int getSelectorConfiguration() {
        ItemStack installed = inventory[SLOT_SELECTOR];
        // An installed selector item's metadata overrides the stored value.
        return AssemblerRecipeHandler.isSelector(installed) ? installed.func_77960_j() : selectorConfiguration;
    }

    /** Steps through 0..24, backwards when asked; an installed selector item follows. */
    public void cycleSelector(boolean backwards) {
        // Forward adds 1 and backwards adds 24, both modulo 25. From -1 the count starts at 0, so
        // forward gives 1. Forward from 24 gives 0, and backwards from 0 gives 24.
        selectorConfiguration = (Math.max(0, getSelectorConfiguration()) + (backwards ? 24 : 1)) % 25;
        // The new value is written into the installed selector item's damage too, so
        // getSelectorConfiguration() returns the same number.
        if (AssemblerRecipeHandler.isSelector(inventory[SLOT_SELECTOR])) inventory[SLOT_SELECTOR].func_77964_b(selectorConfiguration);
        func_70296_d();
    }

    private boolean canOutput(MachineRecipe recipe) {
        ItemStack out = inventory[SLOT_OUTPUT], made = recipe.outputs[0];
        // Room means an empty slot, or the same item, damage and tags with a combined count of at
        // most 4096.
        return out == null || out.func_77969_a(made) && ItemStack.func_77970_a(out, made) && out.field_77994_a + made.field_77994_a <= DEEP_STACK;
    }

    @Override
    protected void processMachineLogic() {
        if (currentRecipe == null) {
            MachineRecipe recipe = MetalFormerRecipeMap.INSTANCE.findRecipe(inventory[SLOT_INPUT], inventory[SLOT_MOLD]);
            // Every start condition, including output room, is checked before any input is taken.
            if (recipe == null || recipe.outputs.length == 0 || machineTier < recipe.minTier || !canOutput(recipe)
                    || energy < RecipeMap.getOverclockedEUt(recipe, machineTier)) return;
            // Only the first input's count is removed here, and the mould stays in its slot.
            func_70298_a(SLOT_INPUT, recipe.inputs[0].field_77994_a);
            currentRecipe = recipe;
            maxProgress = RecipeMap.getOverclockedDuration(recipe, machineTier);
            progress = 0;
        }
        long eut = RecipeMap.getOverclockedEUt(currentRecipe, machineTier);
        // On the tick that would finish the run, output room is checked again, and the machine
        // waits without drawing energy while the slot is full.
        if (energy < eut || progress + 1 >= maxProgress && !canOutput(currentRecipe)) return;
        energy -= eut;
        // With maxProgress 40, the fortieth paid tick writes the output and clears the recipe.
        if (++progress >= maxProgress) {
            MetalFormerRecipeMap.INSTANCE.outputRecipe(currentRecipe, inventory, SLOT_OUTPUT);
            currentRecipe = null;
            progress = 0;
        }
        func_70296_d();
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        if (slot == SLOT_OUTPUT) return false;
        // The selector slot accepts only selector items.
        if (slot == SLOT_SELECTOR) return AssemblerRecipeHandler.isSelector(stack);
        return super.func_94041_b(slot, stack);
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74768_a("SelectorConfiguration", selectorConfiguration);
        if (currentRecipe != null) nbt.func_74768_a("ActiveRecipeIndex", MetalFormerRecipeMap.INSTANCE.getRecipeList().indexOf(currentRecipe));
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // The stored value is clamped to -1..24; for example 30 loads as 24, and a missing tag
        // loads as -1.
        selectorConfiguration = nbt.func_74764_b("SelectorConfiguration") ? Math.max(-1, Math.min(24, nbt.func_74762_e("SelectorConfiguration"))) : -1;
        int index = nbt.func_74764_b("ActiveRecipeIndex") ? nbt.func_74762_e("ActiveRecipeIndex") : -1;
        // An index outside the current recipe list means no running recipe, and progress is then
        // reset.
        currentRecipe = index >= 0 && index < MetalFormerRecipeMap.INSTANCE.getRecipeList().size()
                ? MetalFormerRecipeMap.INSTANCE.getRecipeList().get(index) : null;
        if (currentRecipe == null) progress = 0;
    }
}
