/*
 * Runs two checks inside a started client. Inside maps overlay ids to the recipe counts their
 * handlers report, then, for each registered NEI handler whose id is in that map, loads a fresh
 * page by its own id and compares the count. Buttons first adds a fusion recipe and a fluid-only
 * recipe to the distillation tower and the fluid solidifier, then opens the recipe screen by each
 * machine's id and checks that it holds only that page. Finally it opens the structure page for
 * the mining unit controller and expects that controller as its one result.
 */
package com.teltavel.htgt6.client.nei;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import codechicken.nei.api.API;
import codechicken.nei.recipe.GuiCraftingRecipe;
import codechicken.nei.recipe.RecipeCatalysts;
import codechicken.nei.recipe.TemplateRecipeHandler;
import com.teltavel.htgt6.common.TE.FluidSolidifierTE;
import com.teltavel.htgt6.common.chemical.ChemicalPlantContent;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.ChemicalPlantRecipeHandler.ChemicalPlantRecipe;
import com.teltavel.htgt6.common.handler.recipe.RM.DistillationTowerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialCrusherRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.IndustrialElectrolyzerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LaserEngraverRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.LineAssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.VacuumFurnaceRecipeHandler;
import com.teltavel.htgt6.common.mining.MiningUnitContent;
import com.teltavel.htgt6.common.rocketresearch.RocketResearch;
import gregapi.data.RM;
import gregapi.recipes.Recipe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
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
            // Expected counts come from the handlers' own lists at run time, not fixed numbers;
            // the electrolyzer is read through getRecipes and the laser engraver through
            // visibleRecipes.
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
                // Recipes are loaded into a fresh instance from newInstance, and asking by the
                // page's own overlay id asks for its whole list.
                TemplateRecipeHandler page = registered.newInstance();
                page.loadCraftingRecipes(page.getOverlayIdentifier());
                // The overlay id is the failure message, naming which page's count differs.
                assertEquals(recipes, page.numRecipes(), page.getOverlayIdentifier());
                pages++;
            }
            // An id with no registered handler makes pages smaller, and an id registered twice
            // makes it larger; either fails here.
            assertEquals(maps.size(), pages);
            // Guards against an empty pass: with zero recipes in both maps every count check above
            // would still succeed.
            assertTrue(maps.get(ChemicalPlantNEIHandler.OVERLAY_ID) > 0 && maps.get("line_assembler") > 0);
            // The chemical plant's catalysts are keyed by RecipeCatalysts.getRecipeID of its
            // handler; the first entry must be the controller block's item.
            TemplateRecipeHandler chemical = API.recipeHandlers.stream().filter(h -> h instanceof ChemicalPlantNEIHandler).findFirst().orElseThrow();
            assertSame(Item.func_150898_a(ChemicalPlantContent.controller),
                RecipeCatalysts.getRecipeCatalysts(RecipeCatalysts.getRecipeID(chemical)).get(0).item.func_77973_b());
        }
    }

    @Test
    void everyMachineButtonOpensAPageOfThatMachinesRecipes() throws Throwable {
        Launched.call(true, "default", Buttons.class);
    }

    /**
     * What each machine's NEI button asks for opens a recipe screen holding that id's page, and the structure button the structure of its
     * controller.
     */
    static final class Buttons implements Runnable {
        @Override
        public void run() {
            // Closing the screen in finally leaves no recipe screen open for later code in the
            // same client, even when an assertion fails.
            try {
                open();
            } finally {
                Minecraft.func_71410_x().func_147108_a(null);
            }
        }

        private static void open() {
            // The started game has no GT6 fusion or distillation recipe and no casting: one of each.
            FluidStack water = new FluidStack(FluidRegistry.WATER, 1000);
            // A fluid-only fusion recipe: two 1000 mB water stacks in, one out.
            RM.Fusion.addRecipe(new Recipe(false, true, false, null, null, null, null, new FluidStack[] {water, water}, new FluidStack[] {water}, 100, 1000, 100000));
            ChemicalPlantRecipe fluidOnly = new ChemicalPlantRecipe("test", null, null, null, new FluidStack[] {water}, new FluidStack[] {water}, 20, 30, 1, -1);
            // The same fluid-only recipe object goes to both the distillation tower's handler and
            // the fluid solidifier's list, so both pages have something to list.
            DistillationTowerRecipeHandler.INSTANCE.addRecipe(fluidOnly);
            FluidSolidifierTE.RECIPES.add(fluidOnly);
            // Each id is what one machine's button asks for.
            for (String id : new String[] {"htgt6.fusion", "htgt6_distillation_tower", "fluid_solidifier", "htgt6_blast_furnace", "htgt6_industrial_centrifuge", "htgt6_electromagnetic_array", "htgt6_vacuum_furnace",
                    "htgt6_dehydrator", "htgt6_flotation_chamber", "htgt6_electronic_factory", "htgt6_super_massive_compressor", "assembling_machine",
                    "metal_former", "em_processor", "magicenergygen", "isotope_decay", "gasturbine"}) {
                // openRecipeGui must return true, and the screen must then hold exactly one
                // handler with that id, not a mix of pages.
                assertTrue(GuiCraftingRecipe.openRecipeGui(id), id);
                GuiCraftingRecipe screen = (GuiCraftingRecipe) Minecraft.func_71410_x().field_71462_r;
                assertEquals(List.of(id), screen.currenthandlers.stream().map(TemplateRecipeHandler::getOverlayIdentifier).toList());
            }
            // The vacuum furnace page must list every recipe of its handler, not only some.
            assertEquals(VacuumFurnaceRecipeHandler.INSTANCE.getRecipeList().size(), pageSize("htgt6_vacuum_furnace"));
            // The structure page is opened by its overlay id with the mining unit controller as
            // the stack; it must hold one recipe whose result is that controller's item.
            assertTrue(GuiCraftingRecipe.openRecipeGui(MultiblockStructureNEIHandler.OVERLAY_ID, new ItemStack(MiningUnitContent.controller)));
            TemplateRecipeHandler structure = ((GuiCraftingRecipe) Minecraft.func_71410_x().field_71462_r).currenthandlers.get(0);
            assertEquals(1, structure.numRecipes());
            assertSame(Item.func_150898_a(MiningUnitContent.controller), structure.arecipes.get(0).getResult().item.func_77973_b());
        }

        /**
         * Reopens the page for id and returns the recipe count of the first handler on the new
         * screen; the open's result is not checked here because the loop above already checked it
         * for this id.
         */
        private static int pageSize(String id) {
            GuiCraftingRecipe.openRecipeGui(id);
            return ((GuiCraftingRecipe) Minecraft.func_71410_x().field_71462_r).currenthandlers.get(0).numRecipes();
        }
    }
}
