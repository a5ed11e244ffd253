/*
 * Runs an assembler that matches item slots 0 to 8, a selector value and its fluid tank against
 * the assembler recipe handler. When a recipe starts it takes the inputs and the first tick's
 * energy, then advances one progress step per powered tick until the handler places the output.
 * While idle it searches at most once every five calls; finishing a recipe or changing the
 * selector clears that delay. The selector comes from an item in slot 14 or, when that slot is
 * empty, from a stored number that recipeInventory turns into a circuit stack used only for
 * matching. Enabled flag, selector, per-tick EU and the active recipe are saved, and the recipe is
 * restored by list index checked against its saved output.
 */
package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityFluidMachine;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;

import cpw.mods.fml.common.registry.GameRegistry;

import ic2.api.item.IElectricItem;

import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.IFluidContainerItem;

public class TileEntityAssembler extends TileEntityFluidMachine {

    public static final int TOTAL_SLOTS = 20;
    public static final int SLOT_OUTPUT = 9;
    public static final int SLOT_SELECTOR = 14;
    public static final int SLOT_FLUID = 10;
    public static final int SLOT_MODULE = 11;
    public static final int SLOT_TRANSFORMER = 12;
    public static final int TANK_CAPACITY = 128000;

    public MachineRecipe currentRecipe;
    /**
     * EU drained on each tick of the active recipe; 0 means not yet known, and processActiveRecipe
     * then recomputes it from the tier.
     */
    public long recipeEUt;
    /** The machine works only while enabled. */
    public boolean enabled = true;

    /** Persistent integrated-circuit style selector value, stored outside item slots. */
    public int selectorConfiguration = -1;

    /**
     * Calls left before the next idle recipe search; not saved, so a freshly loaded machine
     * searches on its first tick.
     */
    private int idleSearchDelay;

    public int getSelectorConfiguration() {
        ItemStack installed = inventory[SLOT_SELECTOR];
        // An installed selector's own value wins over the stored number.
        return AssemblerRecipeHandler.isSelector(installed)
                ? installed.func_77960_j() : selectorConfiguration;
    }

    public void cycleSelector(boolean backwards) {
        int value = getSelectorConfiguration();
        // Steps through 0 to 24 and wraps, adding 24 modulo 25 for a step back: 24 forward gives
        // 0, 0 backward gives 24, and an unset -1 counts as 0, so forward gives 1.
        selectorConfiguration = (Math.max(0, value) + (backwards ? 24 : 1)) % 25;
        // The installed selector is rewritten too, because getSelectorConfiguration prefers it
        // over the stored number.
        if (AssemblerRecipeHandler.isSelector(inventory[SLOT_SELECTOR])) {
            inventory[SLOT_SELECTOR].func_77964_b(selectorConfiguration);
        }
        // Clearing the delay lets the next tick search with the new selector at once.
        idleSearchDelay = 0;
        func_70296_d();
    }

    @Override
    public int getModuleSlot() {
        return SLOT_MODULE;
    }

    @Override
    public int getTransformerSlot() {
        return SLOT_TRANSFORMER;
    }

    @Override
    public int getFluidSlotStart() {
        return SLOT_FLUID;
    }

    @Override
    public int getFluidSlotCount() {
        return 1;
    }

    public TileEntityAssembler() {
        super(TOTAL_SLOTS, 1, TANK_CAPACITY);
        maxEnergy = 1100000000L;
    }

    public ItemStack[] recipeInventory() {
        // With no selector item but a stored value, matching sees a cloned array holding a
        // one-item circuit stack, and the real inventory is left as it was; if that item is not
        // registered, matching sees no selector.
        if (inventory[SLOT_SELECTOR] == null && selectorConfiguration >= 0) {
            Item item = GameRegistry.findItem("gregapi", "gt.integrated_circuit");
            if (item == null) return inventory;
            ItemStack[] inputs = inventory.clone();
            inputs[SLOT_SELECTOR] = new ItemStack(item, 1, selectorConfiguration);
            return inputs;
        }
        return inventory;
    }

