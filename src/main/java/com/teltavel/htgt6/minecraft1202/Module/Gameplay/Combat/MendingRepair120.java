package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.item.ItemStack;

/**
 * 1.20.2 Mending: an orb's XP repairs two durability points per XP. The capacity is fixed from the
 * orb's starting value; each repair picks a random damaged candidate and costs half the points
 * repaired, rounded down, until the XP or the damaged items run out.
 */
public final class MendingRepair120 {
    private MendingRepair120() {}

    /** Returns the XP that is left for the player. */
    public static int repair(List<ItemStack> candidates, int xp, Random random) {
        int capacity = xp * 2;
        List<ItemStack> damaged = new ArrayList<ItemStack>();
        for (ItemStack stack : candidates) if (stack != null && stack.func_77960_j() > 0) damaged.add(stack);
        while (xp > 0 && !damaged.isEmpty()) {
            ItemStack stack = damaged.remove(random.nextInt(damaged.size()));
            int points = Math.min(capacity, stack.func_77960_j());
            stack.func_77964_b(stack.func_77960_j() - points);
            xp = Math.max(0, xp - points / 2);
            if (stack.func_77960_j() > 0) damaged.add(stack);
        }
        return xp;
    }
}
