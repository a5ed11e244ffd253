/*
 * Runs a single-input processing machine one tick at a time: each processMachineLogic call drains
 * container fluids, picks a recipe from the electromagnetic recipe map when none is active,
 * removes its item and fluid inputs at once, then spends overclocked EU per tick until progress
 * reaches maxProgress. finishRecipe then places chance-rolled items in the six output slots and
 * fluid in the output tank. Fluid pipes fill only tanks[0] and drain only tanks[1]. The active
 * recipe, progress and state survive saves through an NBT key built from every recipe field, with
 * an output-stack lookup as fallback, and the client update packet reuses the same save and load
 * methods.
 */
package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityFluidMachine;
import com.teltavel.htgt6.api.hitech6.Misc.MachineState;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectromagneticProcessorRecipeMap;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

public class TEElectromagneticProcessor extends TileEntityFluidMachine {

    public static final int SLOT_INPUT = 0;
    public static final int SLOT_OUTPUT_START = 1;  // slots 1-6 are 6 output slots
    public static final int OUTPUT_COUNT = 6;
    public static final int SLOT_FLUID_CONTAINER = 7;
    public static final int SLOT_MODULE = 8;
    public static final int SLOT_TRANSFORMER = 9;
    public static final int SLOT_BATTERY = 10;
    public static final int TOTAL_SLOTS = 11;

    public static final int TANK_CAPACITY = 16000;

    /**
     * Public so other code can read it; saved as its ordinal, so reordering the MachineState
     * constants changes what old saves load as.
     */
    public MachineState state = MachineState.IDLE;

    /**
     * Set from the moment inputs are consumed until finishRecipe clears it; while null, each tick
     * searches for a new match.
     */
    private MachineRecipe currentRecipe;

    public TEElectromagneticProcessor() {
        // Two tanks are needed: tanks[0] takes fluid from outside and feeds recipe inputs, and
        // tanks[1] receives recipe fluid outputs.
        super(TOTAL_SLOTS, 2, TANK_CAPACITY);
    }

    @Override
    public int getModuleSlot() { return SLOT_MODULE; }

    @Override
    public int getTransformerSlot() { return SLOT_TRANSFORMER; }

    @Override
    public int getFluidSlotStart() { return SLOT_FLUID_CONTAINER; }

    @Override
    public int getFluidSlotCount() { return 1; }

    public String func_145825_b() { return "Electromagnetic Processor"; }

