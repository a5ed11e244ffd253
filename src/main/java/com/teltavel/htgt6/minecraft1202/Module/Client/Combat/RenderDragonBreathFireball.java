package com.teltavel.htgt6.minecraft1202.Module.Client.Combat;

import net.minecraft.util.ResourceLocation;

/** Draws the fireball of the ender dragon breath: a camera-facing square of 2.0 blocks. */
public final class RenderDragonBreathFireball extends RenderCombatShulkerBullet {
    public RenderDragonBreathFireball() {
        super(new ResourceLocation("htgt6", "textures/entity/combat_update/dragon_fireball.png"), 2.0F);
    }
}
