/*
 * Builds a fixed list of assembler recipes for multiblock casings, ribs, controllers and gateway
 * ports, then swaps them in. Crafting-table recipes and older assembler recipes whose output has
 * the same item and metadata are removed before the new recipes are added. The ingredient helpers
 * throw IllegalStateException when an item, material form or fluid cannot be found, so a missing
 * dependency stops registration instead of producing a partial recipe. After the swap, it adds
 * two-way gateway port conversions and a frame box recipe for each material that generates frames.
 * Because frame() and registerFrames both require MaterialFrameBoxes.INSTANCE, frame boxes must
 * exist before register runs.
 */
package com.teltavel.htgt6.common.handler.recipe.RM;

import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.GTHooks.MaterialHooks.MaterialFrameBoxes;
import com.teltavel.htgt6.common.multiblock.gateway.GatewayReversalRecipe;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.FL;
import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;
import gregapi.oredict.OreDictPrefix;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class MultiblockAssemblerRecipes {

    /**
     * Set only at the very end of register, after every step has succeeded; once it is set, later
     * calls return at once.
     */
    private static boolean registered;
    private MultiblockAssemblerRecipes() {}

    public static void register() {
        if (registered) return;

        List<MachineRecipe> recipes = new ArrayList<>();
        // family makes the casing, rib and controller recipes for one multiblock. The last two
        // numbers are the circuit tag and the technological part metadata that the controller
        // needs two of.
        family(recipes, "multi_te_mining_unit", "mining_unit",  MT.BlackSteel, MT.StainlessSteel, 1, 12063);
        chemicalPlant(recipes);
        // Each add call reads as: output, duration in ticks, voltage tier, then item inputs. Tier
        // 4 maps to 1920 in add's energy lookup.
        add(recipes, stack("distillation_tower_casing", 2, 0), 200, 4, frame(MT.Ti), gt(OP.plate, MT.StainlessSteel, 6), gt(OP.bolt, MT.HSLA, 16));
        add(recipes, stack("distillation_tower_rib", 4, 0),    200, 4, frame(MT.HSLA), gt(OP.stickLong, MT.StainlessSteel, 8), gt(OP.bolt, MT.Ti, 16));
        // Eight item inputs; validate allows at most nine per recipe.
        add(recipes, stack("distillation_tower", 1, 0),       1200, 4, stack("distillation_tower_casing", 1, 0), stack("HullEV", 1, 0), stack("itemMonitor", 1, 0), stack("EVcoil", 2, 0), part(12024, 4), IL.Sensor_EV.get(2), part(30304, 4), gt(OP.cableGt08, MT.Nichrome, 8));
        add(recipes, stack("precision_sawmill_casing", 1, 0), 200, 4, frame(MT.StainlessSteel), gt(OP.plate, MT.Ti, 6), gt(OP.bolt, MT.HSLA, 16));
        add(recipes, stack("precision_sawmill", 1, 0),       1200, 4, stack("precision_sawmill_casing", 1, 0), part(30304, 4), stack("itemMonitor", 1, 0), part(12004, 8), part(12064, 6), part(12024, 2), gt(OP.toolHeadBuzzSaw, MT.HSLA, 1), gt(OP.cableGt08, MT.Nichrome, 8));
        add(recipes, stack("magic_energy_generator", 1, 0), 1200, 2, stack("hullHV", 1, 0), IL.FIELD_GENERATORS[3].get(2), item("IC2", "itemPartCircuitAdv", 2, 0), stack("HVcoil", 2, 0), gt(OP.cableGt02, MT.Kanthal, 8));
        add(recipes, stack("radioisotope_generator", 1, 0), 1200, 4, item("IC2", "blockGenerator", 1, 5), gt(OP.plate, MT.TungstenSteel, 4), stack("HullEV", 1, 0), part(30304, 2), gt(OP.cableGt08, MT.Nichrome, 8));
        add(recipes, stack("blockMachine", 1, 2),            1200, 4, IL.FIELD_GENERATORS[4].get(4), part(30304, 8), stack("HullEV", 1, 0), part(12084, 2), part(12064, 2), part(12004, 4), gt(OP.cableGt08, MT.Nichrome, 8));
        add(recipes, stack("dehydrator_casing", 1, 0),        200, 4, frame(MT.HSLA), gt(OP.casingSmall, MT.Ti, 16), gt(OP.bolt, MT.Ti, 8));
        add(recipes, stack("dehydrator", 1, 0),              1200, 4, stack("dehydrator_casing", 5, 0), stack("HullEV", 1, 0), stack("EVcoil", 1, 0), part(12024, 2), part(30304, 2), gt(OP.cableGt08, MT.Nichrome, 8));
        add(recipes, stack("vacuum_furnace_casing", 1, 0),    200, 4, frame(MT.Ti), gt(OP.casingSmall, MT.HSLA, 16), gt(OP.bolt, MT.HSLA, 8));
        add(recipes, stack("vacuum_furnace", 1, 0),          1200, 4, stack("vacuum_furnace_casing", 5, 0), stack("HullEV", 1, 0), stack("EVcoil", 1, 0), part(12024, 2), part(30304, 2), gt(OP.cableGt08, MT.Nichrome, 8));

        family(recipes, "electronic_factory",     "electronic_factory", MT.StainlessSteel, MT.Al, 3, 12083);
        family(recipes, "industrial_mixer",       "industrial_mixer", MT.StainlessSteel, MT.Steel, 4, 12003);
        family(recipes, "flotation_chamber",      "flotation_chamber", MT.StainlessSteel, MT.Magnalium, 5, 12023);
        family(recipes, "steam_turbine",          "steam_turbine", MT.BlackSteel, MT.Magnalium, 6, 12003);
        family(recipes, "industrial_centrifuge",  "industrial_centrifuge", MT.StainlessSteel, MT.StainlessSteel, 7, 12003);
        family(recipes, "industrial_crusher",     "industrial_crusher", MT.BlackSteel, MT.BlackSteel, 8, 12063);
        family(recipes, "BlockSolidifier",        "fluid_solidifier", MT.StainlessSteel, MT.Invar, 9, 12023);
        // Only the casing and rib recipes are made here, at tier 2; this call adds no controller
        // recipe.
        structure(recipes, "super_massive_compressor", MT.Trinium, MT.Pd, 10, 2);

        // Upgrades the meta 0 mining unit casing, made by the first family call, into meta 1.
        add(recipes, stack("mining_unit_casing", 1, 1), 200, 3, stack("mining_unit_casing", 1, 0), item("IC2", "itemPartCircuitAdv", 1, 0), part(12103, 1), tag(12));
        add(recipes, stack("mining_unit_frame", 1, 0), 100, 3, frame(MT.BlackSteel), gt(OP.bolt, MT.BlackSteel, 8), tag(13));
        // One meta 0 frame yields four meta 1 frames.
        add(recipes, stack("mining_unit_frame", 4, 1), 100, 3, stack("mining_unit_frame", 1, 0), tag(14));
        add(recipes, stack("unbreakable_glass", 4, 0), 200, 2, frame(MT.Al), item("IC2", "blockAlloyGlass", 4, 0), gt(OP.plate, MT.Steel, 4), gt(OP.bolt, MT.Al, 16), tag(15));
        // Adds ten mining_unit_port recipes, five for each of the two port variants.
        gatewayRecipes(recipes);
        add(recipes, stack("electromagnetic_array_casing", 1, 0), 200, 3, frame(MT.StainlessSteel), gt(OP.plate, MT.StainlessSteel, 6), gt(OP.bolt, MT.StainlessSteel, 32), tag(16));
        add(recipes, stack("electromagnetic_array_coil", 1, 0), 300, 3, stack("electromagnetic_array_casing", 1, 0), gt(OP.wireGt02, MT.Cu, 16), gt(OP.plate, MT.Fe, 4), tag(17));
        add(recipes, stack("electromagnetic_array_mechanism", 1, 0), 200, 3, stack("electromagnetic_array_casing", 1, 0), part(12003, 1), gt(OP.gearGt, MT.Steel, 2), tag(18));
        add(recipes, stack("electromagnetic_array", 1, 0), 1200, 3, stack("electromagnetic_array_casing", 8, 0), stack("electromagnetic_array_coil", 4, 0), stack("hullHV", 1, 0), stack("itemMonitor", 1, 0), part(12003, 4), gt(OP.cableGt02, MT.Cu, 16), tag(19));

        add(recipes, stack("oil_refinery_casing", 4, 0), 200, 3, frame(MT.StainlessSteel), gt(OP.plate, MT.StainlessSteel, 8), gt(OP.bolt, MT.StainlessSteel, 16), tag(20));
        add(recipes, stack("oil_refinery_frame", 4, 0), 200, 3, frame(MT.StainlessSteel), gt(OP.stick, MT.StainlessSteel, 8), gt(OP.bolt, MT.StainlessSteel, 16), tag(21));
        add(recipes, stack("oil_refinery_machinery", 1, 0), 400, 3, stack("oil_refinery_casing", 4, 0), part(12023, 2), gt(OP.plate, MT.Cu, 8), gt(OP.gearGt, MT.StainlessSteel, 2), tag(22));
        add(recipes, stack("oil_refinery", 1, 0), 2400, 3, stack("oil_refinery_casing", 16, 0), stack("oil_refinery_machinery", 4, 0), stack("hullHV", 1, 0), stack("itemMonitor", 1, 0), part(12003, 4), gt(OP.cableGt02, MT.Cu, 32), tag(23));

        // Every recipe is checked before anything is removed, so a bad recipe throws while the
        // crafting and assembler lists are still untouched.
        for (MachineRecipe recipe : recipes) validate(recipe);
        // Drop crafting-table recipes for these outputs, keeping legacy glass conversions.
        Set<String> replaceCrafting = new HashSet<>();
        // The key holds only the item id and metadata. A recipe for 4 oil_refinery_casing
        // therefore replaces crafting recipes for that casing at any count.
        for (MachineRecipe recipe : recipes) {
            ItemStack output = recipe.outputs[0];
            replaceCrafting.add(key(output));
        }
        // Walks the live crafting list and removes through the iterator; removing straight from
        // the list during the loop would throw ConcurrentModificationException.
        Iterator<?> crafting = CraftingManager.func_77594_a().func_77592_b().iterator();
        while (crafting.hasNext()) {
            IRecipe recipe = (IRecipe) crafting.next();
            ItemStack out = recipe.func_77571_b();
            if (out == null || !replaceCrafting.contains(key(out))) continue;
            // Legacy glass conversions survive even though unbreakable_glass is among the replaced
            // outputs.
            if (!legacyGlassConversion(recipe)) {
                crafting.remove();
            }
        }
        // Drop older assembler recipes producing any of these outputs.
        Set<String> replaced = new HashSet<>();
        for (MachineRecipe recipe : recipes) replaced.add(key(recipe.outputs[0]));
        // An old recipe is dropped if any of its outputs matches, not only the first. The break
        // ensures remove is called once per recipe.
        Iterator<MachineRecipe> old = AssemblerRecipeHandler.INSTANCE.getRecipeList().iterator();
        while (old.hasNext()) {
            MachineRecipe recipe = old.next();
            for (ItemStack output : recipe.outputs) {
                if (output != null && replaced.contains(key(output))) {
                    old.remove();
                    break;
                }
            }
        }
        // The new recipes are added after the removal pass, so that pass cannot remove them.
        for (MachineRecipe recipe : recipes) AssemblerRecipeHandler.INSTANCE.addRecipe(recipe);
        // The reversal and frame recipes are added after the removal pass, so they survive even
        // when an older recipe shares their output.
        registerGatewayReversals();
        registerFrames();
        registered = true;
    }

    /**
     * Runs for i = 0 and 1, using circuit tags 1 and 2. Each pass makes a base port at meta i,
     * bundle ports from n base ports, a chest port at 2+i, and an energy port at meta 4 for i=0 or
     * meta 9 for i=1.
     */
    private static void gatewayRecipes(List<MachineRecipe> recipes) {
        for (int i = 0; i < 2; i++) {
            int tag = i + 1;
            add(recipes, stack("mining_unit_port", 1, i),     200, 2, frame(MT.Al), gt(OP.plate, MT.Al, 4), stack("universal_canister", 1, 0), part(12021, 1), gt(OP.wireGt02, MT.Ag, 2), part(30301, 1), tag(tag));
            for (int n : new int[] { 8, 4 }) {
                // For example, with i=1, n=8 gives meta 8 and n=4 gives meta 6. Each bundle also
                // takes n aluminium plates.
                int meta = n == 4 ? 5 + i : 7 + i;
                add(recipes, stack("mining_unit_port", 1, meta), 200, 2, stack("mining_unit_port", n, i), frame(MT.Al), gt(OP.plate, MT.Al, n), tag(tag));
            }
            add(recipes, stack("mining_unit_port", 1, 2 + i), 200, 2, frame(MT.Al), gt(OP.plate, MT.Al, 4), item("IronChest", "BlockIronChest", 1, 1), part(12041, 1), gt(OP.wireGt02, MT.Ag, 2), part(30301, 1), tag(tag));
            // i=0 uses one gold cable and i=1 uses a gold spring. Because the outputs are metas 4
            // and 9, add gives these recipes lubricant instead of PVC.
            add(recipes, stack("mining_unit_port", 1, i == 0 ? 4 : 9), 200, 2, stack("hullHV", 1, 0), gt(i == 0 ? OP.cableGt01 : OP.spring, MT.Au, 1), stack("itemLPIC", 2, 0), stack("HVcoil", 2, 0), item("IC2", "reactorCoolantSimple", 1, 1), part(12023, 1), tag(tag));
        }
    }

    /**
     * Each pair links the i=0 and i=1 port of one kind: base, 4-bundle, 8-bundle and chest. Both
     * directions are registered. Energy ports 4 and 9 are not paired.
     */
    private static void registerGatewayReversals() {
        for (int[] pair : new int[][] { { 0, 1 }, { 5, 6 }, { 7, 8 }, { 2, 3 } }) {
            GameRegistry.addRecipe(new GatewayReversalRecipe(stack("mining_unit_port", 1, pair[0]), stack("mining_unit_port", 1, pair[1])));
            GameRegistry.addRecipe(new GatewayReversalRecipe(stack("mining_unit_port", 1, pair[1]), stack("mining_unit_port", 1, pair[0])));
        }
    }

    /**
     * Meta 0 chemical plant casings feed the rib, the meta 1 Invar-cased variant and the
     * controller. The controller has no circuit tag and uses nine inputs, the most that validate
     * accepts.
     */
    private static void chemicalPlant(List<MachineRecipe> recipes) {
        add(recipes, stack("chemical_plant_casing", 1, 0), 200, 4, frame(MT.HSLA), gt(OP.plate, MT.Ti, 6), gt(OP.bolt, MT.Ti, 32), tag(2));
        add(recipes, stack("chemical_plant_rib", 1, 0), 100, 4, stack("chemical_plant_casing", 1, 0), gt(OP.stickLong, MT.Ti, 8), gt(OP.casingSmall, MT.Ti, 16), gt(OP.bolt, MT.Ti, 8), tag(2));
        add(recipes, stack("chemical_plant_casing", 1, 1), 200, 4, stack("chemical_plant_casing", 1, 0), gt(OP.casingSmall, MT.Invar, 16), gt(OP.bolt, MT.HSLA, 8), tag(11));
        add(recipes, stack("multi_tile_chemical_plant", 1, 0), 1200, 4, stack("chemical_plant_casing", 8, 0), stack("chemical_plant_rib", 4, 0), stack("HullEV", 1, 0), stack("itemMonitor", 1, 0), part(12004, 4), part(12024, 2), gt(OP.cableGt08, MT.Nichrome, 8), gt(OP.gearGt, MT.StainlessSteel, 4), part(30304, 4));
    }

    /**
     * The controller takes nine inputs including its tag, exactly validate's limit. Its gears use
     * the frame material, so steam_turbine needs BlackSteel gears.
     */
    private static void family(List<MachineRecipe> recipes, String controller, String name, OreDictMaterial frame, OreDictMaterial plate, int tag, int component) {
        structure(recipes, name, frame, plate, tag, 3);
        add(recipes, stack(controller, 1, 0), 1200, 3, stack(name + "_casing", 8, 0), stack(name + "_rib", 4, 0), stack("hullHV", 1, 0), stack("itemMonitor", 1, 0), part(12003, 4), part(component, 2), gt(OP.cableGt02, MT.Kanthal, 8), gt(OP.gearGt, frame, 4), tag(tag));
    }

    /**
     * A casing takes one frame box and 32 bolts of the frame material plus six plates of the plate
     * material. A rib takes one casing, four long rods and eight bolts of the frame material, in
     * half the ticks.
     */
    private static void structure(List<MachineRecipe> recipes, String name, OreDictMaterial frame, OreDictMaterial plate, int tag, int tier) {
        add(recipes, stack(name + "_casing", 1, 0), 200, tier, frame(frame), gt(OP.plate, plate, 6), gt(OP.bolt, frame, 32), tag(tag));
        add(recipes, stack(name + "_rib", 1, 0), 100, tier, stack(name + "_casing", 1, 0), gt(OP.stickLong, frame, 4), gt(OP.bolt, frame, 8), tag(tag));
    }

    private static void registerFrames() {
        if (MaterialFrameBoxes.INSTANCE == null) throw new IllegalStateException("Frame boxes not registered");
        for (OreDictMaterial material : OreDictMaterial.MATERIAL_ARRAY) {
            // Unlike frame(), a material whose 8-rod stack does not resolve is skipped here rather
            // than throwing.
            if (material == null || !OP.frameGt.isGeneratingItem(material)) continue;
            ItemStack rods = RecipeMap.gt(OP.stick, material, 8L);
            if (rods == null) continue;
            MaterialFrameBoxes.registerMaterial(material);
            ItemStack output = frame(material);
            // Eight rods ring a wrench in the centre. The rods are named through an ore dictionary
            // key joined from the prefix and material internal names, so any rod under that key
            // fits.
            GameRegistry.addRecipe(new ShapedOreRecipe(output,
                "RRR", "RwR", "RRR", Character.valueOf('R'),
                OP.stick.mNameInternal + material.mNameInternal,
                Character.valueOf('w'), "craftingToolWrench"));
            // Assembler alternative: the same 8 rods plus circuit tag 4.
            AssemblerRecipeHandler.addRecipe(new ItemStack[] { rods, tag(4) }, output, 20, 8, 1);
        }
    }

    // True for single-input shapeless recipes turning old multiblock glass into unbreakable glass.
    private static boolean legacyGlassConversion(IRecipe recipe) {
        if (!(recipe instanceof ShapelessRecipes))
            return false;
        // func_77969_a compares item and metadata, not stack size.
        if (!recipe.func_77571_b().func_77969_a(stack("unbreakable_glass", 1, 0)))
            return false;
        List<?> inputs = ((ShapelessRecipes) recipe).field_77579_b;
        // Recipes with several ingredients, or with an ore dictionary list as the ingredient, fall
        // through to false and get removed.
        if (inputs.size() != 1 || !(inputs.get(0) instanceof ItemStack))
            return false;
        ItemStack input = (ItemStack) inputs.get(0);
        // Only the item is compared, so any metadata of a legacy glass matches. Names not found in
        // the registry are skipped.
        for (String name : new String[] { "chemical_plant_glass", "electronic_factory_glass", "industrial_mixer_glass", "industrial_centrifuge_glass", "super_massive_compressor_glass", "fluid_solidifier_glass", "formed_mining_unit_glass" }) {
            ItemStack legacy = GameRegistry.findItemStack("HTGT6", name, 1);
            if (legacy != null && input.func_77973_b() == legacy.func_77973_b()) return true;
        }
        return false;
    }

    /**
     * The frame box metadata is the material's mID. The gt result is discarded; the call only
     * throws when the material has no 8-rod stack.
     */
    private static ItemStack frame(OreDictMaterial material) {
        if (MaterialFrameBoxes.INSTANCE == null || !OP.frameGt.isGeneratingItem(material)) throw new IllegalStateException("Missing frame box: " + material.mNameInternal);
        gt(OP.stick, material, 8);
        return new ItemStack(MaterialFrameBoxes.INSTANCE, 1, material.mID);
    }

    /**
     * Throws instead of returning null, so every recipe built with it has all its ingredients.
     */
    private static ItemStack gt(OreDictPrefix prefix, OreDictMaterial material, int count) {
        ItemStack stack = RecipeMap.gt(prefix, material, count);
        if (stack == null) throw new IllegalStateException("Missing multiblock ingredient: " + prefix + material.mNameInternal);
        return stack;
    }

    /**
     * The metadata selects the circuit number and the stack size is 0. validate accepts this
     * because it rejects only sizes below 0 or above 64.
     */
    private static ItemStack tag(int value) {
        return item("gregapi", "gt.integrated_circuit", 0, value);
    }

    private static ItemStack part(int meta, int count) {
        return item("gregtech", "gt.multiitem.technological", count, meta);
    }

    private static ItemStack stack(String name, int count, int meta) {
        return item("HTGT6", name, count, meta);
    }

    /**
     * The size of 1 requested from findItemStack is overwritten by count, which may be 0 as in
     * tag.
     */
    private static ItemStack item(String mod, String name, int count, int meta) {
        ItemStack stack = GameRegistry.findItemStack(mod, name, 1);
        if (stack == null) throw new IllegalStateException("Missing multiblock item: " + mod + ":" + name);
        stack.field_77994_a = count;
        stack.func_77964_b(meta);
        return stack;
    }

    /**
     * Produces "id:meta"; stack size and NBT play no part in matching.
     */
    private static String key(ItemStack stack) {
        return String.valueOf(Item.field_150901_e.func_148750_c(stack.func_77973_b())) + ":" + stack.func_77960_j();
    }

    /**
     * Tier maps to energy: 1 gives 30, 2 gives 120, 4 gives 1920, and any other value, including
     * 3, gives 480. Only mining_unit_port outputs get a fluid: metas 4 and 9 take 5000 lubricant,
     * every other meta takes 576 PVC, and all other outputs get null.
     */
    private static void add(List<MachineRecipe> recipes, ItemStack output, int ticks, int tier, ItemStack... inputs) {
        FluidStack[] fluids = null;
        if (output.func_77973_b() == GameRegistry.findItem("HTGT6", "mining_unit_port")) {
            boolean energy = output.func_77960_j() == 4 || output.func_77960_j() == 9;
            FluidStack fluid = energy ? FL.Lubricant.make(5000L) : FL.polyvinylchloride.make(576L);
            if (fluid == null) throw new IllegalStateException("Missing gateway assembly fluid");
            fluids = new FluidStack[] { fluid };
        }
        recipes.add(new MachineRecipe(inputs, new ItemStack[] { output }, fluids, null, ticks, tier == 1 ? 30L : tier == 2 ? 120L : tier == 4 ? 1920L : 480L, tier));
    }

    /**
     * Nine inputs at most, each a real item with a size from 0 to 64.
     */
    private static void validate(MachineRecipe recipe) {
        if (recipe.inputs.length > 9) throw new IllegalStateException("Multiblock recipe exceeds assembler grid");
        for (ItemStack input : recipe.inputs) {
            if (input == null || input.func_77973_b() == null || input.field_77994_a < 0 || input.field_77994_a > 64) {
                throw new IllegalStateException("Invalid multiblock ingredient");
            }
        }
    }
}
