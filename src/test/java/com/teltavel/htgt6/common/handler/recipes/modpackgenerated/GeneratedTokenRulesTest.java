/*
 * Checks GeneratedValueResolver's token rules. Fluid tokens have the form "<liquid:name>",
 * optionally followed by "* amount" and surrounded by spaces. An unknown fluid gives null under
 * DEFAULT settings and IllegalStateException under FAIL. A token of the wrong kind, a negative
 * amount or a badly shaped item token always gives IllegalArgumentException, under either policy.
 */
package com.teltavel.htgt6.common.handler.recipes.modpackgenerated;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;

/** Liquid amounts default to 1000 mB, and malformed tokens are refused whatever the missing-reference policy. */
class GeneratedTokenRulesTest {
    private static final Logger LOG = LogManager.getLogger("test");
    /**
     * Settings built with 3, 3 and the FAIL missing-reference policy; both tests share them.
     */
    private static final GeneratedRecipeSettings FAIL = new GeneratedRecipeSettings(3, 3, GeneratedRecipeSettings.MissingReferencePolicy.FAIL);

    @Test
    void liquidTokensCarryTheirAmountAndFollowTheMissingPolicy() {
        FluidStack water = GeneratedValueResolver.fluid("<liquid:water>", "row 1", FAIL, LOG);
        assertSame(FluidRegistry.WATER, water.getFluid());
        assertEquals(1000, water.amount);
        // Spaces around the token and around "*" are tolerated, and the amount after "*" replaces
        // the 1000 mB default.
        assertEquals(144, GeneratedValueResolver.fluid(" <liquid:lava> * 144 ", "row 2", FAIL, LOG).amount);
        assertNull(GeneratedValueResolver.fluid("<liquid:no_such_fluid>", "row 3", GeneratedRecipeSettings.DEFAULT, LOG));
        assertThrows(IllegalStateException.class, () -> GeneratedValueResolver.fluid("<liquid:no_such_fluid>", "row 4", FAIL, LOG));
        // An "ore" token is refused as malformed rather than treated as a missing fluid.
        assertThrows(IllegalArgumentException.class, () -> GeneratedValueResolver.fluid("<ore:water>", "row 5", FAIL, LOG));
        assertThrows(IllegalArgumentException.class, () -> GeneratedValueResolver.fluid("<liquid:water>*-5", "row 6", FAIL, LOG));
    }

    @Test
    void malformedItemTokensAreRefusedEvenUnderWarn() {
        GeneratedRecipeSettings warn = GeneratedRecipeSettings.DEFAULT;
        // Refused shapes: four parts, one part, a non-numeric meta, no angle brackets, a count
        // without "*", and an empty token.
        for (String token : new String[] {"<minecraft:iron:1:2>", "<minecraft>", "<minecraft:iron:x>", "minecraft:iron", "<minecraft:iron> 3", "<>"}) {
            assertThrows(IllegalArgumentException.class, () -> GeneratedValueResolver.item(token, "row", warn, LOG), token);
        }
        // parseItem fills in meta 0 and count 1, and gives a result for a:b even though nothing is
        // registered under that name.
        assertEquals("<a:b:0>*1", GeneratedValueResolver.parseItem("<a:b>", "row").toString());
    }
}
