/*
 * Registers every HTGT6 NEI page. Pages with their own handler class go through handler(), with
 * the controller block as catalyst. Machines without one get a MachineRecipesNEIHandler through
 * page(), whose Supplier is read when the page asks for its recipes. Four helpers turn data that
 * is not a recipe map (fusion reactions, magic fuels, isotopes, turbine gases) into
 * ChemicalPlantRecipe rows, with the key figure written into the source text. A static flag
 * checked under the class lock turns repeated loadConfig calls into no-ops.
 */
package com.teltavel.htgt6.client.nei;

import codechicken.nei.api.API;
import codechicken.nei.api.IConfigureNEI;
import codechicken.nei.recipe.TemplateRecipeHandler;

import com.teltavel.htgt6.common.chemical.ChemicalPlantContent;
import com.teltavel.htgt6.common.crusher.IndustrialCrusherContent;
import com.teltavel.htgt6.common.electrolyzer.IndustrialElectrolyzerContent;
import com.teltavel.htgt6.common.laserengraver.LaserEngraverContent;
import com.teltavel.htgt6.common.mixer.IndustrialMixerContent;
import com.teltavel.htgt6.common.refinery.OilRefineryContent;
import com.teltavel.htgt6.common.sawmill.PrecisionSawmillContent;
import com.teltavel.htgt6.common.sifter.IndustrialSifterContent;

import com.teltavel.htgt6.common.TE.FluidSolidifierContent;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.TE.MagicEnergyGeneratorTE;
import com.teltavel.htgt6.common.TE.RadioisotopeGeneratorTE;
import com.teltavel.htgt6.common.TE.SingleblockMachineContent;
import com.teltavel.htgt6.common.TE.SuperMassiveCompressorContent;
import com.teltavel.htgt6.common.blastfurnace.BlastFurnaceContent;
import com.teltavel.htgt6.common.centrifuge.IndustrialCentrifugeContent;
import com.teltavel.htgt6.common.distillation.DistillationTowerContent;
import com.teltavel.htgt6.common.electromagnetic.ElectromagneticArrayContent;
import com.teltavel.htgt6.common.electromagnetic.ElectromagneticArrayRecipes;
import com.teltavel.htgt6.common.electronics.ElectronicFactoryContent;
import com.teltavel.htgt6.common.flotation.FlotationChamberContent;
import com.teltavel.htgt6.common.fusion.FusionReactorContent;
import com.teltavel.htgt6.common.fusion.FusionRecipeRegistry;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.BlastFurnaceRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.DehydratorRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.DistillationTowerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectromagneticProcessorRecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectronicFactoryRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.FlotationChamberRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCentrifugeRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.MetalFormerRecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;
import com.teltavel.htgt6.common.thermal.DehydratorContent;
import com.teltavel.htgt6.common.thermal.VacuumFurnaceContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;

/** Found by NEI through its NEI*Config name; registers the recipe pages of HTGT6's machines, each with its controller as catalyst. */
public final class NEIHTGT6Config implements IConfigureNEI {
    /**
     * Set before any registration runs, so a later call returns at once even if an earlier one
     * stopped partway.
     */
    private static boolean loaded;

    @Override public String getName() { return "HTGT6 machines"; }
    @Override public String getVersion() { return "1"; }

