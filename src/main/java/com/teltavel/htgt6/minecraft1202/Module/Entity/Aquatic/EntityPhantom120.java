/*
 * Runs a hostile flyer's steering on the server each living tick. It fixes an anchor on its first
 * tick and catches fire when the world check and the sky check both pass. It then steers toward a
 * point on a 10-block circle around the anchor, or toward the nearest eligible player within 64
 * blocks once its swoop countdown runs out. The anchor and its set flag are saved; the countdown
 * and circle angle are not, so after a reload the countdown starts again at 100.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import net.minecraft.entity.EntityFlying;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Phantom: circles high above its anchor and swoops at the nearest survival player; it burns in
 * daylight under open sky.
 */
public class EntityPhantom120 extends EntityFlying implements IMob {
    private double anchorX, anchorY, anchorZ;
    private boolean anchored;
    private int swoopCooldown = 100;
    private float circleAngle;

    public EntityPhantom120(World world) {
        super(world);
        func_70105_a(0.9F, 0.5F);
        field_70728_aV = 5;
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        // The first anchor sits 5 blocks above where the phantom first ticks; later ticks that
        // have a target move it to 20 blocks above that player.
        if (!anchored) { anchorX = field_70165_t; anchorY = field_70163_u + 5.0D; anchorZ = field_70161_v; anchored = true; }
        if (field_70170_p.func_72935_r() && field_70170_p.func_72937_j(MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v)))
            func_70015_d(8);
        EntityPlayer target = field_70170_p.func_72890_a(this, 64.0D);
        // A player whose field_71075_bZ.field_75098_d is true is dropped, so the phantom circles
        // as if no one were near.
        if (target != null && target.field_71075_bZ.field_75098_d) target = null;
        double goalX, goalY, goalZ;
        // The countdown only drops while a target exists. Once it reaches zero the phantom heads
        // for the target's mid-height every tick until its box, grown by 0.2, touches the target.
        // That deals 6 damage and resets the countdown to 100–199.
        if (target != null && --swoopCooldown <= 0) {
            goalX = target.field_70165_t; goalY = target.field_70163_u + target.field_70131_O * 0.5D; goalZ = target.field_70161_v;
            if (field_70121_D.func_72314_b(0.2D, 0.2D, 0.2D).func_72326_a(target.field_70121_D)) {
                target.func_70097_a(DamageSource.func_76358_a(this), 6.0F);
                swoopCooldown = 100 + field_70146_Z.nextInt(100);
            }
        } else {
            if (target != null) { anchorX = target.field_70165_t; anchorY = target.field_70163_u + 20.0D; anchorZ = target.field_70161_v; }
            circleAngle += 0.05F;
            goalX = anchorX + Math.cos(circleAngle) * 10.0D; goalY = anchorY; goalZ = anchorZ + Math.sin(circleAngle) * 10.0D;
        }
        double dx = goalX - field_70165_t, dy = goalY - field_70163_u, dz = goalZ - field_70161_v;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Within 0.1 blocks of the goal the motion is left as it is, which also avoids dividing by
        // a near-zero length.
        if (length > 0.1D) {
            // Each motion component eases 10% per tick toward a speed of 0.3 along the unit vector
            // to the goal; e.g. from rest with the goal straight along +x, x motion goes 0.03,
            // then 0.057.
            field_70159_w += (dx / length * 0.3D - field_70159_w) * 0.1D;
            field_70181_x += (dy / length * 0.3D - field_70181_x) * 0.1D;
            field_70179_y += (dz / length * 0.3D - field_70179_y) * 0.1D;
            // Yaw is recomputed from the new horizontal motion so the body faces where it flies.
            field_70177_z = (float) Math.toDegrees(-Math.atan2(field_70159_w, field_70179_y));
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Anchored", anchored);
        tag.func_74780_a("AX", anchorX); tag.func_74780_a("AY", anchorY); tag.func_74780_a("AZ", anchorZ);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A tag without these keys reads false and zeros, so the anchor is taken again at the
        // current position on the next tick.
        anchored = tag.func_74767_n("Anchored");
        anchorX = tag.func_74769_h("AX"); anchorY = tag.func_74769_h("AY"); anchorZ = tag.func_74769_h("AZ");
    }
}
