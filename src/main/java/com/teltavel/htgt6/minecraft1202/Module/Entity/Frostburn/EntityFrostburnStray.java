package com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn;

import net.minecraft.entity.monster.EntitySkeleton;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Stray: a frozen skeleton that spawns naturally only where it can see the sky. */
public class EntityFrostburnStray extends EntitySkeleton {
    public EntityFrostburnStray(World world) {
        super(world);
    }

    /** The plain monster rule, without the sky requirement; spawners use this one. */
    public boolean canSpawnAsMonster() {
        return super.func_70601_bi();
    }

    @Override
    public boolean func_70601_bi() {
        return canSpawnAsMonster() && field_70170_p.func_72937_j(MathHelper.func_76128_c(field_70165_t),
                MathHelper.func_76128_c(field_70163_u), MathHelper.func_76128_c(field_70161_v));
    }
}