    /** Runs once, however often it is called. */
    @Override public void loadConfig() {
        // The check and the set share the lock so that two concurrent calls cannot both pass; the
        // registration itself runs outside the lock.
        synchronized (NEIHTGT6Config.class) {
            if (loaded) return;
            loaded = true;
        }
        handler(new ChemicalPlantNEIHandler(), ChemicalPlantContent.controller);
        handler(new IndustrialCrusherNEIHandler(), IndustrialCrusherContent.controller);
        handler(new IndustrialElectrolyzerNEIHandler(), IndustrialElectrolyzerContent.controller);
        handler(new IndustrialMixerNEIHandler(), IndustrialMixerContent.controller);
        handler(new IndustrialSifterNEIHandler(), IndustrialSifterContent.controller);
        handler(new LaserEngraverNEIHandler(), LaserEngraverContent.controller);
        handler(new PrecisionSawmillNEIHandler(), PrecisionSawmillContent.controller);
        handler(new OilRefineryNEIHandler(), OilRefineryContent.controller);
        // A null controller registers the page with no catalyst.
        handler(new LineAssemblerNEIHandler(), null);
        RocketResearchNEIHandler.register();
        // The method reference is stored, not called, so the recipe list is read each time the
        // page asks for it rather than at load.
        page("htgt6_distillation_tower", "Distillation Tower", DistillationTowerContent.controller, DistillationTowerRecipeHandler.INSTANCE::getRecipeList);
        page("htgt6_blast_furnace", "Blast Furnace", BlastFurnaceContent.controller, BlastFurnaceRecipeHandler.INSTANCE::getRecipeList);
        page("htgt6_industrial_centrifuge", "Industrial Centrifuge", IndustrialCentrifugeContent.controller, IndustrialCentrifugeRecipeHandler.INSTANCE::getRecipeList);
        page("htgt6_electromagnetic_array", "Electromagnetic Array", ElectromagneticArrayContent.controller, ElectromagneticArrayRecipes::recipes);
        page("htgt6_vacuum_furnace", "Vacuum Furnace", VacuumFurnaceContent.controller, VacuumFurnaceRecipeHandler.INSTANCE::getRecipeList);
        page("htgt6_dehydrator", "Dehydrator", DehydratorContent.controller, DehydratorRecipeHandler.INSTANCE::getRecipeList);
        page("htgt6_flotation_chamber", "Flotation Chamber", FlotationChamberContent.controller, FlotationChamberRecipeHandler.INSTANCE::getRecipeList);
        page("htgt6_electronic_factory", "Electronic Factory", ElectronicFactoryContent.controller, ElectronicFactoryRecipeHandler.INSTANCE::getRecipeList);
        // MachineRecipesNEIHandler.of keeps entries that are already ChemicalPlantRecipe and wraps
        // the others under the given source name, with selector -1.
        page("htgt6_super_massive_compressor", "Super Massive Compressor", SuperMassiveCompressorContent.controller,
                () -> MachineRecipesNEIHandler.of("Compressor", CompressorRecipeHandler.INSTANCE.getRecipeList()));
        page("fluid_solidifier", "Fluid Solidifier", FluidSolidifierContent.controller, () -> FluidSolidifierTE.RECIPES);
        page("htgt6.fusion", "Fusion Reactor", FusionReactorContent.controller, NEIHTGT6Config::fusion);
        page("assembling_machine", "Assembler", SingleblockMachineContent.assembler,
                () -> MachineRecipesNEIHandler.of("HTGT6 Assembler", AssemblerRecipeHandler.INSTANCE.getRecipeList()));
        // Both machines share one block and are told apart by damage value (2 and 1); they are
        // passed as stacks, so page() uses them as they are.
        page("metal_former", "Metal Former", new ItemStack(SingleblockMachineContent.machine, 1, 2),
                () -> MachineRecipesNEIHandler.of("HTGT6 Metal Former", MetalFormerRecipeMap.INSTANCE.getRecipeList()));
        page("em_processor", "Electromagnetic Processor", new ItemStack(SingleblockMachineContent.machine, 1, 1),
                () -> MachineRecipesNEIHandler.of("HTGT6 Electromagnetic Processor", ElectromagneticProcessorRecipeMap.INSTANCE.getRecipeList()));
        // These three pages are built from generator data rather than from recipe maps.
        page("magicenergygen", "Magic Energy Generator", SingleblockMachineContent.magicEnergyGenerator, NEIHTGT6Config::magicFuels);
        page("isotope_decay", "Radioisotope Generator", SingleblockMachineContent.radioisotopeGenerator, NEIHTGT6Config::isotopes);
        page("gasturbine", "Universal Gas Turbine", SingleblockMachineContent.universalGasTurbine, NEIHTGT6Config::gases);
        // The structure page has no catalyst; it is reached by its overlay id or by its controller
        // and part stacks.
        handler(new MultiblockStructureNEIHandler(), null);
    }

    /**
     * Registers the handler like handler() but adds the catalyst here, so that a machine can be
     * either a Block, which is wrapped in a stack, or an ItemStack. Any other type fails the cast.
     */
    private static void page(String id, String name, Object machine, Supplier<List<ChemicalPlantRecipe>> recipes) {
        MachineRecipesNEIHandler handler = new MachineRecipesNEIHandler(id, name, recipes);
        handler(handler, null);
        MachineRecipeCatalysts.add(machine instanceof Block ? new ItemStack((Block) machine) : (ItemStack) machine, handler);
    }

