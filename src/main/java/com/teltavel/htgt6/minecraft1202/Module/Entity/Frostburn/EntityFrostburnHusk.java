package com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn;

import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.world.World;

/** Husk: a desert zombie that does not burn in daylight. */
public class EntityFrostburnHusk extends EntityZombie {
    public EntityFrostburnHusk(World world) {
        super(world);
    }

    /**
     * Hook after the zombie's daytime check in its living update: a husk reports no daytime, so
     * the burn branch is skipped for it only.
     */
    public static boolean solarBurnAllowed(boolean daytime, EntityZombie zombie) {
        return daytime && !(zombie instanceof EntityFrostburnHusk);
    }
}
