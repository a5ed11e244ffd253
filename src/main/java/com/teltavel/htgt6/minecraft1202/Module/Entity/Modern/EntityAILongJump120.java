/*
 * Plans and performs a goat leap as an AI goal. func_75250_a waits out the cooldown, then tests up
 * to 20 random landing cells. For each cell it tries flight times from 10 to 20, keeping the first
 * FrogLongJump119.velocity with a vertical part from 0.2 to 1.2 and a simulated path free of
 * collisions. func_75249_e applies the stored launch, func_75253_b counts flight down, and
 * func_75251_c clears launch and rearms the cooldown. launch is set only by a successful
 * func_75250_a, and func_75249_e reads it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Goat long jump: now and then a goat standing on the ground leaps to a free cell with a solid floor 3 to 6 blocks
 * away, using the frog's flight model (FrogLongJump119.velocity) and only along an arc that is clear.
 */
public class EntityAILongJump120 extends EntityAIBase {
    private final EntityGoat120 goat;
    private int cooldown;
    private int flight;
    private Vec3 launch;

    public EntityAILongJump120(EntityGoat120 goat) {
        this.goat = goat;
        // Mutex bits 1 and 4 (moving and jumping), so it excludes the ram goal's movement.
        func_75248_a(5);
        // The first jump is also held back by 600 to 1199 polls.
        cooldown = 600 + goat.field_70146_Z.nextInt(600);
    }

    @Override
    public boolean func_75250_a() {
        // The cooldown only falls while func_75250_a is being polled.
        if (cooldown > 0) { cooldown--; return false; }
        World world = goat.field_70170_p;
        if (world.field_72995_K || !goat.field_70122_E || goat.func_70090_H() || goat.field_70153_n != null) return false;
        int bx = MathHelper.func_76128_c(goat.field_70165_t), by = MathHelper.func_76128_c(goat.field_70121_D.field_72338_b), bz = MathHelper.func_76128_c(goat.field_70161_v);
        for (int attempt = 0; attempt < 20; attempt++) {
            // Offsets span -6..6 on x and z and -4..4 on y. The squared test below then keeps
            // horizontal distances from 3 to 6.
            int x = bx + goat.field_70146_Z.nextInt(13) - 6, y = by + goat.field_70146_Z.nextInt(9) - 4, z = bz + goat.field_70146_Z.nextInt(13) - 6;
            double dx = x + 0.5D - goat.field_70165_t, dy = y - goat.field_70121_D.field_72338_b, dz = z + 0.5D - goat.field_70161_v;
            double flat = dx * dx + dz * dz;
            // For example, dx 3.5 and dz 2.5 give 18.5, inside 9..36, so the cell is tried. dx 2.5
            // and dz 1.5 give 8.5, so it is skipped.
            if (flat < 9.0D || flat > 36.0D || !landing(world, x, y, z)) continue;
            // Shorter flights are tried first: 10, 12, and so on up to 20.
            for (int ticks = 10; ticks <= 20; ticks += 2) {
                Vec3 velocity = FrogLongJump119.velocity(dx, dy, dz, ticks);
                if (velocity.field_72448_b < 0.2D || velocity.field_72448_b > 1.2D || !clear(world, velocity, ticks)) continue;
                launch = velocity;
                // flight gets 4 spare calls beyond the simulated arc.
                flight = ticks + 4;
                return true;
            }
        }
        // A failed search waits a second before the next try.
        cooldown = 20;
        return false;
    }

    private static boolean landing(World world, int x, int y, int z) {
        // The cell below must pass func_72899_e, and its material must pass func_76230_c. The cell
        // itself and the one above must both pass func_147437_c.
        return world.func_72899_e(x, y - 1, z) && world.func_147439_a(x, y - 1, z).func_149688_o().func_76230_c()
                && world.func_147437_c(x, y, z) && world.func_147437_c(x, y + 1, z);
    }

    private boolean clear(World world, Vec3 velocity, int ticks) {
        AxisAlignedBB box = goat.field_70121_D.func_72329_c();
        double vx = velocity.field_72450_a, vy = velocity.field_72448_b, vz = velocity.field_72449_c;
        for (int i = 0; i < ticks; i++) {
            // Each step moves the box and rejects the arc if any collision box meets it grown by
            // 0.001. Then 0.91 horizontal drag is applied, and 0.08 is taken off vy before 0.98
            // drag.
            box.func_72317_d(vx, vy, vz);
            if (!world.func_72945_a(goat, box.func_72331_e(0.001D, 0.001D, 0.001D)).isEmpty()) return false;
            vx *= 0.91D; vz *= 0.91D; vy = (vy - 0.08D) * 0.98D;
        }
        return true;
    }

    @Override
    public void func_75249_e() {
        goat.field_70159_w = launch.field_72450_a;
        goat.field_70181_x = launch.field_72448_b;
        goat.field_70179_y = launch.field_72449_c;
        goat.field_70160_al = true;
        // The angle is atan2(z, x) in degrees minus 90, so a launch purely along +z gives 90 - 90
        // = 0.
        goat.field_70177_z = goat.field_70761_aq = (float) (Math.atan2(launch.field_72449_c, launch.field_72450_a) * 180.0D / Math.PI) - 90.0F;
        goat.func_85030_a("htgt6:entity.goat." + (goat.isScreaming() ? "screaming_" : "") + "long_jump", 1.0F, 1.0F);
    }

    @Override
    public boolean func_75253_b() {
        // Ground contact only ends the goal once flight is below 16. For a 20-call arc, flight
        // starts at 24, so the first 8 checks ignore the ground.
        return --flight > 0 && !(goat.field_70122_E && flight < 16);
    }

    @Override
    public void func_75251_c() {
        launch = null;
        // The long cooldown is rearmed whether the goal ended by landing or by running out.
        cooldown = 600 + goat.field_70146_Z.nextInt(600);
    }
}