    @Override
    protected void processMachineLogic() {
        drainFluidInputSlots();
        // Container slots still drain into the tank while disabled; only recipe work stops.
        if (!enabled) return;

        if (currentRecipe == null && progress <= 0) {
            if (idleSearchDelay > 0) {
                idleSearchDelay--;
                return;
            }
            // The delay is set before searching, so a failed match, an unmet tier or too little
            // energy all wait too: a search on call 1, calls 2 to 5 skipped, the next search on
            // call 6.
            idleSearchDelay = 4;

            MachineRecipe matched = AssemblerRecipeHandler.INSTANCE.findRecipe(recipeInventory(), tanks);
            if (matched == null || machineTier < matched.minTier) {
                progress = 0;
                recipeEUt = 0;
                return;
            }

            long startEUt = AssemblerRecipeHandler.getOverclockedEUt(matched, machineTier);
            // Short of energy the recipe is not started and inputs stay untouched.
            if (startEUt <= 0 || energy < startEUt) return;

            currentRecipe = matched;
            maxProgress = AssemblerRecipeHandler.getOverclockedDuration(matched, machineTier);
            recipeEUt = startEUt;
            // Inputs come from the real inventory, not the recipeInventory copy, so the virtual
            // circuit stack is never taken.
            AssemblerRecipeHandler.INSTANCE.consumeInputs(matched, inventory);
            consumeFluids(matched.fluidInputs);
            // The start counts as the first working tick: its EU is paid and progress begins at 1,
            // so a recipe with maxProgress of 1 or less finishes in this same call.
            energy -= startEUt;
            progress = 1;
            func_70296_d();

            if (progress >= maxProgress) {
                finishActiveRecipe();
            }
            return;
        }

        processActiveRecipe();
    }

    private void processActiveRecipe() {
        // Progress with no recipe, as when findSavedRecipe returned null on load, is discarded
        // here, and maxProgress goes back to 200.
        if (currentRecipe == null) {
            progress = 0;
            maxProgress = 200;
            recipeEUt = 0;
            func_70296_d();
            return;
        }

        // Only the first output is checked against slot 9; a blocked slot pauses the recipe
        // without spending energy or losing progress.
        if (!AssemblerRecipeHandler.INSTANCE.canOutput(inventory[SLOT_OUTPUT], currentRecipe.outputs[0])) {
            return;
        }

        // A save without a stored EU value loads as 0, so the cost is recomputed from the current
        // tier.
        if (recipeEUt <= 0) {
            recipeEUt = AssemblerRecipeHandler.getOverclockedEUt(currentRecipe, machineTier);
        }

        if (recipeEUt <= 0 || energy < recipeEUt) {
            return;
        }

        energy -= recipeEUt;
        progress++;
        func_70296_d();

        if (progress >= maxProgress) {
            finishActiveRecipe();
        }
    }

    private void finishActiveRecipe() {
        AssemblerRecipeHandler.INSTANCE.outputRecipe(currentRecipe, inventory);
        currentRecipe = null;
        // Clearing the delay lets the next recipe be searched on the very next call.
        idleSearchDelay = 0;
        progress = 0;
        recipeEUt = 0;
        func_70296_d();
    }

    private MachineRecipe findSavedRecipe(NBTTagCompound nbt) {
        List<MachineRecipe> recipes = AssemblerRecipeHandler.INSTANCE.getRecipeList();
        // The saved list index is tried first but kept only if its first output still passes both
        // stack comparisons with the saved output; a save without an output trusts the index
        // alone.
        int index = nbt.func_74764_b("ActiveRecipeIndex")
                ? nbt.func_74762_e("ActiveRecipeIndex") : -1;
        if (index >= 0 && index < recipes.size()) {
            MachineRecipe recipe = recipes.get(index);
            if (!nbt.func_74764_b("ActiveRecipeOutput")) return recipe;
            ItemStack saved = ItemStack.func_77949_a(nbt.func_74775_l("ActiveRecipeOutput"));
            if (saved != null && recipe.outputs[0].func_77969_a(saved)
                    && ItemStack.func_77970_a(recipe.outputs[0], saved)) return recipe;
        }
        // Falls back to the first recipe in the list whose first output passes both comparisons.
        if (nbt.func_74764_b("ActiveRecipeOutput")) {
            ItemStack saved = ItemStack.func_77949_a(nbt.func_74775_l("ActiveRecipeOutput"));
            for (MachineRecipe r : recipes) {
                if (saved != null && r.outputs[0].func_77969_a(saved)
                        && ItemStack.func_77970_a(r.outputs[0], saved)) return r;
            }
        }
        return null;
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        // Slot 9 is output-only, slots 0 to 8 defer to the superclass, and any slot not named
        // here, such as 15 to 19, refuses items.
        if (slot == SLOT_OUTPUT) return false;
        if (slot == SLOT_SELECTOR) return AssemblerRecipeHandler.isSelector(stack);
        if (slot == SLOT_FLUID) return stack != null && (
                stack.func_77973_b() instanceof IFluidContainerItem
                        || FluidContainerRegistry.isContainer(stack));
        if (slot == SLOT_MODULE) return isTierModule(stack);
        if (slot == SLOT_TRANSFORMER) return isTransformerModule(stack);
        // Slot 13 takes only IC2 electric items.
        if (slot == 13) return stack != null && stack.func_77973_b() instanceof IElectricItem;
        return slot >= 0 && slot < 9 && super.func_94041_b(slot, stack);
    }

