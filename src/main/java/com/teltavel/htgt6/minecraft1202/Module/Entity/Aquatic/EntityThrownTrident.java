/*
 * Projectile entity moved by hand each tick. It ray-traces its step against blocks and then, until
 * it has dealt damage, against nearby collidable entities, keeping whichever hit is nearest. An
 * entity hit deals fixed damage and nearly stops and reverses the trident, which then falls. A
 * block hit pins it at the impact point and marks it in the ground, where it is removed after 1200
 * ticks. Every server-side hit is first passed to TargetImpact116, and acceptsTargetImpact116
 * reports whether the trident may still count. The shooter is not saved.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.TargetImpact116;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Thrown trident: flies under gravity, deals 8 damage to the first entity it meets and then drops
 * back, or sticks in the block it hits. A trident thrown with pickup allowed goes back into the
 * inventory of a player who walks over it.
 */
public class EntityThrownTrident extends Entity implements IProjectile {
    public static final float DAMAGE = 8.0F;
    private EntityLivingBase shooter;
    private boolean pickupAllowed;
    private boolean inGround;
    private boolean dealtDamage;
    private int groundTicks;

    public EntityThrownTrident(World world) {
        super(world);
        func_70105_a(0.5F, 0.5F);
    }

    /**
     * Starts at the shooter's eye height minus 0.1, facing the shooter's yaw and pitch; a velocity
     * of zero or less leaves it without motion.
     */
    public EntityThrownTrident(World world, EntityLivingBase shooter, float velocity, boolean pickupAllowed) {
        this(world);
        this.shooter = shooter;
        this.pickupAllowed = pickupAllowed;
        func_70012_b(shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e() - 0.1D, shooter.field_70161_v,
                shooter.field_70177_z, shooter.field_70125_A);
        if (velocity > 0.0F) {
            double yaw = Math.toRadians(field_70177_z), pitch = Math.toRadians(field_70125_A);
            // The direction follows the facing angles, e.g. yaw 0 and pitch 0 give (0, 0, 1),
            // straight along +z; speed is 2.5 times the given velocity.
            func_70186_c(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch), velocity * 2.5F, 1.0F);
        }
    }

    @Override
    protected void func_70088_a() {}

    /** One target impact per flight: after the trident has struck something it no longer signals. */
    public boolean acceptsTargetImpact116() {
        return !dealtDamage && !inGround;
    }

    @Override
    public void func_70186_c(double x, double y, double z, float speed, float inaccuracy) {
        double length = Math.sqrt(x * x + y * y + z * z);
        // A near-zero vector has no direction, so the call is ignored rather than dividing by its
        // length.
        if (length < 1.0E-12D) return;
        // Each normalized component gets Gaussian noise scaled by 0.0075 per unit of inaccuracy
        // before the speed multiplier. The facing angles are then recomputed from the resulting
        // motion and copied into the previous-tick angles, so rendering does not blend from a
        // stale angle.
        double jitter = 0.0075D * inaccuracy;
        field_70159_w = (x / length + field_70146_Z.nextGaussian() * jitter) * speed;
        field_70181_x = (y / length + field_70146_Z.nextGaussian() * jitter) * speed;
        field_70179_y = (z / length + field_70146_Z.nextGaussian() * jitter) * speed;
        field_70126_B = field_70177_z = (float) Math.toDegrees(Math.atan2(field_70159_w, field_70179_y));
        field_70127_C = field_70125_A = (float) Math.toDegrees(Math.atan2(field_70181_x, Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y)));
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (inGround) {
            // Only the server counts time in the ground, and it removes the trident at 1200 ticks.
            if (!field_70170_p.field_72995_K && ++groundTicks >= 1200) func_70106_y();
            return;
        }
        Vec3 start = Vec3.func_72443_a(field_70165_t, field_70163_u, field_70161_v);
        Vec3 end = Vec3.func_72443_a(field_70165_t + field_70159_w, field_70163_u + field_70181_x, field_70161_v + field_70179_y);
        MovingObjectPosition hit = field_70170_p.func_147447_a(Vec3.func_72443_a(start.field_72450_a, start.field_72448_b, start.field_72449_c), end, false, true, false);
        // A block hit shortens the segment, so entities beyond that block are never considered.
        if (hit != null) end = hit.field_72307_f;
        if (!dealtDamage) {
            // best starts at the squared distance to the segment end, so an entity replaces the
            // block hit only when its box is met closer to the start.
            double best = start.func_72436_e(end);
            for (Object candidate : field_70170_p.func_72839_b(this, field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D))) {
                Entity entity = (Entity) candidate;
                // The shooter is skipped for the first 5 ticks so the throw cannot strike its
                // thrower at once.
                if (!entity.func_70067_L() || entity == shooter && field_70173_aa < 5) continue;
                // Each candidate box is grown by 0.3 on every side, which makes glancing hits
                // count.
                AxisAlignedBB box = entity.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D);
                MovingObjectPosition entityHit = box.func_72327_a(start, end);
                if (entityHit != null && start.func_72436_e(entityHit.field_72307_f) < best) {
                    best = start.func_72436_e(entityHit.field_72307_f);
                    hit = new MovingObjectPosition(entity);
                }
            }
        }
        if (hit != null && !field_70170_p.field_72995_K) {
            TargetImpact116.onImpact(this, hit);
            if (hit.field_72308_g != null) {
                // Without a shooter, as after loading, the damage source carries no living
                // attacker.
                Entity owner = shooter == null ? this : shooter;
                hit.field_72308_g.func_70097_a(DamageSource.func_76358_a(owner instanceof EntityLivingBase ? (EntityLivingBase) owner : null), DAMAGE);
                dealtDamage = true;
                // Motion is reversed and cut to 1% horizontally and 10% vertically, so the trident
                // bounces back slightly and then drops under gravity.
                field_70159_w *= -0.01D; field_70181_x *= -0.1D; field_70179_y *= -0.01D;
            } else {
                // A block hit snaps the trident to the impact point and ends the tick here,
                // skipping the movement step below.
                func_70107_b(hit.field_72307_f.field_72450_a, hit.field_72307_f.field_72448_b, hit.field_72307_f.field_72449_c);
                field_70159_w = field_70181_x = field_70179_y = 0.0D;
                inGround = true;
                return;
            }
        }
        field_70165_t += field_70159_w; field_70163_u += field_70181_x; field_70161_v += field_70179_y;
        // Every component loses 1% per tick and vertical motion also gains 0.05 downward; e.g. a
        // vertical speed of 0 becomes -0.05, then -0.0995.
        double drag = 0.99D;
        field_70159_w *= drag; field_70181_x = field_70181_x * drag - 0.05D; field_70179_y *= drag;
        func_70107_b(field_70165_t, field_70163_u, field_70161_v);
    }

    @Override
    public void func_70100_b_(EntityPlayer player) {
        // Pickup needs the server, a trident that has landed or struck something, and an age of at
        // least 10 ticks.
        if (field_70170_p.field_72995_K || !(inGround || dealtDamage) || field_70173_aa < 10) return;
        // With pickup allowed, a full inventory leaves the trident in place. Without it, only a
        // player whose field_71075_bZ.field_75098_d is true removes it, and that player gets no
        // item.
        if (pickupAllowed && !player.field_71071_by.func_70441_a(new ItemStack(OceanContent.trident))) return;
        if (pickupAllowed || player.field_71075_bZ.field_75098_d) func_70106_y();
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74757_a("InGround", inGround);
        tag.func_74757_a("DealtDamage", dealtDamage);
        tag.func_74757_a("Pickup", pickupAllowed);
        tag.func_74768_a("GroundTicks", groundTicks);
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        inGround = tag.func_74767_n("InGround");
        dealtDamage = tag.func_74767_n("DealtDamage");
        pickupAllowed = tag.func_74767_n("Pickup");
        groundTicks = tag.func_74762_e("GroundTicks");
    }
}
