/*
 * A zombie flagged as a villager through func_82229_g(true), whose profession is an integer in
 * watcher slot 24 so clients can see it and which is saved under "Profession". It starts as 0
 * until setProfession or loading from NBT sets it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** Zombie villager that keeps the profession of the villager it was. */
public class EntityCombatZombieVillager extends EntityZombie {
    /**
     * Must not clash with the slots EntityZombie registers.
     */
    public static final int PROFESSION_WATCHER = 24;

    public EntityCombatZombieVillager(World world) {
        super(world);
        func_82229_g(true);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(PROFESSION_WATCHER, 0);
    }

    public int getProfession() { return field_70180_af.func_75679_c(PROFESSION_WATCHER); }

    public void setProfession(int profession) { field_70180_af.func_75692_b(PROFESSION_WATCHER, profession); }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Profession", getProfession());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        setProfession(tag.func_74762_e("Profession"));
    }
}
