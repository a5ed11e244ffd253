/*
 * Runs a one-shot area bite. Each update call counts warmup down, and the call that brings it to
 * zero damages nearby living entities once. A second counter, life, then removes the entity. Only
 * warmup is written to and read from the tag, so life and caster are not kept across a save.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.world.World;

/**
 * Evoker fangs: after their warm-up they snap once, biting every living entity they touch except
 * their caster for 6 magic damage, and vanish 22 ticks later.
 */
public class EntityEvokerFangs112 extends Entity {
    public static final int LIFE_AFTER_BITE = 22;
    public static final float DAMAGE = 6.0F;
    private int warmup;
    private int life;
    private EntityLivingBase caster;

    public EntityEvokerFangs112(World world) {
        super(world);
        func_70105_a(0.5F, 0.8F);
    }

    public EntityEvokerFangs112(World world, double x, double y, double z, float yaw, int warmup, EntityLivingBase caster) {
        this(world);
        this.warmup = warmup;
        this.caster = caster;
        func_70012_b(x, y, z, yaw, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        // The pre-decrement means a warmup of 5 bites on the fifth call.
        if (--warmup == 0) bite();
        // life only counts once warmup is negative, which is from the call after the bite. It
        // passes LIFE_AFTER_BITE on the 23rd such call, and that is when func_70106_y runs.
        if (warmup < 0 && ++life > LIFE_AFTER_BITE) func_70106_y();
    }

    private void bite() {
        // The query box is field_70121_D adjusted by 0.2 on x and z and none on y, so any number
        // of entities can be hit in the one bite.
        for (Object o : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(0.2D, 0.0D, 0.2D))) {
            EntityLivingBase target = (EntityLivingBase) o;
            // The caster and entities for which func_70089_S is false are skipped.
            if (target == caster || !target.func_70089_S()) continue;
            // The damage source names this entity as the direct source and caster as the indirect
            // one.
            target.func_70097_a(new EntityDamageSourceIndirect("indirectMagic", this, caster).func_76351_m(), DAMAGE);
        }
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) { warmup = tag.func_74762_e("Warmup"); }

    @Override
    protected void func_70014_b(NBTTagCompound tag) { tag.func_74768_a("Warmup", warmup); }
}
