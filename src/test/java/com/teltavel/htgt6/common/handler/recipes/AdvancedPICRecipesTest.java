/*
 * Registers CP2's items and then AdvancedPICRecipes. It finds the laser engraver recipe that makes
 * itemWaferPIC and the laser cutter recipe that makes itemUHPIC, then checks their EU/t, their
 * first input and the cutter's output count. find returns the first recipe in a map's list whose
 * first output is the given item.
 */
package com.teltavel.htgt6.common.handler.recipes;

import static org.junit.jupiter.api.Assertions.*;

import com.teltavel.htgt6.common.item.htgt6.circuits.CP2;

import gregapi.data.RM;
import gregapi.recipes.Recipe;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

class AdvancedPICRecipesTest {
    @Test
    void engravesWafersAndCutsThemIntoChips() {
        CP2.register();
        AdvancedPICRecipes.register();
        Recipe engrave = find(RM.LaserEngraver, CP2.itemWaferPIC);
        assertEquals(24, engrave.mEUt);
        assertSame(CP2.itemWafer1, engrave.mInputs[0].func_77973_b());
        assertEquals(0, engrave.mInputs[1].field_77994_a, "the lens is not used up");
        Recipe cut = find(RM.LaserCutter, CP2.itemUHPIC);
        assertEquals(384, cut.mEUt);
        assertSame(CP2.itemWaferUHPIC, cut.mInputs[0].func_77973_b());
        // One UHPIC wafer must be cut into four chips.
        assertEquals(4, cut.mOutputs[0].field_77994_a);
    }

    private static Recipe find(Recipe.RecipeMap map, net.minecraft.item.Item output) {
        for (Recipe r : map.mRecipeList) {
            ItemStack out = r.mOutputs[0];
            if (out != null && out.func_77973_b() == output) return r;
        }
        // fail always throws, so returning its result ends the method without a separate throw.
        return fail("no recipe makes " + output.func_77658_a());
    }
}
