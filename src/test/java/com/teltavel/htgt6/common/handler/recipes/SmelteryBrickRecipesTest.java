/*
 * Gives vanilla clay, sand and gravel item forms, then registers SmelteryBrickRecipes' items and
 * two TConstruct items. It checks that register adds exactly two mixer recipes, and that selectMix
 * returns the very recipe making two CraftedSoil when given that recipe's own inputs.
 */
package com.teltavel.htgt6.common.handler.recipes;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.registry.GameRegistry;
import gregapi.data.RM;
import gregapi.recipes.Recipe;
import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import org.junit.jupiter.api.Test;

class SmelteryBrickRecipesTest {
    @Test
    void groutMixesLandInTheMixerAndWinSelection() {
        // Vanilla clay, sand and gravel get their item forms as the game's start gives them.
        for (Block block : new Block[] {Blocks.field_150435_aG, Blocks.field_150354_m, Blocks.field_150351_n})
            if (Item.func_150898_a(block) == null) GameRegistry.registerBlock(block, "vanilla" + block.hashCode());
        SmelteryBrickRecipes.registerItems();
        Item soil = GameRegistry.registerItem(new Item(), "CraftedSoil", "TConstruct");
        GameRegistry.registerItem(new Item(), "materials", "TConstruct");
        // Counting before and after separates the two new recipes from any already in the mixer
        // list.
        int before = RM.Mixer.mRecipeList.size();
        SmelteryBrickRecipes.register();
        assertEquals(before + 2, RM.Mixer.mRecipeList.size());
        // The mix is found as the single-output recipe giving exactly two of the TConstruct
        // CraftedSoil item.
        Recipe mix = RM.Mixer.mRecipeList.stream().filter(r -> r.mOutputs.length == 1 && r.mOutputs[0].func_77973_b() == soil
                && r.mOutputs[0].field_77994_a == 2).findFirst().orElseThrow();
        assertSame(mix, SmelteryBrickRecipes.selectMix(null, RM.Mixer, true, 32, mix.mFluidInputs, mix.mInputs));
    }
}
