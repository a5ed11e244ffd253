/*
 * Creates a purple particle that rises with a speed that grows over its life, shrinks as it ages
 * and gets brighter toward the end. The static spawn adds it to the client's effect renderer, and
 * the tick, render and brightness overrides each scale by the fraction of life elapsed.
 */
package com.teltavel.htgt6.minecraft1202.Module.Client.Modern;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.particle.EntityFX;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.world.World;

@SideOnly(Side.CLIENT)
public final class ReversePortal116 extends EntityFX {
    public static void spawn(World world, double x, double y, double z, double vy) {
        // Adding is skipped when no effect renderer exists yet.
        if (Minecraft.func_71410_x().field_71452_i != null) {
            Minecraft.func_71410_x().field_71452_i.func_78873_a(new ReversePortal116(world, x, y, z, vy));
        }
    }

    /**
     * The starting size, kept because the particle's live size field is rewritten on every render.
     */
    private final float scale;

    private ReversePortal116(World world, double x, double y, double z, double vy) {
        super(world, x, y, z);
        field_70179_y = 0;
        field_70159_w = 0;
        // Only vertical motion is kept; the two horizontal velocities are zeroed above and below.
        field_70181_x = vy;
        // Shade lies in 0.4–1.0 and scales a fixed purple: red 0.9 times shade, green 0.3 times
        // shade and blue the full shade.
        float shade = field_70146_Z.nextFloat() * 0.6f + 0.4f;
        field_70552_h = shade * 0.9f;
        field_70553_i = shade * 0.3f;
        field_70551_j = shade;
        // Size is 0.75–1.05.
        scale = field_70544_f = (field_70146_Z.nextFloat() * 0.2f + 0.5f) * 1.5f;
        // Life is 60 or 61 ticks.
        field_70547_e = 60 + field_70146_Z.nextInt(2);
        field_70145_X = true;
        // Picks one of eight texture frames at random.
        func_70536_a(field_70146_Z.nextInt(8));
    }

    public void func_70071_h_() {
        // Previous positions are saved before moving so rendering can interpolate between ticks.
        field_70169_q = field_70165_t;
        field_70167_r = field_70163_u;
        field_70166_s = field_70161_v;
        // Age goes up by one here, and the particle dies once it reaches its maximum life.
        if (field_70546_d++ >= field_70547_e) {
            func_70106_y();
            return;
        }
        // Each step is the velocity times the life fraction, so motion speeds up: at age 30 of 60,
        // it moves half of vy.
        double ratio = (double) field_70546_d / field_70547_e;
        func_70107_b(field_70165_t + field_70159_w * ratio,
                field_70163_u + field_70181_x * ratio,
                field_70161_v + field_70179_y * ratio);
    }

    public void func_70539_a(Tessellator tess, float partial, float rx, float rz, float ryz, float rxy, float rxz) {
        // Dividing by 1.5 times the life keeps the size above zero: at age 30 of 60 it is two
        // thirds of the start, and at the end one third.
        field_70544_f = scale * (1f - (field_70546_d + partial) / (field_70547_e * 1.5f));
        super.func_70539_a(tess, partial, rx, rz, ryz, rxy, rxz);
    }

    public int func_70070_b(float partial) {
        int light = super.func_70070_b(partial);
        // The life fraction raised to the fourth power keeps the boost small until late: 0.5 gives
        // 0.0625, which adds 15.
        float ratio = (float) field_70546_d / field_70547_e;
        ratio *= ratio;
        ratio *= ratio;
        // Adds up to 240 to the upper light field and caps the result at 240. The lower byte is
        // kept as it was.
        int sky = Math.min(240, ((light >> 16) & 0xFF) + (int) (ratio * 240f));
        return (light & 0xFF) | (sky << 16);
    }
}