    @Override
    public int func_70297_j_() { return 4096; }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Output slots refuse insertion, so only finishRecipe puts items there; every other slot
        // defers to the superclass check.
        if (slot >= SLOT_OUTPUT_START && slot < SLOT_OUTPUT_START + OUTPUT_COUNT) return false;
        return super.func_94041_b(slot, stack);
    }

    @Override
    protected void processMachineLogic() {
        drainFluidInputSlots();

        ElectromagneticProcessorRecipeMap map = ElectromagneticProcessorRecipeMap.INSTANCE;

        // Starting checks the match, the tier, output room and energy in that order; each failure
        // sets a display state and returns with inputs untouched.
        if (currentRecipe == null) {
            MachineRecipe match = map.findRecipe(inventory[SLOT_INPUT], tanks[0]);
            if (match == null || machineTier < match.minTier) {
                state = MachineState.IDLE;
                return;
            }
            // Output room is checked before inputs are consumed, so a full output never eats
            // inputs it could not turn out.
            if (!canFinish(match)) {
                state = MachineState.OUTPUT_FULL;
                return;
            }
            long cost = ElectromagneticProcessorRecipeMap.getOverclockedEUt(match, machineTier);
            // Energy is only checked here, not spent; the first tick's cost is taken further down
            // in this same call.
            if (energy < cost) {
                state = MachineState.NO_POWER;
                return;
            }
            currentRecipe = match;
            maxProgress = ElectromagneticProcessorRecipeMap.getOverclockedDuration(match, machineTier);
            progress = 0;
            // Inputs leave the slot now rather than at finish. Example: 5 in the slot and a recipe
            // taking 2 leaves 3; a recipe taking all 5 leaves 0, and the slot is emptied.
            if (match.inputs.length > 0 && match.inputs[0] != null) {
                inventory[SLOT_INPUT].field_77994_a -= match.inputs[0].field_77994_a;
                if (inventory[SLOT_INPUT].field_77994_a <= 0) inventory[SLOT_INPUT] = null;
            }
            if (match.fluidInputs.length > 0 && match.fluidInputs[0] != null) {
                tanks[0].drain(match.fluidInputs[0].amount, true);
            }
        }

        // Reached when an earlier tick hit maxProgress while outputs were full, or when
        // maxProgress is not above 0; waiting here spends no energy.
        if (progress >= maxProgress) {
            if (!canFinish(currentRecipe)) {
                state = MachineState.OUTPUT_FULL;
                return;
            }
            finishRecipe();
            return;
        }

        long cost = ElectromagneticProcessorRecipeMap.getOverclockedEUt(currentRecipe, machineTier);
        if (energy < cost) {
            state = MachineState.NO_POWER;
            return;
        }
        // With a cost of 32 and energy 100 the tick leaves 68; at energy 31 the tick stalls
        // without losing progress.
        energy -= cost;
        progress++;
        state = MachineState.RUNNING;
        // Finishing in the same tick saves an idle tick; if outputs are full here, the branch
        // above retries on later calls.
        if (progress >= maxProgress && canFinish(currentRecipe)) {
            finishRecipe();
        }
        func_70296_d();
    }

    private boolean canFinish(MachineRecipe recipe) {
        // Item outputs are judged by the recipe map from slot 1 onward; the fluid output passes
        // only if a simulated fill of tanks[1] takes the whole amount, so 1000 mB with room for
        // 600 fails.
        if (!ElectromagneticProcessorRecipeMap.INSTANCE.canOutput(inventory, SLOT_OUTPUT_START, recipe))
            return false;
        return recipe.fluidOutputs.length == 0 || recipe.fluidOutputs[0] == null
                || tanks[1].fill(recipe.fluidOutputs[0], false) == recipe.fluidOutputs[0].amount;
    }

    // -- Fluid interface ------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    @Override
    public int fill(ForgeDirection side, FluidStack fluid, boolean apply) {
        // Any side may fill, and only the input tank; only a real fill that took some fluid calls
        // func_70296_d.
        if (fluid == null) return 0;
        int amount = tanks[0].fill(fluid, apply);
        if (apply && amount > 0) func_70296_d();
        return amount;
    }

    @Override
    public FluidStack drain(ForgeDirection side, int amount, boolean apply) {
        // Draining from any side takes only from the output tank, so input fluid cannot be pulled
        // back out.
        FluidStack fluid = tanks[1].drain(amount, apply);
        if (apply && fluid != null) func_70296_d();
        return fluid;
    }

    @Override
    public FluidStack drain(ForgeDirection side, FluidStack fluid, boolean apply) {
        // A typed drain succeeds only when the requested fluid matches the output tank's contents,
        // then reuses the amount-based drain.
        return fluid != null && tanks[1].getFluid() != null && tanks[1].getFluid().isFluidEqual(fluid)
                ? drain(side, fluid.amount, apply) : null;
    }

    @Override
    public boolean canFill(ForgeDirection side, Fluid fluid) {
        // Accepts a fluid only into an empty input tank or one already holding the same fluid.
        return fluid != null && (tanks[0].getFluid() == null || tanks[0].getFluid().getFluid() == fluid);
    }

    @Override
    public boolean canDrain(ForgeDirection side, Fluid fluid) {
        return fluid != null && tanks[1].getFluid() != null && tanks[1].getFluid().getFluid() == fluid;
    }

    // -- Finish ----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    private void finishRecipe() {
        if (currentRecipe != null) {
            if (currentRecipe.outputs != null) {
                for (int i = 0; i < currentRecipe.outputs.length; i++) {
                    ItemStack recipeOut = currentRecipe.outputs[i];
                    if (recipeOut == null) continue;
                    // Output index i goes to slot 1 + i. Chances are out of 10000: a chance of
                    // 2500 passes when nextInt returns 0 to 2499, a 25% roll, and 10000 or more
                    // skips the roll.
                    int chance = currentRecipe.outputChances[i];
                    if (chance >= 10000 || this.field_145850_b.field_73012_v.nextInt(10000) < chance) {
                        int targetSlot = SLOT_OUTPUT_START + i;
                        if (inventory[targetSlot] == null) {
                            // An empty slot gets a copy (func_77946_l), so the recipe's own stack
                            // is not placed in the inventory.
                            inventory[targetSlot] = recipeOut.func_77946_l();
                        } else {
                            // Counts are added with no cap here; both callers run canFinish first.
                            inventory[targetSlot].field_77994_a += recipeOut.field_77994_a;
                        }
                    }
                }
            }
            if (currentRecipe.fluidOutputs != null && currentRecipe.fluidOutputs.length > 0
                    && currentRecipe.fluidOutputs[0] != null) {
                tanks[1].fill(currentRecipe.fluidOutputs[0].copy(), true);
            }
        }

        // The reset runs even when currentRecipe was null, and FINISHED is shown until the next
        // tick sets another state.
        currentRecipe = null;
        progress = 0;
        state = MachineState.FINISHED;
        func_70296_d();
    }

    /**
     * Returns the first registered recipe whose first output matches; recipes sharing a first
     * output cannot be told apart this way, so load tries the exact key first.
     */
    private MachineRecipe findRecipeByOutput(ItemStack outputStack) {
        for (MachineRecipe recipe : ElectromagneticProcessorRecipeMap.INSTANCE.getRecipeList()) {
            if (recipe.outputs != null && recipe.outputs.length > 0 && recipe.outputs[0] != null
                    && recipe.outputs[0].func_77969_a(outputStack)) {
                return recipe;
            }
        }
        return null;
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        progress = nbt.func_74762_e("Progress");
        maxProgress = nbt.func_74762_e("MaxProgress");
        int stateIdx = nbt.func_74762_e("MachineState");
        // An out-of-range ordinal keeps the current state instead of throwing.
        if (stateIdx >= 0 && stateIdx < MachineState.values().length) {
            state = MachineState.values()[stateIdx];
        }
        currentRecipe = null;
        // Rebuilds the key of each registered recipe and takes the first equal one; if none
        // matches, currentRecipe stays null and the next tick searches as if idle.
        if (nbt.func_74764_b("ActiveRecipeExact")) {
            NBTTagCompound key = nbt.func_74775_l("ActiveRecipeExact");
            for (MachineRecipe recipe : ElectromagneticProcessorRecipeMap.INSTANCE.getRecipeList()) {
                if (recipeKey(recipe).equals(key)) {
                    currentRecipe = recipe;
                    break;
                }
            }
        } else if (progress > 0 && nbt.func_74764_b("ActiveRecipeOutput")) {
            ItemStack savedOutput = ItemStack.func_77949_a(nbt.func_74775_l("ActiveRecipeOutput"));
            currentRecipe = findRecipeByOutput(savedOutput);
        }
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74768_a("Progress", progress);
        nbt.func_74768_a("MaxProgress", maxProgress);
        nbt.func_74768_a("MachineState", state.ordinal());
        // Old recipe entries are cleared first, so a reused compound keeps no recipe from an
        // earlier save when none is active now.
        nbt.func_82580_o("ActiveRecipeExact");
        nbt.func_82580_o("ActiveRecipeOutput");
        if (currentRecipe != null) {
            nbt.func_74782_a("ActiveRecipeExact", recipeKey(currentRecipe));
        }
        // The first output is also written while progress is positive, so the load fallback can
        // still find a recipe when the exact key no longer matches the list.
        if (progress > 0 && currentRecipe != null && currentRecipe.outputs != null
                && currentRecipe.outputs.length > 0 && currentRecipe.outputs[0] != null) {
            NBTTagCompound recipeTag = new NBTTagCompound();
            currentRecipe.outputs[0].func_77955_b(recipeTag);
            nbt.func_74782_a("ActiveRecipeOutput", recipeTag);
        }
    }

    /**
     * Two recipes give equal keys only when duration, EU/t, tier, chances, item inputs and outputs
     * with exact counts, and fluid inputs and outputs all agree.
     */
    private static NBTTagCompound recipeKey(MachineRecipe recipe) {
        NBTTagCompound key = new NBTTagCompound();
        key.func_74768_a("Ticks", recipe.duration);
        key.func_74772_a("EUt", recipe.euPerTick);
        key.func_74768_a("Tier", recipe.minTier);
        key.func_74783_a("Chances", recipe.outputChances);

        ItemStack[][] items = new ItemStack[][]{recipe.inputs, recipe.outputs};
        for (int n = 0; n < items.length; n++) {
            NBTTagList list = new NBTTagList();
            for (ItemStack item : items[n]) {
                NBTTagCompound tag = new NBTTagCompound();
                // Null entries still add an empty tag, so list positions stay aligned between
                // recipes.
                if (item != null) {
                    item.func_77955_b(tag);
                    tag.func_74768_a("ExactCount", item.field_77994_a);
                }
                list.func_74742_a(tag);
            }
            key.func_74782_a("Items" + n, list);
        }

        FluidStack[][] fluids = new FluidStack[][]{recipe.fluidInputs, recipe.fluidOutputs};
        for (int n = 0; n < fluids.length; n++) {
            NBTTagList list = new NBTTagList();
            for (FluidStack fluid : fluids[n]) {
                NBTTagCompound tag = new NBTTagCompound();
                if (fluid != null) fluid.writeToNBT(tag);
                list.func_74742_a(tag);
            }
            key.func_74782_a("Fluids" + n, list);
        }
        return key;
    }

    @Override
    public Packet func_145844_m() {
        NBTTagCompound nbt = new NBTTagCompound();
        // The update packet carries the full save, so the client rebuilds state and the active
        // recipe through the same load method in onDataPacket.
        func_145841_b(nbt);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 1, nbt);
    }

    public void onDataPacket(NetworkManager net, S35PacketUpdateTileEntity pkt) {
        func_145839_a(pkt.func_148857_g());
    }
}
