/*
 * Moves a small projectile one step per update call along a velocity set at construction. It looks
 * for living entities in the path before each move. It removes itself on the first hit, on a
 * collision flag, or once field_70173_aa passes 100. Nothing is written to or read from the tag.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.world.World;

/** Llama spit: flies straight under light gravity and hits the first living entity for 1 damage. */
public class EntityLlamaSpit112 extends Entity {
    private EntityLivingBase owner;

    public EntityLlamaSpit112(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityLlamaSpit112(World world, EntityLivingBase owner, double dx, double dy, double dz, float speed) {
        this(world);
        this.owner = owner;
        // It starts 0.1 below owner.func_70047_e() above the owner's y, at the owner's yaw and
        // zero pitch.
        func_70012_b(owner.field_70165_t, owner.field_70163_u + owner.func_70047_e() - 0.1D, owner.field_70161_v, owner.field_70177_z, 0.0F);
        double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Normalising makes the launch speed equal to speed whatever the length of (dx, dy, dz).
        // For example, (3, 0, 4) at speed 1.5 gives motion (0.9, 0, 1.2). A zero vector leaves
        // motion at zero.
        if (d > 0.0D) { field_70159_w = dx / d * speed; field_70181_x = dy / d * speed; field_70179_y = dz / d * speed; }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        // The box is stretched by the coming motion, so a target is found before the move could
        // carry the spit past it. Only the first non-owner entity in list order is hit.
        for (Object o : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72321_a(field_70159_w, field_70181_x, field_70179_y))) {
            if (o == owner) continue;
            ((EntityLivingBase) o).func_70097_a(new EntityDamageSourceIndirect("thrown", this, owner).func_76349_b(), 1.0F);
            func_70106_y();
            return;
        }
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        // The 0.06 pull is added after the move and before the 0.99 damping, so it first shows in
        // the next call's step.
        field_70181_x -= 0.06D;
        field_70159_w *= 0.99D; field_70181_x *= 0.99D; field_70179_y *= 0.99D;
        if (field_70123_F || field_70124_G || field_70173_aa > 100) func_70106_y();
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) { }

    @Override
    protected void func_70014_b(NBTTagCompound tag) { }
}
