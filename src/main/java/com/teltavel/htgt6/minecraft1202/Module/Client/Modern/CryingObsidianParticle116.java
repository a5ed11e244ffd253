/*
 * A particle that hangs motionless for 40 ticks, then falls with gravity 0.06 and is removed when
 * it lands or when its lifetime of 64 to 83 ticks ends.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.world.World;

/** A purple tear that hangs under crying obsidian for a moment, then falls and fades. */
public final class CryingObsidianParticle116 extends EntityFX {
    /**
     * Counts down once per update; the hang lasts while it is above zero.
     */
    private int hang = 40;

    private CryingObsidianParticle116(World world, double x, double y, double z) {
        super(world, x, y, z, 0.0D, 0.0D, 0.0D);
        func_70105_a(0.01F, 0.01F);
        func_70538_b(0.51F, 0.03F, 0.89F);
        field_70547_e = 64 + field_70146_Z.nextInt(20);
    }

    public static void spawn(World world, double x, double y, double z) {
        Minecraft.func_71410_x().field_71452_i.func_78873_a(new CryingObsidianParticle116(world, x, y, z));
    }

    @Override
    public void func_70071_h_() {
        // For the first 40 updates the post-decrement test sees 40 down to 1, so gravity stays 0;
        // from the 41st update on, it is 0.06.
        field_70545_g = hang-- > 0 ? 0.0F : 0.06F;
        // Zeroing motion before the superclass update keeps the tear fixed in place even if
        // something else gave it speed.
        if (hang > 0) field_70159_w = field_70181_x = field_70179_y = 0.0D;
        super.func_70071_h_();
        // The superclass update moves the tear and sets the ground flag, so the tear disappears on
        // the tick it lands.
        if (field_70122_E) func_70106_y();
    }
}
