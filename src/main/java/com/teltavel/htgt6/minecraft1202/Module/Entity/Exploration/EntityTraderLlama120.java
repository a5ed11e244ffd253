package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * A wandering trader's llama: it leaves with its trader, vanishing when its despawn delay runs out unless it is
 * tamed, leashed or carries a rider.
 */
public class EntityTraderLlama120 extends EntityLlama112 {
    /** Ticks left before it leaves; 0 (a llama not brought by a trader) never leaves. */
    private int despawnDelay;

    public EntityTraderLlama120(World world) {
        super(world);
    }

    public int getDespawnDelay() { return despawnDelay; }
    public void setDespawnDelay(int delay) { despawnDelay = delay; }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K || despawnDelay <= 0 || isTamed() || field_70153_n != null || func_110167_bD()) return;
        if (--despawnDelay == 0) func_70106_y();
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("DespawnDelay", despawnDelay);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        if (tag.func_74764_b("DespawnDelay")) despawnDelay = tag.func_74762_e("DespawnDelay");
    }
}
