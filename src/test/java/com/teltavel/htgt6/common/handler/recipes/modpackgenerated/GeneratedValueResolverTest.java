/*
 * Registers resolvertest:resolver_gear and resolves tokens against it. "<mod:name:meta>*count"
 * gives a stack with that meta and size, and "<ore:name>" resolves to the bare ore name string. An
 * unknown item gives a value isMissing accepts under DEFAULT, and a fixed IllegalStateException
 * message under FAIL. A non-numeric count is refused as malformed.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated;

import static org.junit.jupiter.api.Assertions.*;

import cpw.mods.fml.common.registry.GameRegistry;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

class GeneratedValueResolverTest {
    private static final Logger LOG = LogManager.getLogger("test");

    @Test
    void resolvesRegisteredTokensAndAppliesTheMissingPolicy() {
        Item gear = GameRegistry.registerItem(new Item(), "resolver_gear", "resolvertest");
        // The token asks for meta 2 and a count of 3, which the next three checks read back.
        ItemStack stack = GeneratedValueResolver.item("<resolvertest:resolver_gear:2>*3", "row 1", GeneratedRecipeSettings.DEFAULT, LOG);
        assertSame(gear, stack.func_77973_b());
        assertEquals(2, stack.func_77960_j());
        assertEquals(3, stack.field_77994_a);
        assertEquals("plateIron", GeneratedValueResolver.ingredient("<ore:plateIron>", "row 2", GeneratedRecipeSettings.DEFAULT, LOG));

        assertTrue(GeneratedValueResolver.isMissing(
                GeneratedValueResolver.ingredient("<resolvertest:nothing>", "row 3", GeneratedRecipeSettings.DEFAULT, LOG)));
        GeneratedRecipeSettings fail = new GeneratedRecipeSettings(3, 3, GeneratedRecipeSettings.MissingReferencePolicy.FAIL);
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> GeneratedValueResolver.item("<resolvertest:nothing>", "row 4", fail, LOG));
        // The message names the token as written and the row label it was given.
        assertEquals("Missing generated recipe reference <resolvertest:nothing> at row 4", e.getMessage());
        // A malformed count gives IllegalArgumentException, not the missing-reference error, even
        // though the item exists.
        assertThrows(IllegalArgumentException.class, () -> GeneratedValueResolver.item("<resolvertest:resolver_gear>*x", "row 5", fail, LOG));
    }
}
