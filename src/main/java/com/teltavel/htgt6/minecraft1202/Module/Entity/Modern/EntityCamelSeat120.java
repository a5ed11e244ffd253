package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.entity.Entity;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Invisible anchor for a camel's second rider: it keeps to the camel's back half and disappears
 * when the camel is gone or its rider has left.
 */
public class EntityCamelSeat120 extends Entity {
    private EntityCamel120 camel;

    public EntityCamelSeat120(World world) {
        super(world);
        func_70105_a(0.5F, 0.1F);
    }

    public EntityCamelSeat120(World world, EntityCamel120 camel) {
        this(world);
        this.camel = camel;
        follow();
    }

    /** 0.5 blocks behind the camel's centre along its yaw, raised to the camel's seat height. */
    private void follow() {
        double yaw = Math.toRadians(camel.field_70177_z);
        func_70012_b(camel.field_70165_t + Math.sin(yaw) * 0.5D, camel.field_70163_u + camel.func_70042_X(), camel.field_70161_v - Math.cos(yaw) * 0.5D, camel.field_70177_z, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        if (camel == null || camel.field_70128_L || field_70153_n == null) { func_70106_y(); return; }
        follow();
        func_70043_V();
    }

    @Override
    public double func_70042_X() { return 0.0D; }

    @Override
    protected void func_70037_a(NBTTagCompound tag) { }

    @Override
    protected void func_70014_b(NBTTagCompound tag) { }
}
