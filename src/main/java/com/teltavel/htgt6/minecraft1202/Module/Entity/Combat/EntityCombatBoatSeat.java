package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Invisible anchor for a boat's second passenger: it rides along behind the boat's own seat and
 * disappears when the boat is gone or its passenger has left.
 */
public class EntityCombatBoatSeat extends Entity {
    private EntityCombatBoat boat;

    public EntityCombatBoatSeat(World world) {
        super(world);
        func_70105_a(0.5F, 0.1F);
    }

    public EntityCombatBoatSeat(World world, EntityCombatBoat boat) {
        this(world);
        this.boat = boat;
        follow();
    }

    public EntityCombatBoat getBoat() { return boat; }

    /** 0.6 blocks behind the boat's centre along its yaw, raised to the boat's seat height. */
    private void follow() {
        double yaw = Math.toRadians(boat.field_70177_z);
        func_70012_b(boat.field_70165_t + Math.sin(yaw) * 0.6D, boat.field_70163_u + boat.func_70042_X(), boat.field_70161_v - Math.cos(yaw) * 0.6D, boat.field_70177_z, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        if (boat == null || boat.field_70128_L || field_70153_n == null) { func_70106_y(); return; }
        follow();
        func_70043_V();
    }

    @Override
    public double func_70042_X() { return 0.0D; }

    @Override
    protected void func_70088_a() { }

    @Override
    protected void func_70037_a(NBTTagCompound tag) { }

    @Override
    protected void func_70014_b(NBTTagCompound tag) { }
}
