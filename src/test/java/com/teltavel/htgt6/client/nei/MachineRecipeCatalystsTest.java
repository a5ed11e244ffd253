/*
 * Registers one catalyst for a throwaway NEI page, then adds the same machine stack twice, a null
 * stack and a stack whose item is null. Reading the page's catalysts back by overlay id must give
 * the lighter then the machine, so duplicates and itemless input add nothing and existing order is
 * kept.
 */
package com.teltavel.htgt6.client.nei;

import static org.junit.jupiter.api.Assertions.assertEquals;

import codechicken.nei.PositionedStack;
import codechicken.nei.recipe.RecipeCatalysts;
import codechicken.nei.recipe.TemplateRecipeHandler;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.junit.jupiter.api.Test;

/** A machine is added once as catalyst of a page, after the catalysts it already had; a stack without an item adds nothing. */
class MachineRecipeCatalystsTest {
    @Test
    void aMachineIsAddedOnceAfterTheExistingCatalysts() {
        TemplateRecipeHandler page = new TemplateRecipeHandler() {
            @Override public String getRecipeName() { return "page"; }
            // RecipeCatalysts keys catalysts by this overlay id; an unusual name keeps the test
            // page apart from real pages.
            @Override public String getOverlayIdentifier() { return "htgt6_catalyst_rule_test"; }
        };
        Item lighter = new Item(), machine = new Item();
        RecipeCatalysts.putRecipeCatalysts(page.getOverlayIdentifier(), List.of(new ItemStack(lighter)));
        MachineRecipeCatalysts.add(new ItemStack(machine), page);
        MachineRecipeCatalysts.add(new ItemStack(machine), page);
        MachineRecipeCatalysts.add(null, page);
        MachineRecipeCatalysts.add(new ItemStack((Item) null), page);
        List<Object> items = new ArrayList<>();
        // Items are compared as Item objects, so the two fresh Items cannot be mistaken for each
        // other.
        for (PositionedStack stack : RecipeCatalysts.getRecipeCatalysts(page.getOverlayIdentifier())) items.add(stack.item.func_77973_b());
        assertEquals(List.of(lighter, machine), items);
    }
}
