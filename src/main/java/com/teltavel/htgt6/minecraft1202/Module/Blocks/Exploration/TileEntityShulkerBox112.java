/*
 * Holds the box's slots on the chest tile it extends and animates a lid. Opening and closing
 * change a viewer count and send it as block event 1, whose handler overwrites the count, so
 * clients follow the server. Each tick moves progress 0.1 toward 1 while viewed or toward 0
 * otherwise, keeping the last value for interpolation. writeItems and readItems convert any
 * inventory to and from an Items list of slot-tagged stacks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Exploration;

import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntityChest;

/** A shulker box's 27 slots and its lid, which opens over ten ticks while someone looks inside. */
public final class TileEntityShulkerBox112 extends TileEntityChest {
    /**
     * Replaced wholesale by each event 1, not incremented, on the receiving side.
     */
    private int viewers;
    private float progress, previous;

    /**
     * Linear blend of the last two ticks; for example, previous 0.3, progress 0.4 and partialTicks
     * 0.5 give 0.35.
     */
    public float getProgress(float partialTicks) { return previous + (progress - previous) * partialTicks; }

    @Override public String func_145825_b() { return "container.exploration_shulker_box"; }
    @Override public void func_70295_k_() { viewers++; field_145850_b.func_147452_c(field_145851_c, field_145848_d, field_145849_e, func_145838_q(), 1, viewers); }
    /**
     * Never goes below zero, even on a close with no matching open.
     */
    @Override public void func_70305_f() { if (viewers > 0) viewers--; field_145850_b.func_147452_c(field_145851_c, field_145848_d, field_145849_e, func_145838_q(), 1, viewers); }
    @Override public boolean func_145842_c(int id, int value) { if (id != 1) return super.func_145842_c(id, value); viewers = value; return true; }

    @Override
    public void func_145845_h() {
        previous = progress;
        // Clamped to 0..1, so from closed the lid needs about ten ticks with a viewer to open
        // fully.
        progress = viewers > 0 ? Math.min(1.0F, progress + 0.1F) : Math.max(0.0F, progress - 0.1F);
    }

    /** The slots in the chest's own "Items" format, for the BlockEntityTag of a dropped box. */
    public static void writeItems(IInventory inventory, NBTTagCompound tag) {
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            // Empty slots are skipped, so the list can be shorter than the inventory.
            if (inventory.func_70301_a(i) == null) continue;
            NBTTagCompound slot = inventory.func_70301_a(i).func_77955_b(new NBTTagCompound());
            // Stored as a byte; readItems masks it with 255 to get back 0..255.
            slot.func_74774_a("Slot", (byte) i);
            list.func_74742_a(slot);
        }
        tag.func_74782_a("Items", list);
    }

    public static void readItems(IInventory inventory, NBTTagCompound tag) {
        NBTTagList list = tag.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound slot = list.func_150305_b(i);
            int s = slot.func_74771_c("Slot") & 255;
            // Indices past the inventory size are dropped. Slots missing from the list keep
            // whatever stack they already held.
            if (s < inventory.func_70302_i_()) inventory.func_70299_a(s, ItemStack.func_77949_a(slot));
        }
    }
}
