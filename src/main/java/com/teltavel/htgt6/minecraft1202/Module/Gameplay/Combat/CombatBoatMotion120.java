package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatBoat;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityBoat;

/**
 * Called (through CombatBoatMotionASM) after each tick of a vanilla boat. On the server a living
 * vanilla boat gives way to the oak combat boat (variant 0, the one the vanilla boat item places
 * through BoatPlacement120.oak) at its place, facing and motion, with its rider, so it moves by the
 * combat update's boat rules from then on.
 */
public final class CombatBoatMotion120 {
    private CombatBoatMotion120() {
    }

    public static void afterTick(EntityBoat boat) {
        if (boat.field_70170_p == null || boat.field_70170_p.field_72995_K || boat.field_70128_L) return;
        EntityCombatBoat combat = new EntityCombatBoat(boat.field_70170_p, boat.field_70165_t, boat.field_70163_u, boat.field_70161_v, 0);
        combat.field_70177_z = boat.field_70177_z;
        combat.field_70159_w = boat.field_70159_w; combat.field_70181_x = boat.field_70181_x; combat.field_70179_y = boat.field_70179_y;
        if (!boat.field_70170_p.func_72838_d(combat)) return;
        Entity rider = boat.field_70153_n;
        boat.func_70106_y();
        if (rider != null) rider.func_70078_a(combat);
    }
}
