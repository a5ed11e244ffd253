/*
 * Registers binary star systems and checks the registry's rules: names match whatever their case,
 * spaces, separators or "star." prefix; a star may sit in only one system; and re-registering a
 * system id replaces its pair. A star that is in no pair reports luminosity 1.
 */
package com.teltavel.htgt6.api.hitech6.SpaceTechExpanded;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** A star belongs to one binary system at most; lookups ignore spelling, and stars outside any pair shine at 1. */
class BinaryStarSystemsTest {
    @Test
    void aStarBelongsToOnePairAndLookupsIgnoreSpelling() {
        // The trailing 2F and 0.5F are what the lookups report for the two stars, so the combined
        // luminosity is 2 + 0.5 = 2.5.
        SpaceTechExpandedRegistry.registerBinaryStarSystem(new BinaryStarSystemData("rule_binary", "Rule Alpha A", "Rule Alpha B", 1F, 10F, 2F, 0.5F));
        assertEquals(0.5F, SpaceTechExpandedRegistry.getStellarLuminosity("star.rule-alpha-b"));
        assertTrue(SpaceTechExpandedRegistry.isBinaryCompanion("RULEALPHAB"));
        assertFalse(SpaceTechExpandedRegistry.isBinaryCompanion("Rule Alpha A"));
        assertEquals(2.5F, SpaceTechExpandedRegistry.getCombinedStellarLuminosity("Rule Binary"));
        // "rule_alpha_a" matches the already paired Rule Alpha A, so this second system is
        // rejected.
        assertThrows(IllegalArgumentException.class, () -> SpaceTechExpandedRegistry.registerBinaryStarSystem(
                new BinaryStarSystemData("rule_other", "Rule Gamma", "rule_alpha_a", 1F, 1F)));
        // The rejected registration stores nothing under its id.
        assertNull(SpaceTechExpandedRegistry.getBinarySystem("rule_other"));

        // Reusing the id "rule_binary" replaces the earlier pair, which frees Rule Alpha B; the
        // five-argument form makes both stars report 1.
        SpaceTechExpandedRegistry.registerBinaryStarSystem(new BinaryStarSystemData("rule_binary", "Rule Alpha A", "Rule Delta", 1F, 10F));
        assertEquals(1F, SpaceTechExpandedRegistry.getStellarLuminosity("Rule Alpha B"));
        assertEquals(2F, SpaceTechExpandedRegistry.getCombinedStellarLuminosity("rule_binary"));
        // The constructor itself rejects a pair whose two names match as the same star.
        assertThrows(IllegalArgumentException.class, () -> new BinaryStarSystemData("rule_bad", "Star.Rule X", "rule-x", 1F, 1F));
    }
}
