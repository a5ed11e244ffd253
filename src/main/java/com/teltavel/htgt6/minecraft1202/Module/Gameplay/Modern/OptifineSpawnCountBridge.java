/*
 * Passes a reflective spawn-count call to LocalMobCaps118.count, reading arguments[0] as the
 * EnumCreatureType and arguments[1] as a Boolean.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import net.minecraft.entity.EnumCreatureType;
import net.minecraft.world.World;

public final class OptifineSpawnCountBridge {
    public static int count(Object worldObject, Object bridge, Object[] arguments) {
        return LocalMobCaps118.count((World) worldObject, (EnumCreatureType) arguments[0], (Boolean) arguments[1]);
    }

    private OptifineSpawnCountBridge() {}
}
