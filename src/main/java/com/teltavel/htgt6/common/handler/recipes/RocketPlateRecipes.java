/*
 * Replaces the recipes for up to six rocket composite items and the Galacticraft and GalaxySpace
 * heavy plates made from them. install() picks the tier count from the loaded mods and checks
 * every ingredient first. It then strips every recipe that outputs any of those plates or
 * composites from this mod's maps, the gregapi recipe maps, vanilla crafting and, with
 * GalaxySpace, its assembler list. After that it adds one maker per tier and a compressor recipe
 * that presses each composite into its plate.
 */
package com.teltavel.htgt6.common.handler.recipes;

import com.teltavel.htgt6.api.hitech6.RM.RecipeMap;
import com.teltavel.htgt6.common.handler.ModItems;
import com.teltavel.htgt6.common.handler.recipe.RM.AssemblerRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.BlastFurnaceRecipeHandler;
import com.teltavel.htgt6.common.handler.recipe.RM.CompressorRecipeHandler;

import cpw.mods.fml.common.Loader;
import cpw.mods.fml.common.registry.GameRegistry;

import galaxyspace.core.registers.items.GSItems;
import galaxyspace.systems.SolarSystem.planets.overworld.recipe.AssemberRecipes;

import gregapi.data.MT;
import gregapi.data.OP;
import gregapi.recipes.Recipe;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import micdoodle8.mods.galacticraft.core.items.GCItems;
import micdoodle8.mods.galacticraft.planets.asteroids.items.AsteroidsItems;
import micdoodle8.mods.galacticraft.planets.mars.items.MarsItems;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.CraftingManager;
import net.minecraft.item.crafting.IRecipe;
import net.minecraftforge.oredict.ShapedOreRecipe;

public final class RocketPlateRecipes {
    private RocketPlateRecipes() {}

    public static void install() {
        // Nothing is installed unless GalacticraftCore is loaded.
        if (Loader.isModLoaded("GalacticraftCore"))
            install(Loader.isModLoaded("GalacticraftMars"), Loader.isModLoaded("GalaxySpace"));
    }

