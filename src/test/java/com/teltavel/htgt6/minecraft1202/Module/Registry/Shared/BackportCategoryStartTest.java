/*
 * Probe looks up each listed block name through StartedContent.block and gathers the ones that
 * come back null. An empty string therefore means every category has registered its blocks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Registry.Shared;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.Launched;
import com.teltavel.htgt6.minecraft1202.StartedContent;
import java.util.concurrent.Callable;
import org.junit.jupiter.api.Test;

/** From the program's start, each backport category registers its blocks under the 1.20.2 mod id. */
class BackportCategoryStartTest {
    public static class Probe implements Callable<String> {
        @Override
        public String call() {
            StringBuilder missing = new StringBuilder();
            // The list mixes plain names, such as slime, with backport_1_20-prefixed ones. Each
            // missing name is added with a trailing space.
            for (String name : new String[] {"slime", "red_sandstone", "purpur_block", "purpur_stairs", "backport_1_20_frogspawn",
                    "backport_1_20_cave_vines", "purpur_pillar"})
                if (StartedContent.block(name) == null) missing.append(name).append(' ');
            return missing.toString();
        }
    }

    @Test
    void categoriesRegisterTheirBlocksFromTheStart() throws Exception {
        // The launch log is passed as the failure message, so a mismatch also shows what the
        // started program printed.
        assertEquals("", Launched.call(Probe.class), Launched.log());
    }
}
