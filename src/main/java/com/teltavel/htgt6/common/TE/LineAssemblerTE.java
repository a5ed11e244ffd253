/*
 * On each processing call, the machine either starts a recipe or advances the running one. To
 * start, it takes the first recipe in the handler's list that its tier allows, that the grid and
 * tanks satisfy, and whose first output fits. It also needs enough energy for one tick before it
 * removes the item and fluid inputs up front. Each later tick draws the overclocked EU/t and adds
 * one to the progress, and at maxProgress the output goes to slot 16. The running recipe is saved
 * as its index in that same list.
 */
package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityFluidMachine;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidStack;

/**
 * Line assembler: a 4 x 4 input grid (slots 0-15) whose recipe inputs are taken in order, one per
 * slot, the output in slot 16, four fluid tanks shown in slots 17-20, then module, transformer and
 * battery (21-23).
 */
public class LineAssemblerTE extends TileEntityFluidMachine {
    /**
     * INPUTS and SLOT_OUTPUT are both 16 because the output slot follows the sixteen grid slots
     * directly.
     */
    public static final int INPUTS = 16, SLOT_OUTPUT = 16, SLOT_MODULE = 21, SLOT_TRANSFORMER = 22, TANK_CAPACITY = 64000;

    public MachineRecipe currentRecipe;

    public LineAssemblerTE() {
        super(24, 4, TANK_CAPACITY);
        maxEnergy = 1_100_000_000L;
    }

    @Override public int getModuleSlot() { return SLOT_MODULE; }
    @Override public int getTransformerSlot() { return SLOT_TRANSFORMER; }
    @Override public String func_145825_b() { return "Line Assembler"; }

    /** Recipe input i must sit in grid slot i; every fluid input must be in the tanks. */
    public boolean matches(MachineRecipe recipe) {
        // A recipe with more than sixteen inputs cannot line up with the grid, so it never
        // matches.
        if (recipe.inputs.length > INPUTS) return false;
        for (int i = 0; i < recipe.inputs.length; i++) {
            ItemStack need = recipe.inputs[i];
            // A null input leaves that grid slot unchecked, so any item may sit there.
            if (need == null) continue;
            ItemStack have = inventory[i];
            if (!LineAssemblerRecipeHandler.INSTANCE.areItemStacksEqual(need, have) || have.field_77994_a < need.field_77994_a) return false;
        }
        for (FluidStack need : recipe.fluidInputs) {
            if (need == null) continue;
            int have = 0;
            // The fluid is summed over every tank that holds it; for example 3000 mB in one tank
            // and 2000 mB in another satisfy a 5000 mB input.
            for (int i = 0; i < tanks.length; i++) if (tanks[i].getFluid() != null && tanks[i].getFluid().isFluidEqual(need)) have += tanks[i].getFluidAmount();
            if (have < need.amount) return false;
        }
        return true;
    }

    private MachineRecipe findRecipe() {
        // The first recipe in list order that qualifies wins, and only its first output is checked
        // for room.
        for (MachineRecipe recipe : LineAssemblerRecipeHandler.INSTANCE.getRecipeList())
            if (recipe.outputs.length > 0 && machineTier >= recipe.minTier && matches(recipe)
                    && LineAssemblerRecipeHandler.INSTANCE.canOutput(inventory[SLOT_OUTPUT], recipe.outputs[0])) return recipe;
        return null;
    }

    @Override
    protected void processMachineLogic() {
        if (currentRecipe == null) {
            MachineRecipe recipe = findRecipe();
            // Nothing is consumed unless the stored energy covers at least one tick of the
            // overclocked cost.
            if (recipe == null || energy < RecipeMap.getOverclockedEUt(recipe, machineTier)) return;
            // Each non-null input is removed from the grid slot with the same index, and the
            // fluids are removed now, at the start of the run.
            for (int i = 0; i < recipe.inputs.length; i++) if (recipe.inputs[i] != null) func_70298_a(i, recipe.inputs[i].field_77994_a);
            consumeFluids(recipe.fluidInputs);
            currentRecipe = recipe;
            maxProgress = RecipeMap.getOverclockedDuration(recipe, machineTier);
            progress = 0;
        }
        // The cost is recomputed each tick from the current machineTier, so a tier change during a
        // run changes the cost.
        long eut = RecipeMap.getOverclockedEUt(currentRecipe, machineTier);
        if (energy < eut) return;
        // This step waits, drawing no energy, only if progress was already at or past maxProgress
        // before this tick and the output slot has no room.
        if (progress >= maxProgress && !LineAssemblerRecipeHandler.INSTANCE.canOutput(inventory[SLOT_OUTPUT], currentRecipe.outputs[0])) return;
        energy -= eut;
        // With maxProgress 100, the hundredth paid tick writes the output and clears the recipe,
        // so the next call searches again.
        if (++progress >= maxProgress) {
            LineAssemblerRecipeHandler.INSTANCE.outputRecipe(currentRecipe, inventory, SLOT_OUTPUT);
            currentRecipe = null;
            progress = 0;
        }
        func_70296_d();
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // The output slot and the tank display slots 17-20 accept no items.
        if (slot == SLOT_OUTPUT || slot > SLOT_OUTPUT && slot < SLOT_MODULE) return false;
        return super.func_94041_b(slot, stack);
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        // The index is valid only while the handler's recipe list keeps the same order between
        // save and load.
        if (currentRecipe != null) nbt.func_74768_a("ActiveRecipeIndex", LineAssemblerRecipeHandler.INSTANCE.getRecipeList().indexOf(currentRecipe));
    }

    /** A running recipe is found again by its index; a missing one resets the progress. */
    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        int index = nbt.func_74764_b("ActiveRecipeIndex") ? nbt.func_74762_e("ActiveRecipeIndex") : -1;
        // A missing, negative or out-of-range index leaves no running recipe, and progress is then
        // reset.
        currentRecipe = index >= 0 && index < LineAssemblerRecipeHandler.INSTANCE.getRecipeList().size()
                ? LineAssemblerRecipeHandler.INSTANCE.getRecipeList().get(index) : null;
        if (currentRecipe == null) progress = 0;
    }
}
