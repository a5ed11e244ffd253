/*
 * Generates the GT6 Crusher recipes for each whole-ore stack in the ore dictionary by asking every
 * registered Crusher handler to build recipes for it. materialize walks each ore name beginning
 * with "ore". It filters stacks through association and isWholeOre, deduplicates them with
 * stackKey and passes each new one to materializeInput, which can also be called for a single
 * stack.
 */
package com.teltavel.htgt6.common.handler.recipes;

import gregapi.data.OP;
import gregapi.data.RM;
import gregapi.data.TD;
import gregapi.oredict.OreDictItemData;
import gregapi.recipes.IRecipeMapHandler;
import gregapi.util.OM;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.oredict.OreDictionary;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** Materializes the original GT6 Crusher recipes for whole-ore stacks. */
public final class GT6CrusherRecipeMaterializer {
    private static final Logger LOGGER = LogManager.getLogger("HTGT6-GT6-Crusher-Inheritance");
    private static boolean materialized;

    private GT6CrusherRecipeMaterializer() {}

    public static synchronized void materialize() {
        // The flag is set before the walk so the work runs once. If the Crusher map is absent, the
        // flag stays clear and a later call can still run.
        if (materialized || RM.Crusher == null || RM.Crusher.mRecipeList == null) return;
        materialized = true;
        int before = RM.Crusher.mRecipeList.size();
        Set<String> handled = new HashSet<>();
        for (String ore : OreDictionary.getOreNames()) {
            if (ore == null || !ore.startsWith("ore")) continue;
            for (ItemStack input : OreDictionary.getOres(ore)) {
                OreDictItemData data = association(input);
                // handled.add returns false for a stack already seen under another ore name, so
                // each item, damage and tag combination is processed once.
                if (!isWholeOre(data) || !handled.add(stackKey(input))) continue;
                materializeInput(input);
            }
        }
        LOGGER.info("Materialized {} original GT6 Crusher recipes from {} whole-ore stacks; GT6 outputs were left unchanged",
                Math.max(0, RM.Crusher.mRecipeList.size() - before), handled.size());
    }

    public static void materializeInput(ItemStack stack) {
        OreDictItemData data = association(stack);
        if (!isWholeOre(data) || RM.Crusher == null) return;
        // Handlers receive a one-item copy, which leaves the ore dictionary's own stack untouched.
        ItemStack input = stack.func_77946_l();
        input.field_77994_a = 1;
        // Loops over a copy of the handler list, so changes to that list during the calls do not
        // affect this loop.
        for (IRecipeMapHandler handler : new ArrayList<>(RM.Crusher.mRecipeMapHandlers)) {
            if (handler != null) handler.addRecipesUsing(RM.Crusher, true, input, data);
        }
    }

    private static OreDictItemData association(ItemStack stack) {
        // Returns null for empty stacks and for data lacking a prefix or material, so isWholeOre
        // only needs a null check.
        if (stack == null || stack.func_77973_b() == null || stack.field_77994_a <= 0) return null;
        OreDictItemData data = OM.anyassociation(stack);
        return data != null && data.hasValidPrefixMaterialData()
                && data.mPrefix != null && data.mMaterial != null && data.mMaterial.mMaterial != null ? data : null;
    }

    private static boolean isWholeOre(OreDictItemData data) {
        // Whole ores carry the ORE tag but not DUST_ORE, and bedrock ores are excluded.
        return data != null && data.mPrefix != OP.oreBedrock && data.mPrefix.contains(TD.Prefix.ORE)
                && !data.mPrefix.contains(TD.Prefix.DUST_ORE);
    }

    private static String stackKey(ItemStack stack) {
        // Builds a key from item id, damage and tag text. For example, "512:3:" is the key for a
        // stack without tags.
        return Item.func_150891_b(stack.func_77973_b()) + ":" + stack.func_77960_j() + ":" + (stack.func_77942_o() ? stack.func_77978_p().toString() : "");
    }
}