    public static synchronized void install(boolean mars, boolean galaxy) {
        Item[] alloy = {ModItems.COMPOSITE_T_1, ModItems.COMPOSITE_T_2, ModItems.COMPOSITE_T_3,
                ModItems.COMPOSITE_T_4, ModItems.COMPOSITE_T_5, ModItems.COMPOSITE_T_6};
        // GalaxySpace only counts together with Mars: mars=true, galaxy=true gives 6; mars=true,
        // galaxy=false gives 3; mars=false gives 1 whatever galaxy is.
        int count = mars ? galaxy ? 6 : 3 : 1;
        ItemStack[] plate = new ItemStack[count];
        // plate[i] is the item that the T(i+1) composite is compressed into, and any existing
        // recipe producing it is removed.
        plate[0] = stack(GCItems.heavyPlatingTier1, 0);
        if (mars) {
            plate[1] = stack(MarsItems.marsItemBasic, 3);
            plate[2] = stack(AsteroidsItems.basicItem, 0);
        }
        if (count == 6)
            for (int i = 3; i < count; i++) plate[i] = stack(GSItems.HeavyDutyPlates, i - 3);

        ItemStack[][] in = new ItemStack[count][];
        // The shaped T1 recipe below reads in[0][1] to in[0][3]; for the other tiers the whole row
        // is the assembler or blast furnace input.
        in[0] = new ItemStack[]{RecipeMap.gt(OP.plate, MT.DATA.Electric_T[3], 1),
                stack(GCItems.basicItem, 9), stack(GCItems.basicItem, 8), stack(GCItems.basicItem, 10)};
        if (mars) {
            in[1] = new ItemStack[]{RecipeMap.gt(OP.plate, MT.DATA.Electric_T[4], 1),
                    stack(GCItems.meteoricIronIngot, 1)};
            in[2] = new ItemStack[]{RecipeMap.gt(OP.plate, MT.DATA.Electric_T[5], 1),
                    stack(MarsItems.marsItemBasic, 5)};
        }
        if (count == 6) {
            in[3] = new ItemStack[]{RecipeMap.gt(OP.plate, MT.DATA.Electric_T[6], 1),
                    stack(GSItems.CompressedPlates, 4)};
            in[4] = new ItemStack[]{RecipeMap.gt(OP.plate, MT.DATA.Electric_T[7], 1),
                    stack(GSItems.BasicItems, 4)};
            in[5] = new ItemStack[]{RecipeMap.gt(OP.plate, MT.DATA.Electric_T[8], 1),
                    stack(GSItems.BasicItems, 10)};
        }

        ItemStack bolt = RecipeMap.gt(OP.bolt, MT.StainlessSteel, 1);
        ItemStack denseTrinium = RecipeMap.gt(OP.plateDense, MT.Trinium, 1);
        if (bolt == null || denseTrinium == null)
            throw new IllegalStateException("Missing stainless bolt or dense Trinium plate for rocket composite T1");
        // Every composite item and ingredient is checked before any recipe is removed, so a
        // missing one throws while the old recipes are still in place.
        for (int i = 0; i < count; i++) {
            if (alloy[i] == null) throw new IllegalStateException("Missing rocket composite T" + (i + 1));
            for (ItemStack required : in[i]) if (required == null || required.func_77973_b() == null || required.field_77994_a <= 0)
                throw new IllegalStateException("Missing rocket alloy ingredient T" + (i + 1));
        }

        // Matches an output that equals one of the active plates, or that is one of the active
        // composite items; only the first count tiers are checked.
        Predicate<ItemStack> replaces = out -> {
            if (out == null) return false;
            for (int i = 0; i < count; i++)
                if (out.func_77969_a(plate[i]) || out.func_77973_b() == alloy[i]) return true;
            return false;
        };
        // This mod's own recipe maps are handled by RecipeMap.removeRecipesProducing; the loop
        // below does the same for every gregapi recipe map.
        RecipeMap.removeRecipesProducing(replaces);
        for (Recipe.RecipeMap map : Recipe.RecipeMap.RECIPE_MAPS.values()) {
            boolean changed = false;
            for (Iterator<Recipe> it = map.mRecipeList.iterator(); it.hasNext();) {
                Recipe recipe = it.next();
                for (ItemStack out : recipe.mOutputs) if (replaces.test(out)) { it.remove(); changed = true; break; }
            }
            // After removals the map's item index is rebuilt from the remaining list and the size
            // field is reset, which keeps both in step with mRecipeList.
            if (changed) {
                map.mRecipeItemMap.clear();
                for (Recipe recipe : map.mRecipeList) map.addToItemMap(recipe);
                map.mRecipeListSize = map.mRecipeList.size();
            }
        }
        removeCrafts(CraftingManager.func_77594_a().func_77592_b(), replaces);
        if (galaxy) removeCrafts(AssemberRecipes.instance.getRecipeList(), replaces);

        // Adds a compressor recipe turning two meta-0 meteoric iron ingots into the meta-1 ingot
        // used by T2, but only if no compressor recipe already makes it.
        if (mars) {
            ItemStack meteor = stack(GCItems.meteoricIronIngot, 1);
            boolean meteorCompressing = false;
            for (CompressorRecipeHandler.CompressionRecipe compressing : CompressorRecipeHandler.INSTANCE.getRecipeList()) {
                for (ItemStack out : compressing.outputs) if (out.func_77969_a(meteor)) meteorCompressing = true;
            }
            if (!meteorCompressing) CompressorRecipeHandler.addRecipe(
                    new ItemStack[]{new ItemStack(GCItems.meteoricIronIngot, 2, 0)}, meteor, 200, 480, 3);
        }
        for (int i = 0; i < count; i++) {
            // Tier and voltage grow per step: i=0 gives tier 3 at 480, i=1 tier 4 at 1920, i=2
            // tier 5 at 7680, up to i=5 at 480<<10 = 491520. Durations go 400, 600 and so on to
            // 1400.
            int tier = 3 + i, volt = 480 << (2 * i);
            ItemStack ingot = new ItemStack(alloy[i]);
            // T1 is a fixed-orientation shaped craft: stainless bolts in the corners, a hard
            // hammer top centre, the three Galacticraft items across the middle and dense Trinium
            // bottom centre.
            if (i == 0) GameRegistry.addRecipe(new ShapedOreRecipe(ingot,
                    "BHB", "SAR", "BTB",
                    'B', bolt, 'H', "craftingToolHardHammer",
                    'S', in[0][1], 'A', in[0][2], 'R', in[0][3], 'T', denseTrinium).setMirrored(false));
            else if (i == 1) AssemblerRecipeHandler.addRecipe(in[i], ingot, 400 + i * 200, volt, tier);
            else if (BlastFurnaceRecipeHandler.addRecipe("HTGT6 Rocket Composite T" + (i + 1), in[i], null,
                    new ItemStack[]{ingot}, null, 400 + i * 200, volt, tier, 1800 + i * 900) == null)
                throw new IllegalStateException("Cannot register rocket composite T" + (i + 1));
            CompressorRecipeHandler.addRecipe(new ItemStack[]{ingot}, plate[i], 200, volt, tier);
        }
    }

    /**
     * Removes, through the iterator, each recipe in the given list whose result matches the
     * predicate.
     */
    private static void removeCrafts(List<IRecipe> recipes, Predicate<ItemStack> replaces) {
        for (Iterator<IRecipe> it = recipes.iterator(); it.hasNext();)
            if (replaces.test(it.next().func_77571_b())) it.remove();
    }
    /**
     * Throws with the metadata in the message when an item is null; otherwise returns a one-item
     * stack with that metadata.
     */
    private static ItemStack stack(Item item, int meta) {
        if (item == null) throw new IllegalStateException("Missing Galacticraft rocket material (meta " + meta + ")");
        return new ItemStack(item, 1, meta);
    }
}
