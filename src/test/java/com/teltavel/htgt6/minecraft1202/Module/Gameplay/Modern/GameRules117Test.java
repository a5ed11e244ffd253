package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.teltavel.htgt6.Launched;
import java.util.concurrent.Callable;
import net.minecraftforge.common.DimensionManager;
import org.junit.jupiter.api.Test;

/** Each loaded world gets the newer rules at their defaults; /gamerule refuses a value a rule can't hold, and the player reads why in chat. */
class GameRules117Test {
    public static class Rule implements Callable<String> {
        @Override
        public String call() {
            return DimensionManager.getWorld(0).func_82736_K().func_82767_a("doImmediateRespawn") + " " + DimensionManager.getWorld(-1).func_82736_K().func_82767_a("randomTickSpeed");
        }
    }

    @Test
    void loadedWorldsHaveTheNewerRules() throws Exception {
        assertEquals("false 3", Launched.call(Rule.class));
    }

    @Test
    void aValueTheRuleCantHoldIsRefusedBeforeItIsStored() throws Exception {
        String out = Launched.console(true, "default", "gamerule doImmediateRespawn maybe");
        assertTrue(out.contains("Expected true or false for doImmediateRespawn"), out);
        assertEquals("false 3", Launched.call(true, "default", Rule.class));
    }
}
