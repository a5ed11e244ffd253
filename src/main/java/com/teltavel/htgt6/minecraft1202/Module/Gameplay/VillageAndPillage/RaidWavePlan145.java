package com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityEvoker112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityVindicator112;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityPillager;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityRaidWitch151;
import com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage.EntityRavager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

/**
 * Who comes in each raid wave. Every wave brings pillagers (two more than its number, plus the
 * omen level above 1); vindicators join from the second wave, a ravager every third wave, a witch
 * from the fourth and an evoker from the fifth.
 */
public final class RaidWavePlan145 {
    public enum Type {
        PILLAGER, VINDICATOR, RAVAGER, WITCH, EVOKER;

        /** A new raider of this type in the world. */
        public EntityLiving create(World world) {
            switch (this) {
                case VINDICATOR: return new EntityVindicator112(world);
                case RAVAGER: return new EntityRavager(world);
                case WITCH: return new EntityRaidWitch151(world);
                case EVOKER: return new EntityEvoker112(world);
                default: return new EntityPillager(world);
            }
        }
    }

    private RaidWavePlan145() {}

    /** The raiders of the wave (0 is the first) for the Bad Omen level. */
    public static List<Type> wave(int wave, int omen) {
        List<Type> out = new ArrayList<>();
        int pillagers = 2 + wave + Math.max(0, omen - 1);
        for (int i = 0; i < pillagers; i++) out.add(Type.PILLAGER);
        for (int i = 0; i < (wave + 1) / 2; i++) out.add(Type.VINDICATOR);
        if (wave % 3 == 2) out.add(Type.RAVAGER);
        if (wave >= 3) out.add(Type.WITCH);
        if (wave >= 4) out.add(Type.EVOKER);
        return out;
    }
}
