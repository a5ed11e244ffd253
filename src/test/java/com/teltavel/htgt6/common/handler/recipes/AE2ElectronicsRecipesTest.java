/*
 * Registers CP2's items and makes sure an appliedenergistics2 "item.ItemMultiMaterial" item
 * exists, registering a new one when the registry has none. It then checks that
 * AE2ElectronicsRecipes.build gives four chemical plant recipes in print order. Each recipe turns
 * a single CP2 wafer input into that item at damages 16, 17, 18 and 20, with selector tags 1 to 4.
 */
package com.teltavel.htgt6.common.handler.recipes;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;

import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.data.MT;
import java.util.List;
import net.minecraft.item.Item;
import org.junit.jupiter.api.Test;

class AE2ElectronicsRecipesTest {
    @Test
    void bundledCatalogBuildsOneFactoryRecipePerPrint() {
        // Reading MT.SolderingAlloy loads the class that holds it before CP2 and the recipes are
        // built.
        MT.SolderingAlloy.getClass();
        CP2.register();
        Item material = GameRegistry.findItem("appliedenergistics2", "item.ItemMultiMaterial");
        if (material == null) material = GameRegistry.registerItem(new Item().func_77627_a(true), "item.ItemMultiMaterial", "appliedenergistics2");
        List<ChemicalPlantRecipe> recipes = AE2ElectronicsRecipes.build();
        assertEquals(4, recipes.size());
        int[] prints = {16, 17, 18, 20};
        for (int i = 0; i < 4; i++) {
            ChemicalPlantRecipe r = recipes.get(i);
            // Every output must be the exact item object found or registered above.
            assertSame(material, r.outputs[0].func_77973_b());
            assertEquals(prints[i], r.outputs[0].func_77960_j());
            // The expected selector tag is the recipe's position plus one.
            assertEquals(i + 1, r.selectorTag, "the zero-count circuit only sets the selector");
            assertEquals(1, r.inputs.length);
            assertSame(CP2.itemWafer1, r.inputs[0].func_77973_b());
        }
    }
}
