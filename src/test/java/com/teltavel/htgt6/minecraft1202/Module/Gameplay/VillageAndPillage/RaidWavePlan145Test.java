package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.teltavel.htgt6.minecraft1202.Module.Events.VillageAndPillage.RaidAndPatrolHandler;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.RaidWavePlan145.Type;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.EnumDifficulty;
import org.junit.jupiter.api.Test;

/** Raid size: waves per difficulty and omen, and who joins from which wave (as the plan's comments state). */
class RaidWavePlan145Test {
    private static int count(int wave, int omen, Type type) {
        return Collections.frequency(RaidWavePlan145.wave(wave, omen), type);
    }

    @Test
    void wavesGrowAsThePlanSays() {
        assertEquals(3, RaidAndPatrolHandler.waves(EnumDifficulty.EASY, 1));
        assertEquals(6, RaidAndPatrolHandler.waves(EnumDifficulty.NORMAL, 2));
        assertEquals(7, RaidAndPatrolHandler.waves(EnumDifficulty.HARD, 1));

        assertEquals(List.of(Type.PILLAGER, Type.PILLAGER), RaidWavePlan145.wave(0, 1));
        assertEquals(count(0, 1, Type.PILLAGER) + 2, count(0, 3, Type.PILLAGER));
        // Vindicators from the second wave, a ravager every third, a witch from the fourth, an evoker from the fifth.
        assertEquals(1, count(1, 1, Type.VINDICATOR));
        assertEquals(0, count(1, 1, Type.RAVAGER));
        assertEquals(1, count(2, 1, Type.RAVAGER));
        assertEquals(1, count(5, 1, Type.RAVAGER));
        assertEquals(0, count(2, 1, Type.WITCH));
        assertEquals(1, count(3, 1, Type.WITCH));
        assertEquals(0, count(3, 1, Type.EVOKER));
        assertEquals(1, count(4, 1, Type.EVOKER));
    }
}
