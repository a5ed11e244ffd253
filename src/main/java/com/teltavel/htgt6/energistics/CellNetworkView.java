/*
 * Builds reduced copies of storage-cell stacks for sending instead of full cell data. Each copy
 * keeps only a marker flag, the ic and it counters, optional power and mode, and a display name of
 * at most 128 characters. of() returns the input itself when there is nothing to trim, so callers
 * can test identity to learn whether a stack is a summarised cell. isView detects the marker, and
 * rejectCreative combines both checks to refuse creative-inventory packets that involve views or
 * cells.
 */
package com.teltavel.htgt6.energistics;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.client.C10PacketCreativeInventoryAction;

public final class CellNetworkView {
    public static final String MARKER = "htgt6:cell_view";

    private CellNetworkView() {
    }

    // Returns a trimmed copy of a storage cell carrying only summary tags, for sending to clients
    public static ItemStack of(ItemStack stack) {
        if (stack == null || stack.func_77978_p() == null || !isAECell(stack)) {
            return stack;
        }

        NBTTagCompound source = stack.func_77978_p();
        // A cell with both counters zero and no marker is returned as is; a stack already carrying
        // the marker is still rebuilt, which strips any extra tags.
        if (source.func_74763_f("ic") == 0L && source.func_74765_d("it") == 0 && !source.func_74767_n(MARKER)) {
            return stack;
        }

        ItemStack view = new ItemStack(stack.func_77973_b(), stack.field_77994_a, stack.func_77960_j());
        NBTTagCompound target = new NBTTagCompound();
        target.func_74757_a(MARKER, true);
        target.func_74772_a("ic", source.func_74763_f("ic"));
        target.func_74777_a("it", source.func_74765_d("it"));

        if (source.func_74764_b("power")) {
            target.func_74780_a("power", source.func_74769_h("power"));
        }
        if (source.func_74764_b("mode")) {
            target.func_74768_a("mode", source.func_74762_e("mode"));
        }

        // A missing display compound yields an empty name here, so no display tag is added.
        String name = source.func_74775_l("display").func_74779_i("Name");
        if (!name.isEmpty()) {
            NBTTagCompound display = new NBTTagCompound();
            // For example, a 200-character name is cut to its first 128 characters.
            display.func_74778_a("Name", name.substring(0, Math.min(128, name.length())));
            target.func_74782_a("display", display);
        }

        view.func_77982_d(target);
        return view;
    }

    private static boolean isAECell(ItemStack stack) {
        // Walks the item's class and every superclass, comparing class names as strings.
        // Subclasses of the three named cell types therefore also count, and none of those classes
        // has to be loaded.
        for (Class<?> type = stack.func_77973_b().getClass(); type != null; type = type.getSuperclass()) {
            if (type.getName().equals("appeng.items.storage.ItemBasicStorageCell")
                    || type.getName().equals("com.teltavel.htgt6.energistics.storage.ItemHighTierFluidCell")
                    || type.getName().equals("extracells.item.ItemStoragePhysical")) {
                return true;
            }
        }
        return false;
    }

    public static boolean sameForClick(ItemStack first, ItemStack second) {
        // Compares the trimmed forms, so two cells that differ only in tags of() drops compare
        // equal.
        return ItemStack.func_77989_b(of(first), of(second));
    }

    public static boolean isView(ItemStack stack) {
        return stack != null && stack.func_77942_o() && stack.func_77978_p().func_74767_n(MARKER);
    }

    // Refuses creative actions that would place a view stack or overwrite a cell, and resyncs the player
    public static boolean rejectCreative(NetHandlerPlayServer handler, C10PacketCreativeInventoryAction packet) {
        int slot = packet.func_149627_c();
        EntityPlayerMP player = handler.field_147369_b;
        // Slot 0 and out-of-range indexes give null, which of() returns unchanged, so only the
        // view check can reject those.
        ItemStack current = slot >= 1 && slot < player.field_71069_bz.field_75151_b.size()
                ? player.field_71069_bz.func_75139_a(slot).func_75211_c()
                : null;
        // of(current) differs from current only when the slot holds a cell with summary data. On
        // rejection the player's container contents are resent and func_71113_k is called, and
        // true reports the rejection.
        if (isView(packet.func_149625_d()) || of(current) != current) {
            player.func_71110_a(player.field_71069_bz, player.field_71069_bz.func_75138_a());
            player.func_71113_k();
            return true;
        }
        return false;
    }
}
