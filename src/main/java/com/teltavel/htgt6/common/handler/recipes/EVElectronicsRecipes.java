/*
 * Replaces part of the electronics chain with catalog-driven and fixed Electronic Factory recipes.
 * build() reads a JSON catalog of exactly three entries, resolves each ingredient through the ore
 * dictionary or a registry name, and makes one factory recipe per entry that also takes molten
 * soldering alloy. register() removes every recipe whose output is the gregtech technological item
 * at five listed metadata values. It removes them from all GT6 recipe maps, the vanilla crafting
 * list and the factory list. It then adds the catalog recipes. It also removes the recipes that
 * produce the substrate plates and master circuit items, and adds new recipes with fixed
 * ingredient lists. The installed flag is set only as the last step.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.google.gson.Gson;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ElectronicFactoryRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;
import com.teltavel.htgt6.common.item.htgt6.circuits.CircuitsAndParts;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.CS;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.OreDictionary;

public final class EVElectronicsRecipes {

    /**
     * A classpath resource, read through getResourceAsStream; the leading slash makes the path
     * absolute from the classpath root.
     */
    public static final String CATALOG = "/assets/htgt6/recipes/hv_ev_electronics.json";

    private static boolean installed;

    private EVElectronicsRecipes() {}

    /**
     * One ingredient or output. Either an ore dictionary name, which wins when set, or a
     * "modid:name" registry id with meta, plus the wanted count.
     */
    public static final class Part {
        public String item, ore;
        public int meta, count;
    }

    /**
     * Filled by Gson from the JSON field names. solder is the soldering alloy amount, and
     * questName is used only in error messages.
     */
    public static final class Entry {
        public String questName;
        public Part output;
        public Part[] inputs;
        public int solder, ticks, euPerTick, tier;
    }

    public static final class Catalog {
        public Entry[] recipes;
    }

    /**
     * Parses the resource again on every call. Closing the reader through try-with-resources also
     * closes the stream. Anything but exactly three entries throws.
     */
    public static Catalog catalog() {
        InputStream stream = EVElectronicsRecipes.class.getResourceAsStream(CATALOG);
        if (stream == null) throw new IllegalStateException("Missing EV electronics catalog");
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Catalog result = new Gson().fromJson(reader, Catalog.class);
            if (result == null || result.recipes == null || result.recipes.length != 3)
                throw new IllegalStateException("Invalid EV electronics catalog");
            return result;
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    /**
     * ore is tried before item. An ore name picks the first registered stack whose item is set and
     * whose metadata is not WILDCARD_VALUE. Any lookup miss leaves result null, and the check
     * below turns that into an exception.
     */
    private static ItemStack resolve(Part part) {
        ItemStack result = null;
        if (part.ore != null) {
            for (ItemStack ore : OreDictionary.getOres(part.ore))
                if (ore != null && ore.func_77973_b() != null && ore.func_77960_j() != OreDictionary.WILDCARD_VALUE) {
                    result = ore.func_77946_l();
                    break;
                }
        } else if (part.item != null) {
            // split > 0 needs a non-empty mod id. "gregtech:foo" splits at index 8 into "gregtech"
            // and "foo". A value with no colon gives -1, and a leading colon gives 0. Both leave
            // result null.
            int split = part.item.indexOf(':');
            if (split > 0) {
                Item item = GameRegistry.findItem(part.item.substring(0, split), part.item.substring(split + 1));
                if (item != null) result = new ItemStack(item, 1, part.meta);
            }
        }
        // The count must be at least 1 and no more than the stack's func_77976_d value. A count of
        // 0 throws, and so does a count above that limit. The message names both identifiers,
        // because only one of them is set.
        if (result == null || part.count < 1 || part.count > result.func_77976_d())
            throw new IllegalStateException("Missing/invalid EV ingredient: " + part.item + " / " + part.ore);
        result.field_77994_a = part.count;
        return result;
    }

    /**
     * Each entry must have 1 to 12 inputs, tier exactly 3, EU per tick in 1..512, and positive
     * ticks and solder. For example, an entry with 13 inputs or tier 4 throws with its questName,
     * and no recipes are returned at all.
     */
    public static List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> build() {
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes = new ArrayList<>();
        for (Entry e : catalog().recipes) {
            if (e.inputs == null || e.inputs.length < 1 || e.inputs.length > 12 || e.tier != 3
                || e.euPerTick <= 0 || e.euPerTick > 512 || e.ticks <= 0 || e.solder <= 0)
                throw new IllegalStateException("Invalid HV-to-EV recipe: " + e.questName);
            ItemStack[] inputs = new ItemStack[e.inputs.length];
            for (int i = 0; i < inputs.length; i++) inputs[i] = resolve(e.inputs[i]);
            // The fluid is looked up once per entry at that entry's own amount. If the fluid is
            // missing, the whole build fails.
            FluidStack solder = FluidRegistry.getFluidStack("molten.solderingalloy", e.solder);
            if (solder == null) throw new IllegalStateException("Missing soldering alloy for EV electronics");
            recipes.add(new ChemicalPlantRecipeHandler.ChemicalPlantRecipe("HTGT6 HV-to-EV electronics",
                inputs, new ItemStack[]{resolve(e.output)}, null, new FluidStack[]{solder},
                new FluidStack[0], e.ticks, e.euPerTick, e.tier, -1));
        }
        return recipes;
    }

    /**
     * Returns true when any output is the gregtech technological item at one of the five listed
     * metadata values. If that item is not registered, nothing matches and no recipe is removed.
     */
    private static boolean replaces(ItemStack[] outputs) {
        Item technical = GameRegistry.findItem("gregtech", "gt.multiitem.technological");
        if (technical == null || outputs == null) return false;
        for (ItemStack output : outputs) {
            if (output == null || output.func_77973_b() != technical) continue;
            int meta = output.func_77960_j();
            if (meta == 30004 || meta == 30103 || meta == 30203 || meta == 30204 || meta == 30304)
                return true;
        }
        return false;
    }

    public static synchronized void register() {
        if (installed) return;
        // The catalog is built before any removal, so a bad catalog throws while every existing
        // recipe is still in place.
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> recipes = build();
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) {
            boolean changed = false;
            Iterator<Recipe> it = map.mRecipeList.iterator();
            // Removal goes through the iterator so entries can be deleted during traversal.
            while (it.hasNext()) if (replaces(it.next().mOutputs)) { it.remove(); changed = true; }
            // After a removal, the map's item index is rebuilt from the remaining list and the
            // cached size is updated. Without this, lookups could still find the deleted recipes.
            if (changed) {
                map.mRecipeItemMap.clear();
                for (Recipe recipe : map.mRecipeList) map.addToItemMap(recipe);
                map.mRecipeListSize = map.mRecipeList.size();
            }
        }
        // Each crafting recipe's result is wrapped in a one-element array so the same replaces()
        // test applies.
        Iterator<?> it = CraftingManager.func_77594_a().func_77592_b().iterator();
        while (it.hasNext()) if (replaces(new ItemStack[]{((IRecipe) it.next()).func_77571_b()})) it.remove();
        // Existing factory recipes with matching outputs are dropped before the catalog recipes
        // are added, so the two never sit side by side.
        List<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> factory = ElectronicFactoryRecipeHandler.INSTANCE.getRecipeList();
        Iterator<ChemicalPlantRecipeHandler.ChemicalPlantRecipe> factoryIterator = factory.iterator();
        while (factoryIterator.hasNext()) if (replaces(factoryIterator.next().outputs)) factoryIterator.remove();
        for (ChemicalPlantRecipeHandler.ChemicalPlantRecipe recipe : recipes)
            ElectronicFactoryRecipeHandler.INSTANCE.addRecipe(recipe);

        ItemStack multilayer = IL.Circuit_Plate_Empty_Multilayer.get(1), platinum = IL.Circuit_Plate_Platinum.get(1);
        ItemStack[] layers = {RecipeMap.gt(OP.foil, MT.GT6U.Epoxid, 16),
            IL.Glass_Fiber.get(8), RecipeMap.gt(OP.foil, MT.Pd, 16)};
        ItemStack[] wiring = {multilayer, RecipeMap.gt(OP.wireFine, MT.Pt, 64),
            RecipeMap.gt(OP.bolt, MT.HSLA, 16)};
        // The etchant is resized to 100 units per press and factory run.
        FluidStack etchant = RecipeMap.fluid(MT.GT6U.ElectroEtchingSolution.fluid(648648000L, true), 100);
        FluidStack solder = FluidRegistry.getFluidStack("molten.solderingalloy", 1296);
        // Every substrate ingredient is checked before the recipes that produce the plates are
        // removed.
        if (etchant == null || solder == null || platinum == null || Arrays.asList(layers).contains(null) || Arrays.asList(wiring).contains(null))
            throw new IllegalStateException("Missing EV substrate ingredient");
        // Removes manufacturing recipes whose output matches either plate. Multilayer plates then
        // get a press recipe and a factory recipe that use the same layer inputs, and platinum
        // plates are made from the wiring inputs plus 1296 units of solder.
        RecipeMap.removeManufacturingRecipesProducing(s -> multilayer.func_77969_a(s) || platinum.func_77969_a(s));
        RM.Press.addRecipeX(false, 1920L, 400L, layers, etchant, CS.NF, multilayer);
        ElectronicFactoryRecipeHandler.addRecipe(layers, new FluidStack[]{etchant}, new ItemStack[]{multilayer}, null, 400, 1920, 4);
        ElectronicFactoryRecipeHandler.addRecipe(wiring, new FluidStack[]{solder}, new ItemStack[]{platinum}, null, 800, 1920, 4);
        ItemStack master = IL.Circuit_Part_Master.get(4), board = IL.Circuit_Board_Master.get(1), circuit = IL.Circuit_Master.get(1);
        ItemStack[] chips = {new ItemStack(CP2.itemNCPU,4), new ItemStack(CP2.itemRAM,16),
            new ItemStack(CircuitsAndParts.itemSMDResistor,16), new ItemStack(CircuitsAndParts.itemSMDTransistor,16),
            new ItemStack(CircuitsAndParts.itemSMDdiode,8), new ItemStack(CircuitsAndParts.itemSMDCapacitor,16),
            new ItemStack(CircuitsAndParts.itemSMDInductiveCoil,8), RecipeMap.gt(OP.wireFine, MT.Pt, 32),
            RecipeMap.gt(OP.foil, MT.Pt, 8)};
        ItemStack rawCircuitBoard = new ItemStack(CircuitsAndParts.itemEpoxidCircBoard);
        ItemStack[] circuitBoard = {IL.Circuit_Plate_Platinum.get(1), RecipeMap.gt(OP.foil, MT.GT6U.Epoxid, 4),
            RecipeMap.gt(OP.wireFine, MT.Pt, 16), RecipeMap.gt(OP.bolt, MT.Pt, 8)};
        ItemStack[] populated = {rawCircuitBoard, IL.Circuit_Part_Master.get(4)};
        ItemStack[] complete = {board, new ItemStack(CP2.itemLPIC,4), new ItemStack(CircuitsAndParts.itemSMDCapacitor,8),
            new ItemStack(CircuitsAndParts.itemSMDdiode,8), RecipeMap.gt(OP.wireFine, MT.Pt, 16)};
        FluidStack smallSolder = FluidRegistry.getFluidStack("molten.solderingalloy", 576), boardSolder = FluidRegistry.getFluidStack("molten.solderingalloy", 288);
        // These checks run before the removal below, so a missing master-circuit ingredient throws
        // while those recipes still exist.
        if (master == null || board == null || circuit == null || smallSolder == null || boardSolder == null || Arrays.asList(complete).contains(null))
            throw new IllegalStateException("Missing EV master electronics ingredient");
        if (rawCircuitBoard.func_77973_b() == null || Arrays.asList(circuitBoard).contains(null) || Arrays.asList(chips).contains(null) || Arrays.asList(populated).contains(null)) throw new IllegalStateException("Missing EV master electronics ingredient");
        // Removes recipes producing any of the four master items. It also removes every Bath
        // recipe that takes the master board as an input.
        RecipeMap.removeManufacturingRecipesProducing(s -> master.func_77969_a(s) || rawCircuitBoard.func_77969_a(s) || board.func_77969_a(s) || circuit.func_77969_a(s));
        RecipeMap.removeGT6Recipes(RM.Bath, r -> r.mInputs != null && Arrays.stream(r.mInputs).anyMatch(s -> s != null && board.func_77969_a(s)));
        ElectronicFactoryRecipeHandler.addRecipe(chips, new FluidStack[]{smallSolder}, new ItemStack[]{master}, null, 1600, 1920, 4);
        ElectronicFactoryRecipeHandler.addRecipe(circuitBoard, null, new ItemStack[]{rawCircuitBoard}, null, 400, 1920, 4);
        ElectronicFactoryRecipeHandler.addRecipe(populated, new FluidStack[]{boardSolder}, new ItemStack[]{board}, null, 800, 1920, 4);
        // The final circuit takes a copy of smallSolder, so it and the master-part recipe do not
        // share one FluidStack.
        ElectronicFactoryRecipeHandler.addRecipe(complete, new FluidStack[]{smallSolder.copy()}, new ItemStack[]{circuit}, null, 1200, 1920, 4);
        // Set only here, so an exception anywhere above leaves it false.
        installed = true;
    }
}
