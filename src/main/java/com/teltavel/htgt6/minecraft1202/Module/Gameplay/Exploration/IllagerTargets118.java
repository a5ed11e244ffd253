/*
 * Filters entities for targeting: any entity that is not a villager passes allowed, while an
 * EntityVillager passes only when func_70631_g_ returns false.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration;

import net.minecraft.command.IEntitySelector;
import net.minecraft.entity.Entity;
import net.minecraft.entity.passive.EntityVillager;

public final class IllagerTargets118 {
    public static boolean allowed(Entity target) {
        return !(target instanceof EntityVillager) || !((EntityVillager) target).func_70631_g_();
    }

    /**
     * Accepts only EntityVillager instances for which allowed holds, so villagers whose
     * func_70631_g_ returns true are excluded.
     */
    public static final IEntitySelector ADULT_VILLAGERS = new IEntitySelector() {
        @Override
        public boolean func_82704_a(Entity entity) {
            return entity instanceof EntityVillager
                    && IllagerTargets118.allowed(entity);
        }
    };

    private IllagerTargets118() {
    }
}
