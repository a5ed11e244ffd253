/*
 * Sends an allay that already carries a stack after the nearest dropped item it may collect,
 * within 32 blocks and only while the mobGriefing rule is on. The item is chosen in func_75250_a
 * and checked again by func_75253_b each tick. func_75246_d flies toward it and removes from the
 * ground stack whatever count collect accepts.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import java.util.List;

import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;

public final class EntityAIAllayCollect120 extends EntityAIBase {
    public static final double SEARCH_RANGE = 32.0D;

    private final EntityAllay120 allay;
    private EntityItem target;

    public EntityAIAllayCollect120(EntityAllay120 allay) {
        this.allay = allay;
        // Mutex bit 1 stops this task from running alongside other tasks that claim the same bit.
        func_75248_a(1);
    }

    public boolean func_75250_a() {
        target = null;
        ItemStack carried = allay.getCarriedStack();
        // The task never starts while the allay's carried stack is null.
        if (carried == null
                || !allay.field_70170_p.func_82736_K().func_82766_b("mobGriefing")) {
            return false;
        }
        double range = SEARCH_RANGE;
        // The box reaches 32 blocks each way; the squared-distance test below trims that cube to a
        // sphere.
        List<?> items = allay.field_70170_p.func_72872_a(EntityItem.class, allay.field_70121_D.func_72314_b(range, range, range));
        double best = Double.MAX_VALUE;
        for (Object raw : items) {
            EntityItem item = (EntityItem) raw;
            ItemStack stack = item.func_92059_d();
            // Skips dead items and items still under a pickup delay.
            if (!item.field_70128_L && item.field_145804_b <= 0 && allay.canCollect(stack)) {
                double distance = allay.func_70068_e(item);
                if (distance <= range * range && distance < best) {
                    best = distance;
                    target = item;
                }
            }
        }
        return target != null;
    }

    public boolean func_75253_b() {
        return target != null
                && !target.field_70128_L
                && target.field_145804_b <= 0
                && allay.canCollect(target.func_92059_d())
                && allay.func_70068_e(target) <= SEARCH_RANGE * SEARCH_RANGE
                && allay.field_70170_p.func_82736_K().func_82766_b("mobGriefing");
    }

    public void func_75246_d() {
        if (!func_75253_b()) {
            return;
        }
        allay.flyToward(target.field_70165_t, target.field_70163_u + 0.2D, target.field_70161_v, 0.07D);
        // Above a squared distance of 2 (about 1.41 blocks), the allay keeps flying.
        if (allay.func_70068_e(target) > 2.0D) {
            return;
        }
        ItemStack found = target.func_92059_d();
        int accepted = allay.collect(found);
        if (accepted <= 0) {
            return;
        }
        // Removes only the count collect accepted. An emptied item entity is killed; otherwise the
        // reduced stack is set back on it.
        found.field_77994_a -= accepted;
        if (found.field_77994_a <= 0) target.func_70106_y(); else target.func_92058_a(found);
    }

    public void func_75251_c() {
        target = null;
    }
}
