/*
 * Flies a fireball under a constant thrust along the direction it was fired in and, on the server,
 * checks each tick for a solid block at its position or a living entity other than the shooter in
 * its box. On impact it spawns a dragon-breath EntityLingeringCloud at its position, owned by the
 * shooter, and dies. The usual fireball impact hook is left empty, so impacts are found only by
 * this update.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityFireball;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/** The dragon's breath attack: flies straight at its target and leaves a dragon-breath cloud where it hits. */
public class EntityDragonBreathFireball extends EntityFireball {
    /**
     * A 0.1-long thrust along the fire direction, left at zero when the direction has no length.
     */
    private double accelX, accelY, accelZ;
    /**
     * Not saved, so a loaded fireball gets another 600 ticks.
     */
    private int age;

    public EntityDragonBreathFireball(World world) {
        super(world);
        func_70105_a(1.0F, 1.0F);
    }

    public EntityDragonBreathFireball(World world, EntityLivingBase shooter, double dx, double dy, double dz) {
        this(world);
        field_70235_a = shooter;
        double length = MathHelper.func_76133_a(dx * dx + dy * dy + dz * dz);
        if (length > 0.0D) { accelX = dx / length * 0.1D; accelY = dy / length * 0.1D; accelZ = dz / length * 0.1D; }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        // Lives at most 30 seconds.
        if (++age > 600) { func_70106_y(); return; }
        // The recurrence v = 0.95v + 0.1 per axis settles at 2 blocks per tick along the thrust.
        field_70159_w = field_70159_w * 0.95D + accelX;
        field_70181_x = field_70181_x * 0.95D + accelY;
        field_70179_y = field_70179_y * 0.95D + accelZ;
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u), z = MathHelper.func_76128_c(field_70161_v);
        // Only the block at the floored centre counts as a wall hit.
        boolean hit = field_70170_p.func_147439_a(x, y, z).func_149688_o().func_76230_c();
        for (Object other : field_70170_p.func_72839_b(this, field_70121_D)) {
            // Entities that are not living, and the shooter, never set off the impact.
            if (other != field_70235_a && other instanceof EntityLivingBase) { hit = true; break; }
        }
        if (hit) impact();
    }

    @Override
    protected void func_70227_a(MovingObjectPosition mop) {
        // Impacts are detected in the update above.
    }

    private void impact() {
        // Passing the shooter as owner spares it from the cloud's damage.
        EntityLingeringCloud.dragonBreath(field_70170_p, field_70165_t, field_70163_u, field_70161_v).setOwner(field_70235_a);
        func_70106_y();
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        // Only the thrust is saved; the owner and the age are lost on reload.
        tag.func_74780_a("AccelX", accelX); tag.func_74780_a("AccelY", accelY); tag.func_74780_a("AccelZ", accelZ);
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        accelX = tag.func_74769_h("AccelX"); accelY = tag.func_74769_h("AccelY"); accelZ = tag.func_74769_h("AccelZ");
    }
}