    /** GT6's fusion reactions that fit the reactor, fluids in and out, the ignition energy as the source line. */
    private static List<ChemicalPlantRecipe> fusion() {
        List<ChemicalPlantRecipe> out = new ArrayList<ChemicalPlantRecipe>();
        // Reactions are fluid-only: the item inputs, outputs and chances are null. The duration is
        // narrowed to int, the tier is 1 and the reaction's selector is passed as the last
        // argument.
        for (FusionRecipeRegistry.Reaction r : FusionRecipeRegistry.list()) out.add(new ChemicalPlantRecipe("Ignition " + r.ignition + " EU", null, null, null,
                r.inputs(), r.outputs(), (int) r.duration, r.eut, 1, r.selector));
        return out;
    }

    /** Each magic fuel, with its stored metadata, and the EU one item gives. */
    private static List<ChemicalPlantRecipe> magicFuels() {
        List<ChemicalPlantRecipe> out = new ArrayList<ChemicalPlantRecipe>();
        for (Map.Entry<Object, Double> fuel : MagicEnergyGeneratorTE.MAGIC_FUELS.entrySet()) {
            // Each key must be a list holding the Item first and its Integer metadata second; any
            // other shape fails a cast here.
            List<?> key = (List<?>) fuel.getKey();
            // The fuel value is rounded for the source text, so 1234.6 shows as "1235 EU per
            // item". The rows have duration 1 and 0 EU/t.
            out.add(new ChemicalPlantRecipe(Math.round(fuel.getValue()) + " EU per item", new ItemStack[] {new ItemStack((Item) key.get(0), 1, (Integer) key.get(1))},
                    null, null, null, null, 1, 0, 1, -1));
        }
        return out;
    }

    /** Each isotope with its decay products and their chances, its decay time and output. */
    private static List<ChemicalPlantRecipe> isotopes() {
        List<ChemicalPlantRecipe> out = new ArrayList<ChemicalPlantRecipe>();
        for (RadioisotopeGeneratorTE.IsotopeFuel fuel : RadioisotopeGeneratorTE.VALID_FUELS.values()) {
            ItemStack[] products = new ItemStack[fuel.outputs.size()];
            int[] chances = new int[products.length];
            for (int i = 0; i < products.length; i++) {
                products[i] = fuel.outputs.get(i).stack;
                // Chances are capped at 1 and scaled to hundredths of a percent: 0.25 becomes
                // 2500, and 1.5 is capped to 10000.
                chances[i] = (int) Math.round(Math.min(1D, fuel.outputs.get(i).chance) * 10000);
            }
            out.add(new ChemicalPlantRecipe("Isotope decay", new ItemStack[] {fuel.inputStack}, products, chances, null, null, fuel.decayTime, fuel.euPerTick, fuel.tier, -1));
        }
        return out;
    }

    /** Every registered gas the turbine burns, with the EU one mB gives. */
    private static List<ChemicalPlantRecipe> gases() {
        List<ChemicalPlantRecipe> out = new ArrayList<ChemicalPlantRecipe>();
        // Only gaseous fluids with a temperature above 0 are listed, and that temperature is the
        // figure shown, e.g. 300 gives "300 EU per mB", with 1 unit of the fluid as the only
        // input.
        for (Fluid fluid : FluidRegistry.getRegisteredFluids().values()) if (fluid.isGaseous() && fluid.getTemperature() > 0)
            out.add(new ChemicalPlantRecipe(fluid.getTemperature() + " EU per mB", null, null, null, new FluidStack[] {new FluidStack(fluid, 1)}, null, 1, 0, 1, -1));
        return out;
    }

    /**
     * Registers the handler for both recipe and usage lookups; a catalyst is added only when a
     * controller block is given.
     */
    private static void handler(TemplateRecipeHandler handler, Block controller) {
        API.registerRecipeHandler(handler);
        API.registerUsageHandler(handler);
        if (controller != null) MachineRecipeCatalysts.add(new ItemStack(controller), handler);
    }
}
