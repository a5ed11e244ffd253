/*
 * Plans a frog's long jump to a block. velocity solves for the launch velocity that lands after a
 * given number of ticks under per-tick drag and gravity. launch checks the target, tries four
 * flight times, and simulates each one against loaded chunks and collisions before calling
 * startLongJump.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class FrogLongJump119 {
    public static Vec3 velocity(double dx, double dy, double dz, int ticks) {
        // Each tick moves by the velocity and then multiplies horizontal speed by 0.91, so total
        // travel is v0·(1−0.91^t)/0.09. For 12 ticks that factor is about 7.53, so dx 4 needs
        // about 0.53 per tick.
        double horizontal = (1.0 - Math.pow(0.91, ticks)) / 0.09;
        // vy becomes (vy−0.08)·0.98, whose fixed point is −3.92, so travel over t ticks is
        // (vy0+3.92)·(1−0.98^t)/0.02 − 3.92t, and this line solves that for vy0.
        double vertical = (1.0 - Math.pow(0.98, ticks)) / 0.02;
        return Vec3.func_72443_a(dx / horizontal, (dy + 3.92 * (ticks - vertical)) / vertical, dz / horizontal);
    }

    public static boolean launch(EntityFrog119 frog, int x, int y, int z) {
        World world = frog.field_70170_p;
        if (world.field_72995_K || !frog.field_70122_E || !world.func_72899_e(x, y - 1, z) || !world.func_147439_a(x, y - 1, z).func_149688_o().func_76230_c()) return false;
        double dx = x + 0.5 - frog.field_70165_t;
        double dy = y - frog.field_70121_D.field_72338_b;
        double dz = z + 0.5 - frog.field_70161_v;
        if (dx * dx + dz * dz < 1.5 * 1.5 || dx * dx + dz * dz > 5.0 * 5.0 || Math.abs(dy) > 2.0) return false;
        // Tries 12, 14, 16 and 18 ticks, skipping any launch with vertical speed outside 0.4 to
        // 1.1. It uses the first one whose per-tick simulation, run on the box from func_72329_c,
        // stays in loaded chunks with no collision.
        for (int ticks = 12; ticks <= 18; ticks += 2) {
            Vec3 velocity = velocity(dx, dy, dz, ticks);
            if (velocity.field_72448_b < 0.4 || velocity.field_72448_b > 1.1) continue;
            AxisAlignedBB box = frog.field_70121_D.func_72329_c();
            double vx = velocity.field_72450_a;
            double vy = velocity.field_72448_b;
            double vz = velocity.field_72449_c;
            boolean clear = true;
            for (int i = 0; i < ticks; i++) {
                AxisAlignedBB next = box.func_72321_a(vx, vy, vz).func_72331_e(0.001, 0.001, 0.001);
                if (!world.func_72904_c(MathHelper.func_76128_c(next.field_72340_a), MathHelper.func_76128_c(next.field_72338_b), MathHelper.func_76128_c(next.field_72339_c), MathHelper.func_76128_c(next.field_72336_d), MathHelper.func_76128_c(next.field_72337_e), MathHelper.func_76128_c(next.field_72334_f)) || !world.func_72945_a(frog, next).isEmpty()) { clear = false; break; }
                box.func_72317_d(vx, vy, vz);
                vx *= 0.91; vz *= 0.91; vy = (vy - 0.08) * 0.98;
            }
            if (clear) { frog.startLongJump(velocity.field_72450_a, velocity.field_72448_b, velocity.field_72449_c, ticks + 4); return true; }
        }
        return false;
    }

    private FrogLongJump119() {}
}
