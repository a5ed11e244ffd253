package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;

/** 1.13 breathing: out of water the air supply refills 4 per tick instead of jumping back to full. */
public final class PlayerBreathing120 {
    public static final int REFILL = 4;

    private PlayerBreathing120() {}

    /** Receives vanilla's full-air constant (300) and returns the refilled supply, never above it. */
    public static int surfaceAir(int full, EntityLivingBase entity) {
        int air = entity.func_70086_ai();
        return air < 0 ? Math.min(full, REFILL) : Math.min(full, air + REFILL);
    }

    /** The air bar shows under water and also while the supply refills at the surface. */
    public static boolean airBarVisible(Entity entity, Material material) {
        return entity.func_70055_a(material) || entity.func_70086_ai() < 300;
    }
}