    private static boolean isTierModule(ItemStack stack) {
        if (stack == null) return false;
        Item item = stack.func_77973_b();
        return item == Tmodules.TierModuleMV || item == Tmodules.TierModuleHV || item == Tmodules.TierModuleEV
                || item == Tmodules.TierModuleIV || item == Tmodules.TierModuleLuV || item == Tmodules.TierModuleZPM
                || item == Tmodules.TierModuleUV || item == Tmodules.TierModulePUV1 || item == Tmodules.TierModuleUX
                || item == Tmodules.TierModuleOLV || item == Tmodules.TierModuleOMV
                || item == Tmodules.TierModuleOHV || item == Tmodules.TierModuleOEV
                || item == Tmodules.TierModuleOIV || item == Tmodules.TierModuleMAX;
    }

    private static boolean isTransformerModule(ItemStack stack) {
        if (stack == null) return false;
        Item item = stack.func_77973_b();
        return item == Tmodules.LowLevelTransformer || item == Tmodules.MediumLevelTransformer
                || item == Tmodules.HighLevelTransformer || item == Tmodules.UltimateLevelTransformer
                || item == Tmodules.OmegaTransformer;
    }

    public String func_145825_b() {
        return "Assembler";
    }

    public String getTierName() {
        // Tier 1 and any value outside 2 to 16 show as LV.
        switch (machineTier) {
            case 2: return "MV";
            case 3: return "HV";
            case 4: return "EV";
            case 5: return "IV";
            case 6: return "LuV";
            case 7: return "ZPM";
            case 8: return "UV";
            case 9: return "PUV1";
            case 10: return "UX";
            case 11: return "OLV";
            case 12: return "OMV";
            case 13: return "OHV";
            case 14: return "OEV";
            case 15: return "OIV";
            case 16: return "MAX";
            default: return "LV";
        }
    }

    public int getTierColor() {
        // Only tiers 2 to 8 have their own color; all others share the default.
        switch (machineTier) {
            case 2: return 0x00AAFF;
            case 3: return 0xFFFF00;
            case 4: return 0xFF8800;
            case 5: return 0xFF0000;
            case 6: return 0xAA00FF;
            case 7: return 0xFF00FF;
            case 8: return 0x00FFFF;
            default: return 0xAAAAAA;
        }
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // A missing Enabled key loads as enabled, so saves written without it keep running.
        enabled = !nbt.func_74764_b("Enabled") || nbt.func_74767_n("Enabled");
        selectorConfiguration = nbt.func_74764_b("SelectorConfiguration")
                ? Math.max(-1, Math.min(24, nbt.func_74762_e("SelectorConfiguration"))) : -1;
        // The first selector item found in slots 0 to 8 moves to the selector slot.
        if (inventory[SLOT_SELECTOR] == null) {
            for (int i = 0; i < 9; i++) {
                if (AssemblerRecipeHandler.isSelector(inventory[i])) {
                    inventory[SLOT_SELECTOR] = inventory[i];
                    inventory[i] = null;
                    break;
                }
            }
        }
        // Prefers the long key and falls back to the int key.
        recipeEUt = nbt.func_74764_b("RecipeEUtLong")
                ? nbt.func_74763_f("RecipeEUtLong") : nbt.func_74762_e("RecipeEUt");
        // The recipe is restored only while progress is positive; otherwise the machine idles and
        // searches.
        currentRecipe = progress > 0 ? findSavedRecipe(nbt) : null;
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74768_a("SelectorConfiguration", selectorConfiguration);
        nbt.func_74757_a("Enabled", enabled);
        nbt.func_74772_a("RecipeEUtLong", recipeEUt);
        // The int copy is capped, so 3000000000 EU/t is written as 2147483647 while the long key
        // keeps the full value.
        nbt.func_74768_a("RecipeEUt", (int) Math.min(Integer.MAX_VALUE, recipeEUt));
        if (progress > 0 && currentRecipe != null) {
            // The index is paired with the output stack so findSavedRecipe can check it if the
            // recipe list changes.
            nbt.func_74768_a("ActiveRecipeIndex",
                    AssemblerRecipeHandler.INSTANCE.getRecipeList().indexOf(currentRecipe));
            NBTTagCompound recipeTag = new NBTTagCompound();
            currentRecipe.outputs[0].func_77955_b(recipeTag);
            nbt.func_74782_a("ActiveRecipeOutput", recipeTag);
        }
    }
}
