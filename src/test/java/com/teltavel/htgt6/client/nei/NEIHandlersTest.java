package com.teltavel.htgt6.client.nei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import codechicken.nei.api.API;
import codechicken.nei.recipe.RecipeCatalysts;
import codechicken.nei.recipe.TemplateRecipeHandler;
import com.teltavel.htgt6.common.chemical.ChemicalPlantContent;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialElectrolyzerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LaserEngraverRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.item.Item;
import org.junit.jupiter.api.Test;

/** On the started client, the NEI pages registered by HTGT6's NEI config list the recipes of their machines' maps, with the controller as catalyst. */
class NEIHandlersTest {
    @Test
    void eachPageListsTheRecipesOfItsMap() throws Throwable {
        Launched.call(true, "default", Inside.class);
    }

    static final class Inside implements Runnable {
        @Override
        public void run() {
            Map<String, Integer> maps = new HashMap<>();
            maps.put(ChemicalPlantNEIHandler.OVERLAY_ID, ChemicalPlantRecipeHandler.INSTANCE.getRecipeList().size());
            maps.put(IndustrialCrusherNEIHandler.OVERLAY_ID, IndustrialCrusherRecipeHandler.INSTANCE.getRecipeList().size());
            maps.put("htgt6_industrial_electrolyzer", IndustrialElectrolyzerRecipeHandler.INSTANCE.getRecipes().size());
            maps.put("htgt6_laser_engraver", LaserEngraverRecipeHandler.INSTANCE.visibleRecipes().size());
            maps.put("line_assembler", LineAssemblerRecipeHandler.INSTANCE.getRecipeList().size());
            maps.put("htgt6_rocket_research_0", RocketResearch.DESIGNS.size());
            int pages = 0;
            for (TemplateRecipeHandler registered : API.recipeHandlers) {
                Integer recipes = maps.get(registered.getOverlayIdentifier());
                if (recipes == null) continue;
                TemplateRecipeHandler page = registered.newInstance();
                page.loadCraftingRecipes(page.getOverlayIdentifier());
                assertEquals(recipes, page.numRecipes(), page.getOverlayIdentifier());
                pages++;
            }
            assertEquals(maps.size(), pages);
            assertTrue(maps.get(ChemicalPlantNEIHandler.OVERLAY_ID) > 0 && maps.get("line_assembler") > 0);
            TemplateRecipeHandler chemical = API.recipeHandlers.stream().filter(h -> h instanceof ChemicalPlantNEIHandler).findFirst().orElseThrow();
            assertSame(Item.func_150898_a(ChemicalPlantContent.controller),
                RecipeCatalysts.getRecipeCatalysts(RecipeCatalysts.getRecipeID(chemical)).get(0).item.func_77973_b());
        }
    }
}
