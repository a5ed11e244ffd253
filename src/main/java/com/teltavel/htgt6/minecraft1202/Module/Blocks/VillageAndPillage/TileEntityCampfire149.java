/*
 * Keeps up to four single items, each with a tick counter, and advances them in func_145845_h only
 * while the world is set and field_72995_K is false. insert fills the first empty slot. Each tick,
 * every slot cooks or cools depending on BlockCampfire149.lit, and a slot that finishes spawns the
 * result from CampfireRecipes149 and empties. NBT stores only the occupied slots, each with its
 * index and counter.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.CampfireRecipes149;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;

/**
 * Four cooking slots of a campfire. While the campfire is lit each item cooks for 30 seconds and
 * then pops out as its cooked form.
 */
public final class TileEntityCampfire149 extends TileEntity {
    public static final int SLOTS = 4;
    public static final int COOK_TICKS = 600;
    /**
     * Parallel arrays indexed by slot; progress[i] only matters while items[i] is non-null.
     */
    private final ItemStack[] items = new ItemStack[SLOTS];
    private final int[] progress = new int[SLOTS];

    /** Puts one of the stack on the first free slot; creative players keep their item. */
    public boolean insert(ItemStack stack, boolean creative) {
        // Items without a campfire recipe are refused before any slot is touched.
        if (stack == null || stack.field_77994_a <= 0 || CampfireRecipes149.result(stack) == null) return false;
        for (int i = 0; i < SLOTS; i++) {
            if (items[i] != null) continue;
            items[i] = stack.func_77946_l();
            // The copy is forced to a count of 1, so a stack of 16 fills one slot and drops to 15.
            items[i].field_77994_a = 1;
            progress[i] = 0;
            // Creative callers get the slot filled without their stack shrinking.
            if (!creative) stack.field_77994_a--;
            func_70296_d();
            return true;
        }
        // With all four slots full, the method returns false and leaves the stack untouched.
        return false;
    }

    /** Drops every item still on the fire, raw. */
    public void dropContents() {
        for (int i = 0; i < SLOTS; i++) {
            // Items spawn only with a world present and field_72995_K false, but the slots are
            // cleared in every case.
            if (items[i] != null && field_145850_b != null && !field_145850_b.field_72995_K)
                field_145850_b.func_72838_d(new EntityItem(field_145850_b, field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D, items[i]));
            items[i] = null;
            progress[i] = 0;
        }
    }

    @Override
    public void func_145845_h() {
        if (field_145850_b == null || field_145850_b.field_72995_K) return;
        boolean lit = BlockCampfire149.lit(field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e));
        boolean changed = false;
        for (int i = 0; i < SLOTS; i++) {
            if (items[i] == null) continue;
            if (!lit) {
                // An unlit fire takes each slot's progress back by 2 per tick, floored at 0; e.g.
                // 5 drops to 3, then 1, then 0.
                if (progress[i] > 0) { progress[i] = Math.max(0, progress[i] - 2); changed = true; }
                continue;
            }
            // Pre-increment: a slot finishes on the tick its counter reaches 600. At 20 ticks per
            // second, that is the 30 seconds of cooking.
            if (++progress[i] < COOK_TICKS) continue;
            ItemStack cooked = CampfireRecipes149.result(items[i]);
            // A null result still clears the slot, so the item is used up with no output.
            if (cooked != null)
                field_145850_b.func_72838_d(new EntityItem(field_145850_b, field_145851_c + 0.5D, field_145848_d + 1.0D, field_145849_e + 0.5D, cooked));
            items[i] = null;
            progress[i] = 0;
            changed = true;
        }
        // Marks the tile entity changed at most once per tick, and only when some slot finished or
        // cooled; ordinary cooking increments do not set changed.
        if (changed) func_70296_d();
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < SLOTS; i++) {
            if (items[i] == null) continue;
            NBTTagCompound slot = items[i].func_77955_b(new NBTTagCompound());
            slot.func_74774_a("Slot", (byte) i);
            slot.func_74768_a("CookTime", progress[i]);
            list.func_74742_a(slot);
        }
        tag.func_74782_a("Items", list);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        NBTTagList list = tag.func_150295_c("Items", 10);
        // Clears every slot first, so slots missing from the tag load empty instead of keeping old
        // items.
        for (int i = 0; i < SLOTS; i++) { items[i] = null; progress[i] = 0; }
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound slot = list.func_150305_b(i);
            int s = slot.func_74771_c("Slot");
            // Slot bytes outside 0..3 are skipped rather than causing an index error.
            if (s < 0 || s >= SLOTS) continue;
            items[s] = ItemStack.func_77949_a(slot);
            progress[s] = slot.func_74762_e("CookTime");
        }
    }
}
