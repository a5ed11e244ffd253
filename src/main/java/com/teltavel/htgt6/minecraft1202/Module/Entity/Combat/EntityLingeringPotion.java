/*
 * Throws a potion from the thrower's eyes with its own starting velocity and a gravity of 0.05 per
 * tick. When it hits something on the server it fires world event 2002 with the potion's damage
 * value, spawns an EntityLingeringCloud with that same value at its position and dies. A null
 * potion stands in as value 0 for both, and the potion stack is saved and restored as NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.world.World;

/** A thrown lingering potion: it flies like a splash potion and leaves a lingering cloud of its potion where it lands. */
public class EntityLingeringPotion extends EntityThrowable {
    private ItemStack potion;

    public EntityLingeringPotion(World world) {
        super(world);
        func_70105_a(0.25F, 0.25F);
    }

    public EntityLingeringPotion(World world, EntityLivingBase thrower, ItemStack potion) {
        super(world, thrower);
        func_70105_a(0.25F, 0.25F);
        this.potion = potion;
        // Thrown from eye height along the thrower's look, half a block per tick, tilted up by 20 degrees.
        double yaw = Math.toRadians(thrower.field_70177_z), pitch = Math.toRadians(thrower.field_70125_A - 20.0F);
        // Starts 0.1 below the thrower's eye height, facing the way the thrower faces.
        func_70012_b(thrower.field_70165_t, thrower.field_70163_u + thrower.func_70047_e() - 0.1D, thrower.field_70161_v, thrower.field_70177_z, thrower.field_70125_A);
        // Looking level, the 20-degree tilt gives about 0.47 blocks per tick forward and 0.17
        // upward; yaw 0 throws towards +z.
        field_70159_w = -Math.sin(yaw) * Math.cos(pitch) * 0.5D;
        field_70181_x = -Math.sin(pitch) * 0.5D;
        field_70179_y = Math.cos(yaw) * Math.cos(pitch) * 0.5D;
    }

    @Override
    protected float func_70185_h() {
        // Vertical speed lost each tick.
        return 0.05F;
    }

    @Override
    protected void func_70184_a(MovingObjectPosition hit) {
        // The client ignores the hit; the server's removal reaches it.
        if (field_70170_p.field_72995_K) return;
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u), z = MathHelper.func_76128_c(field_70161_v);
        field_70170_p.func_72926_e(2002, x, y, z, potion == null ? 0 : potion.func_77960_j());
        field_70170_p.func_72838_d(new EntityLingeringCloud(field_70170_p, field_70165_t, field_70163_u, field_70161_v, potion == null ? 0 : potion.func_77960_j()));
        func_70106_y();
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Written only for a potion, and a missing tag reads back as null.
        if (potion != null) tag.func_74782_a("Potion", potion.func_77955_b(new NBTTagCompound()));
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        potion = tag.func_74764_b("Potion") ? ItemStack.func_77949_a(tag.func_74775_l("Potion")) : null;
    }
}
