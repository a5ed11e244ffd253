/*
 * Registers assembler recipes in one shared recipe map and matches a machine's slots against them.
 * Every static registration method ends in the six-argument addRecipe. That method adds a selector
 * tag for outputs whose componentTier is 4 or 5, then stores a MachineRecipe in INSTANCE. Some
 * registration methods first pass the product to removeManufacturingRecipesProducing. At run time
 * findRecipe scans the stored list in insertion order and returns the first recipe whose shaped
 * inputs, fluids and output room all fit. Entry positions in recipe input arrays are machine slot
 * positions, so their order matters.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.GT6MaterialAutoGenerator;
import com.teltavel.htgt6.common.block.greg.technological.hulls.blockHullDatabase;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.util.ST;

import java.util.Arrays;

import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

public class AssemblerRecipeHandler extends RecipeMap<MachineRecipe> {

    /**
     * The single map that all static registration methods write into; findRecipe and the other
     * instance methods read its recipeList.
     */
    public static final AssemblerRecipeHandler INSTANCE = new AssemblerRecipeHandler();

    private AssemblerRecipeHandler() {}

    // ==================== IV Hull ====================
    public static void registerIVHullRecipe() {
        ItemStack machineCasing = gt(OP.casingMachine, MT.TungstenSteel, 1L);
        ItemStack energyIO = mte(29119, 2);
        ItemStack hullTag = ST.tag(1L);
        FluidStack teflon = molten(MT.GT6U.PTFE, 576);
        // Every lookup is checked before the removal call below, so a missing ingredient aborts
        // registration before any existing hull recipe is touched.
        if (machineCasing == null || energyIO == null || hullTag == null || teflon == null) {
            throw new IllegalStateException("Missing IV hull ingredient");
        }

        ItemStack hull = new ItemStack(blockHullDatabase.HullIV);
        // The hull stack's own comparison method is the predicate. This call comes before
        // addRecipe, so it runs before the new hull recipe is registered.
        removeManufacturingRecipesProducing(hull::func_77969_a);
        // The casing, energy part and tag sit at indices 0-2, which matchesShaped reads as machine
        // slots 0-2; the molten PTFE must be found in the tanks by hasEnoughFluids.
        addRecipe(
            new ItemStack[] { machineCasing, energyIO, hullTag },
            new FluidStack[] { teflon },
            hull,
            400,
            1920,
            4);
    }

    // ==================== Glass Fibre ====================
    public static void registerGlassFiberRecipe() {
        ItemStack foil = gt(OP.foil, MT.GT6U.Epoxid, 1);
        // A count of 0 keeps the bushing from being used up: matchesShaped accepts any matching
        // non-null stack in slot 1, since every count is at least 0, and consumeInputs skips
        // zero-count requirements.
        ItemStack perforatedBushing = IL.Perforated_Bushing.get(0);
        ItemStack glassFiber = IL.Glass_Fiber.get(10);
        FluidStack glass = MT.Glass.liquid(64_864_800, true);
        if (foil == null || perforatedBushing == null || glassFiber == null || glass == null) {
            throw new IllegalStateException("Missing glass fiber recipe ingredient");
        }

        // As with the hull, lookups are checked first and removal runs before the new recipe is
        // added.
        removeManufacturingRecipesProducing(glassFiber::func_77969_a);
        addRecipe(new ItemStack[] { foil, perforatedBushing }, new FluidStack[] { glass }, glassFiber, 200, 1920, 4);
    }

    /**
     * Overload for recipes with no fluids; hasEnoughFluids treats the null it passes as needing
     * nothing.
     */
    public static void addRecipe(ItemStack[] inputs, ItemStack output, int dur, int eu, int amp) {
        addRecipe(inputs, null, output, dur, eu, amp);
    }

    // ==================== Manufacturing recipes ====================

    /** Component outputs of tier 4 or 5 (EV/IV) get a selector tag added in input slot 8. */
    public static void addRecipe(ItemStack[] inputs, FluidStack[] fluidInputs, ItemStack output, int dur, int eu, int amp) {
        int componentTier = ComponentAssemblerRecipes.componentTier(output);
        if (componentTier == 4 || componentTier == 5) {
            ItemStack selector = ComponentAssemblerRecipes.selector();
            if (selector == null) {
                throw new IllegalStateException("Missing selector tag for EV-IV component recipe");
            }
            // The selector must sit at index 8, so a tenth entry or an occupied slot 8 leaves no
            // room; shorter arrays are padded by the copy below.
            if (inputs.length > 9 || (inputs.length == 9 && inputs[8] != null)) {
                throw new IllegalArgumentException("EV-IV component recipe needs a free selector slot");
            }
            // Arrays.copyOf returns a new array, so the caller's array stays as it was, and
            // missing entries become null, which matchesShaped skips. Example: a five-entry array
            // for a tier-4 output becomes nine entries with slots 5-7 null and the selector at 8.
            inputs = Arrays.copyOf(inputs, 9);
            inputs[8] = selector;
        }

        // The output is wrapped as a one-element array; findRecipe only checks outputs[0] for
        // output room.
        INSTANCE.addRecipe(
            new MachineRecipe(
                inputs,
                new ItemStack[] { output },
                fluidInputs,
                null,
                dur,
                eu,
                amp));
    }

    /**
     * Each input array has nine entries whose index is the machine slot, with null for empty
     * slots. Index 8 is left null in every array, so addRecipe can place the selector there when
     * componentTier is 4 or 5.
     */
    public static void registerRecipes() {
        ItemStack casingSmallIRI = gt(OP.casingSmall, MT.Iritanium, 32);
        ItemStack screwIRI = gt(OP.screw, MT.Iritanium, 32);
        ItemStack gearIRI = gt(OP.gearGtSmall, MT.Iritanium, 8);
        ItemStack brillianiteCPU = mte(29616, 16);
        ItemStack hullLuv = gt(OP.casingMachine, MT.Ir, 1);

        addRecipe(
            new ItemStack[] { hullLuv, brillianiteCPU, gearIRI, casingSmallIRI, screwIRI, null, null, null, null },
            new ItemStack(blockHullDatabase.HullLUV, 1),
            400,
            6142,
            5);

        // From here recipes come in EV/IV pairs with the same slot layout, differing in materials,
        // mte ids, eu (512 or 1024) and amp (3 or 4).
        addRecipe(
            new ItemStack[] { gt(OP.casingSmall, MT.Ti, 8), mte(28916, 6),
                gt(OP.stickLong, MT.NeodymiumMagnetic, 1), mte(29003, 8), null, null, null, null, null },
            IL.Electric_Motor_EV.get(1L),
            20,
            512,
            3);

        addRecipe(
            new ItemStack[] { gt(OP.casingSmall, MT.TungstenSteel, 8), mte(29117, 6),
                gt(OP.stickLong, MT.NeodymiumMagnetic, 1), mte(29803, 8), null, null, null, null, null },
            IL.Electric_Motor_IV.get(1L),
            20,
            1024,
            4);

        addRecipe(
            new ItemStack[] { IL.Electric_Motor_EV.get(2L), mte(28916, 6),
                gt(OP.plate, MT.GT6U.PTFE, 6), null, null, null, null, null, null },
            IL.Conveyor_Module_EV.get(1L),
            20,
            512,
            3);

        addRecipe(
            new ItemStack[] { IL.Electric_Motor_IV.get(2L), mte(29117, 6),
                gt(OP.plate, GT6MaterialAutoGenerator.POLY_ETHYLENE, 6), null, null, null, null, null, null },
            IL.Conveyor_Module_IV.get(1L),
            20,
            1024,
            4);

        addRecipe(
            new ItemStack[] { IL.Electric_Motor_EV.get(1L), mte(26182, 1),
                gt(OP.casingSmall, MT.Ti, 8), gt(OP.rotor, MT.Ti, 1),
                gt(OP.screw, MT.Ti, 8), gt(OP.ring, MT.GT6U.PTFE, 8), mte(28916, 2), null, null },
            IL.Electric_Pump_EV.get(1L),
            20,
            512,
            3);

        addRecipe(
            new ItemStack[] { IL.Electric_Motor_IV.get(1L), mte(26202, 1),
                gt(OP.casingSmall, MT.TungstenSteel, 8), gt(OP.rotor, MT.TungstenSteel, 1),
                gt(OP.screw, MT.TungstenSteel, 8), gt(OP.ring, GT6MaterialAutoGenerator.POLY_ETHYLENE, 8),
                mte(29117, 2), null, null },
            IL.Electric_Pump_IV.get(1L),
            20,
            1024,
            4);

        addRecipe(
            new ItemStack[] { IL.Electric_Motor_EV.get(1L), gt(OP.plate, MT.Ti, 6),
                gt(OP.casingSmall, MT.Ti, 10), gt(OP.screw, MT.Ti, 8), gt(OP.gearGtSmall, MT.Ti, 2),
                gt(OP.stickLong, MT.Ti, 2), mte(28916, 3), null, null },
            IL.Electric_Piston_EV.get(1L),
            20,
            512,
            3);

        addRecipe(
            new ItemStack[] { IL.Electric_Motor_IV.get(1L), gt(OP.plate, MT.TungstenSteel, 6),
                gt(OP.casingSmall, MT.TungstenSteel, 10), gt(OP.screw, MT.TungstenSteel, 8),
                gt(OP.gearGtSmall, MT.TungstenSteel, 2), gt(OP.stickLong, MT.TungstenSteel, 2),
                mte(29117, 3), null, null },
            IL.Electric_Piston_IV.get(1L),
            20,
            1024,
            4);

        // The robot arm fills slots 0-7, leaving only slot 8 free.
        addRecipe(
            new ItemStack[] { IL.Electric_Motor_EV.get(2L), IL.Electric_Piston_EV.get(1L),
                gt(OP.casingSmall, MT.Ti, 10), gt(OP.screw, MT.Ti, 8), gt(OP.gearGtSmall, MT.Ti, 2),
                gt(OP.stickLong, MT.Ti, 2), IL.Circuit_Elite.get(1L), mte(28916, 6), null },
            IL.Robot_Arm_EV.get(1L),
            20,
            512,
            3);

        addRecipe(
            new ItemStack[] { IL.Electric_Motor_IV.get(2L), IL.Electric_Piston_IV.get(1L),
                gt(OP.casingSmall, MT.TungstenSteel, 10), gt(OP.screw, MT.TungstenSteel, 8),
                gt(OP.gearGtSmall, MT.TungstenSteel, 2), gt(OP.stickLong, MT.TungstenSteel, 2),
                IL.Circuit_Master.get(1L), mte(29117, 6), null },
            IL.Robot_Arm_IV.get(1L),
            20,
            1024,
            4);

        addRecipe(
            new ItemStack[] { gt(OP.stickLong, MT.NeodymiumMagnetic, 1), gt(OP.casingSmall, MT.Ti, 12),
                new ItemStack(Items.field_151061_bv, 1), mte(29003, 6),
                IL.Circuit_Elite.get(2L), mte(28916, 4), null, null, null },
            IL.Emitter_EV.get(1L),
            20,
            512,
            3);

        addRecipe(
            new ItemStack[] { gt(OP.stickLong, MT.NeodymiumMagnetic, 1), gt(OP.casingSmall, MT.TungstenSteel, 12),
                new ItemStack(Items.field_151061_bv, 1), mte(29803, 6),
                IL.Circuit_Master.get(2L), mte(29117, 4), null, null, null },
            IL.Emitter_IV.get(1L),
            20,
            1024,
            4);

        addRecipe(
            new ItemStack[] { gt(OP.stickLong, MT.NeodymiumMagnetic, 1), gt(OP.casingSmall, MT.Ti, 16),
                new ItemStack(Items.field_151061_bv, 1), mte(29003, 4),
                IL.Circuit_Elite.get(1L), mte(28916, 2), null, null, null },
            IL.Sensor_EV.get(1L),
            20,
            512,
            3);

        addRecipe(
            new ItemStack[] { gt(OP.stickLong, MT.NeodymiumMagnetic, 1), gt(OP.casingSmall, MT.TungstenSteel, 16),
                new ItemStack(Items.field_151061_bv, 1), mte(29803, 4),
                IL.Circuit_Master.get(1L), mte(29117, 2), null, null, null },
            IL.Sensor_IV.get(1L),
            20,
            1024,
            4);
    }

    // ==================== Tier-module recipes (MV/HV) ====================

    public static void registerTierModules() {
        // GameRegistry.findItem can return null for an unknown mod or item; a stack built on it
        // then has no item, which addTierModuleRecipe rejects.
        addTierModuleRecipe(
            new ItemStack[] {
                new ItemStack(GameRegistry.findItem("gregtech", "gt.multiitem.technological"), 8, 30302),
                gt(OP.wireGt02, MT.Ag, 32),
                gt(OP.bolt, MT.Al, 64),
                new ItemStack(GameRegistry.findItem("HTGT6", "MVcoil"), 10),
                gt(OP.casingSmall, MT.Al, 64),
                IL.Field_Generator_MV.get(1L) },
            new ItemStack(Tmodules.TierModuleMV),
            1200, 32, 1);

        addTierModuleRecipe(
            new ItemStack[] {
                new ItemStack(GameRegistry.findItem("IC2", "itemPartCircuitAdv"), 8),
                gt(OP.wireGt02, MT.Kanthal, 32),
                gt(OP.bolt, MT.StainlessSteel, 64),
                new ItemStack(GameRegistry.findItem("HTGT6", "HVcoil"), 10),
                gt(OP.casingSmall, MT.StainlessSteel, 64),
                IL.Field_Generator_HV.get(1L) },
            new ItemStack(Tmodules.TierModuleHV),
            1200, 128, 2);
    }

    /**
     * Every entry is checked before registering, so one missing mod item throws instead of storing
     * a recipe with an itemless input.
     */
    private static void addTierModuleRecipe(ItemStack[] inputs, ItemStack output, int dur, int eu, int amp) {
        for (ItemStack input : inputs) {
            if (input == null || input.func_77973_b() == null) {
                throw new IllegalStateException("Missing ingredient for MV/HV tier module");
            }
        }
        addRecipe(inputs, output, dur, eu, amp);
    }

    // ==================== Shaped matching ====================
    // Slots 0-8 hold the recipe inputs and slot 9 is the output slot.
    // The selector tag is read from slot 14 when the inventory has more than 14 slots.

    public MachineRecipe findRecipe(ItemStack[] inputs, FluidTank[] tanks) {
        // The first match in insertion order wins. A recipe that fits the items but lacks fluid or
        // output room is skipped, so a later recipe can still match. Once a shape matches,
        // inputs[9] is read, so the array needs at least ten entries.
        for (MachineRecipe recipe : recipeList) {
            if (matchesShaped(recipe, inputs)) {
                if (!hasEnoughFluids(recipe.fluidInputs, tanks)) continue;
                if (!canOutput(inputs[9], recipe.outputs[0])) continue;
                return recipe;
            }
        }
        return null;
    }

    /**
     * Compares the item alone, not count or damage, against a registry lookup done on every call.
     */
    public static boolean isSelector(ItemStack stack) {
        return stack != null && stack.func_77973_b()
            == GameRegistry.findItem("gregapi", "gt.integrated_circuit");
    }

    /**
     * Only the recipe's non-null positions are checked, so items in slots the recipe leaves empty
     * do not block a match. Example: a selector at recipe index 8 is looked for in slot 14 of a
     * 15-slot inventory but in slot 8 of a 10-slot one; a requirement of 8 at index 3 needs an
     * equal item with at least 8 in slot 3.
     */
    private boolean matchesShaped(MachineRecipe recipe, ItemStack[] inputs) {
        for (int i = 0; i < recipe.inputs.length; i++) {
            ItemStack req = recipe.inputs[i];
            if (req == null) continue;
            int slot = isSelector(req) && inputs.length > 14 ? 14 : i;
            // Non-selector requirements at index 9 or above fail outright, since those positions
            // are not input slots.
            if (slot >= inputs.length || (!isSelector(req) && i >= 9)) return false;
            if (inputs[slot] == null || !areItemStacksEqual(req, inputs[slot])
                || inputs[slot].field_77994_a < req.field_77994_a) {
                return false;
            }
        }
        return true;
    }

    /**
     * Assumes matchesShaped passed for these inputs; otherwise a required slot may be null.
     * Selectors and zero-count requirements are left in place, and a stack drained to zero or
     * below is cleared to null.
     */
    public void consumeInputs(MachineRecipe recipe, ItemStack[] inputs) {
        for (int i = 0; i < 9 && i < recipe.inputs.length; i++) {
            ItemStack req = recipe.inputs[i];
            if (req == null || isSelector(req) || req.field_77994_a == 0) continue;
            inputs[i].field_77994_a -= req.field_77994_a;
            if (inputs[i].field_77994_a <= 0) inputs[i] = null;
        }
    }

    public void outputRecipe(MachineRecipe recipe, ItemStack[] outputSlots) {
        // Passes 9 along with the slots, the same index that findRecipe checks for output room.
        super.outputRecipe(recipe, outputSlots, 9);
    }

    /**
     * Amounts of the same fluid are summed on both sides before comparing. Example: two entries of
     * 100 of one fluid need 200, and tanks holding 150 and 80 of it give 230, which passes. Null
     * or empty requirements need nothing; otherwise tanks and every tank in it must be non-null.
     */
    private boolean hasEnoughFluids(FluidStack[] requiredFluids, FluidTank[] tanks) {
        if (requiredFluids == null || requiredFluids.length == 0) return true;
        for (FluidStack req : requiredFluids) {
            if (req == null) continue;
            int totalNeeded = 0;
            for (FluidStack f : requiredFluids) {
                if (f != null && f.isFluidEqual(req)) totalNeeded += f.amount;
            }
            int totalAvail = 0;
            for (FluidTank tank : tanks) {
                if (tank.getFluid() != null && tank.getFluid()
                    .isFluidEqual(req)) {
                    totalAvail += tank.getFluidAmount();
                }
            }
            if (totalAvail < totalNeeded) return false;
        }
        return true;
    }
}
