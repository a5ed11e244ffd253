/*
 * Builds assembler recipes for tier modules of voltage tiers 2 to 16 and for five transformer
 * levels, then swaps them in for the recipes that made those items before. register builds every
 * recipe first and only then calls replace, which strips each target item from the assembler, line
 * assembler and crafting lists before adding the new recipe. Inputs are gathered through part and
 * checked by recipe against the chosen machine's slot limit.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;
import com.teltavel.htgt6.api.hitech6.RM.MachineRecipe;
import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;
import com.teltavel.htgt6.common.item.htgt6.modulesystem.Tmodules;

import cpw.mods.fml.common.registry.GameRegistry;

import gregapi.data.IL;
import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.oredict.OreDictMaterial;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;

public final class TierModuleProgressionRecipes {
    private TierModuleProgressionRecipes() {}

    /**
     * Index is voltageTier - 2, so tier 2 gives TierModuleMV and tier 16 TierModuleMAX; other
     * tiers throw ArrayIndexOutOfBoundsException.
     */
    public static Item module(int voltageTier) {
        return new Item[]{Tmodules.TierModuleMV, Tmodules.TierModuleHV, Tmodules.TierModuleEV, Tmodules.TierModuleIV, Tmodules.TierModuleLuV, Tmodules.TierModuleZPM, Tmodules.TierModuleUV, Tmodules.TierModulePUV1, Tmodules.TierModuleUX, Tmodules.TierModuleOLV, Tmodules.TierModuleOMV, Tmodules.TierModuleOHV, Tmodules.TierModuleOEV, Tmodules.TierModuleOIV, Tmodules.TierModuleMAX}[voltageTier - 2];
    }

    public static Item transformer(int level) {
        return new Item[]{Tmodules.LowLevelTransformer, Tmodules.MediumLevelTransformer, Tmodules.HighLevelTransformer, Tmodules.UltimateLevelTransformer, Tmodules.OmegaTransformer}[level];
    }

    public static Item pic(int voltageTier) {
        // Tiers up to 4 take itemLPIC, 5 to 7 itemPIC, 8 to 10 itemHPIC, and higher tiers
        // itemUHPIC.
        return voltageTier <= 4 ? CP2.itemLPIC : voltageTier <= 7 ? CP2.itemPIC : voltageTier <= 10 ? CP2.itemHPIC : CP2.itemUHPIC;
    }

    private static ItemStack item(String mod, String name, int size) {
        Item item = GameRegistry.findItem(mod, name);
        if (item == null) throw new IllegalStateException("Missing module ingredient: " + mod + ":" + name);
        return new ItemStack(item, size);
    }

    /**
     * Splits a copy of the stack into entries no larger than the item's maximum stack size, so 128
     * bolts of an item that stacks to 64 become two entries; that entry count is what recipe
     * checks against the slot limit.
     */
    private static void part(List<ItemStack> inputs, ItemStack stack) {
        if (stack == null || stack.func_77973_b() == null) throw new IllegalStateException("Missing module ingredient");
        ItemStack copy = stack.func_77946_l();
        while (copy.field_77994_a > 0) inputs.add(copy.func_77979_a(Math.min(copy.field_77994_a, copy.func_77976_d())));
    }

    public static MachineRecipe buildModule(int voltageTier) {
        List<ItemStack> inputs = new ArrayList<>();
        // Tier 2 uses aluminium, tier 4 HSLA steel, and every other tier stainless steel.
        OreDictMaterial casing = voltageTier == 4 ? MT.HSLA : voltageTier == 2 ? MT.Al : MT.StainlessSteel;
        int count = voltageTier >= 6 ? 2 : 1;

        if (voltageTier == 2) {
            ItemStack technological = item("gregtech", "gt.multiitem.technological", 8);
            technological.func_77964_b(30302);
            part(inputs, technological);
        } else if (voltageTier == 3) {
            part(inputs, item("IC2", "itemPartCircuitAdv", 8));
        } else {
            // Tier 4 takes elite, tier 5 master, and tier 6 and up ultimate circuits, 8 per count,
            // so tier 7 needs 16.
            part(inputs, (voltageTier == 4 ? IL.Circuit_Elite : voltageTier == 5 ? IL.Circuit_Master : IL.Circuit_Ultimate).get(8 * count));
        }

        part(inputs, RecipeMap.gt(OP.wireGt02, voltageTier == 2 ? MT.Ag : MT.Kanthal, 32 * count));
        part(inputs, RecipeMap.gt(OP.bolt, casing, 64 * count));
        part(inputs, item("HTGT6", voltageTier == 2 ? "MVcoil" : "HVcoil", 10 * count));
        part(inputs, RecipeMap.gt(OP.casingSmall, casing, 64 * count));
        ItemStack output = FieldGeneratorProgressionRecipes.output(voltageTier);
        // count field generators of the same tier are consumed; a null result is rejected by part.
        if (output != null) output.field_77994_a = count;
        part(inputs, output);
        if (voltageTier >= 3) part(inputs, new ItemStack(pic(voltageTier), 8));
        if (voltageTier >= 6) {
            // From tier 6 the module of the tier below is consumed, which chains each module to
            // its predecessor, and emitters and sensors grow by two per tier: 2 each at tier 6, 6
            // at tier 8.
            part(inputs, new ItemStack(module(voltageTier - 1)));
            part(inputs, IL.Emitter_LuV.get(2 + (voltageTier - 6) * 2));
            part(inputs, IL.Sensor_LuV.get(2 + (voltageTier - 6) * 2));
        }
        // For tier 7: machine tier 6, duration 1200 * 2 + (7 - 6) * 200 = 2600, built on the line
        // assembler.
        return recipe(inputs, new ItemStack(module(voltageTier)), voltageTier - 1, 1200 * count + (voltageTier >= 6 ? (voltageTier - 6) * 200 : 0), voltageTier >= 6);
    }

    public static MachineRecipe buildTransformer(int level, MachineRecipe lowerCost) {
        List<ItemStack> inputs = new ArrayList<>();
        // Level 0 reuses every input of the base recipe passed in and adds 8 itemLPIC, keeping its
        // duration but requiring tier 1; a null base recipe is rejected.
        if (level == 0) {
            if (lowerCost == null) throw new IllegalStateException("Missing base transformer recipe");
            for (ItemStack input : lowerCost.inputs) if (input != null) part(inputs, input);
            part(inputs, new ItemStack(CP2.itemLPIC, 8));
            return recipe(inputs, new ItemStack(transformer(0)), 1, lowerCost.duration, false);
        }
        int requiredTier = new int[]{1, 4, 7, 11, 15}[level];
        part(inputs, new ItemStack(transformer(level - 1)));
        part(inputs, RecipeMap.gt(OP.wireGt02, MT.Kanthal, level == 1 ? 32 : 64));
        part(inputs, item("HTGT6", "HVcoil", 16 + level * 8));
        part(inputs, RecipeMap.gt(OP.bolt, MT.StainlessSteel, 64));
        part(inputs, RecipeMap.gt(OP.casingSmall, MT.StainlessSteel, 32));
        part(inputs, (level == 1 ? IL.Circuit_Elite : IL.Circuit_Ultimate).get(level == 1 ? 8 : 16));
        part(inputs, new ItemStack(level == 1 ? CP2.itemPIC : level == 2 ? CP2.itemHPIC : CP2.itemUHPIC, 8));
        // Duration is 2000 + 800 per level, so 4400 for level 3; levels 2 and up go to the line
        // assembler.
        return recipe(inputs, new ItemStack(transformer(level)), requiredTier, 2000 + level * 800, level >= 2);
    }

    private static MachineRecipe recipe(List<ItemStack> inputs, ItemStack output, int tier, int duration, boolean line) {
        // The assembler takes at most 9 input entries and the line assembler 16; because register
        // builds everything before replacing, an oversized recipe throws before any existing
        // recipe is removed.
        if (output.func_77973_b() == null || inputs.size() > (line ? 16 : 9)) throw new IllegalStateException("Module recipe exceeds machine capacity: " + output);
        return new MachineRecipe(inputs.toArray(new ItemStack[0]), new ItemStack[]{output}, null, null, duration, MachineTierSystem.voltage(tier), tier);
    }

    public static void register() {
        MachineRecipe baseTransformer = null;
        // If several assembler recipes make the level 0 transformer, the last one wins; this scan
        // must come before replace, which deletes that recipe.
        for (MachineRecipe recipe : AssemblerRecipeHandler.INSTANCE.getRecipeList()) {
            for (ItemStack output : recipe.outputs) if (output != null && output.func_77973_b() == transformer(0)) baseTransformer = recipe;
        }
        List<MachineRecipe> built = new ArrayList<>();
        List<MachineRecipe> transformers = new ArrayList<>();
        for (int tier = 2; tier <= 16; tier++) built.add(buildModule(tier));
        if (baseTransformer != null) {
            List<ItemStack> stripped = new ArrayList<>();
            // itemLPIC entries are dropped because buildTransformer(0) adds 8 back; a missing base
            // recipe leaves null here, and then level 0 throws.
            for (ItemStack input : baseTransformer.inputs) if (input != null && input.func_77973_b() != CP2.itemLPIC) stripped.add(input);
            baseTransformer = new MachineRecipe(stripped.toArray(new ItemStack[0]), baseTransformer.outputs, null, null, baseTransformer.duration, baseTransformer.euPerTick, baseTransformer.minTier);
        }
        for (int level = 0; level < 5; level++) transformers.add(buildTransformer(level, baseTransformer));

        // These line flags match the ones each build passed to recipe, so every recipe lands in
        // the machine whose limit it was checked against.
        for (int tier = 2; tier <= 16; tier++) replace(built.get(tier - 2), tier >= 6);
        for (int level = 0; level < 5; level++) replace(transformers.get(level), level >= 2);
    }

    private static void replace(MachineRecipe recipe, boolean line) {
        // Matching is by Item alone, so recipes making the target with any damage value are
        // removed too; removing through the iterator lets each list change while it is walked.
        Item target = recipe.outputs[0].func_77973_b();
        for (List<MachineRecipe> recipes : Arrays.asList(AssemblerRecipeHandler.INSTANCE.getRecipeList(), LineAssemblerRecipeHandler.INSTANCE.getRecipeList())) {
            Iterator<MachineRecipe> iterator = recipes.iterator();
            while (iterator.hasNext()) {
                MachineRecipe existing = iterator.next();
                for (ItemStack output : existing.outputs) {
                    if (output != null && output.func_77973_b() == target) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        Iterator<IRecipe> iterator = CraftingManager.func_77594_a().func_77592_b().iterator();
        while (iterator.hasNext()) {
            ItemStack output = iterator.next().func_77571_b();
            if (output != null && output.func_77973_b() == target) iterator.remove();
        }
        if (line) LineAssemblerRecipeHandler.INSTANCE.addRecipe(recipe);
        else AssemblerRecipeHandler.INSTANCE.addRecipe(recipe);
    }
}
