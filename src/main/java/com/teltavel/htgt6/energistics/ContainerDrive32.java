/*
 * Container behind the drive GUI: 32 one-cell drive slots, then 27 main-inventory slots, then 9
 * hotbar slots. Item syncing sends CellNetworkView trimmed copies instead of raw cells. Drive
 * state (occupied count, powered flag, priority and per-slot status) goes out as 36 numbered
 * values, which func_75137_b reassembles on the client. Every slot index below depends on this
 * layout: 0..31 drive, 32..58 main inventory, 59..67 hotbar.
 */
package com.teltavel.htgt6.energistics;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public final class ContainerDrive32 extends Container {
    public final TileDrive32 tile;
    /**
     * These fields hold the last computed state on the server and the received values on the
     * client.
     */
    public int occupied;
    public boolean active;
    public int priority;
    public final int[] status = new int[32];
    /**
     * Holds the last state array sent to each listener, keyed by identity, so only changed values
     * are resent.
     */
    private final Map<ICrafting, int[]> sentState = new IdentityHashMap<ICrafting, int[]>();

    public ContainerDrive32(InventoryPlayer inventory, TileDrive32 drive) {
        tile = drive;
        for (int slot = 0; slot < 32; slot++) {
            // Drive slots form an 8 by 4 grid; slot 31 sits at column 7, row 3, which is x 143, y
            // 76.
            func_75146_a(new Slot(drive, slot, 17 + slot % 8 * 18, 22 + slot / 8 * 18) {
                @Override
                public boolean func_75214_a(ItemStack stack) {
                    // tile is the enclosing container's field, read each time the slot is checked.
                    return tile.func_94041_b(getSlotIndex(), stack);
                }

                @Override
                public int func_75219_a() {
                    return 1;
                }
            });
        }
        for (int row = 0; row < 3; ++row) {
            for (int column = 0; column < 9; ++column) {
                func_75146_a(new Slot(inventory, 9 + row * 9 + column, 8 + column * 18, 139 + row * 18));
            }
        }
        for (int column = 0; column < 9; ++column) {
            func_75146_a(new Slot(inventory, column, 8 + column * 18, 197));
        }
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return tile.canManage(player);
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slotIndex) {
        // Rejects players that fail canManage, and indexes outside the slot list.
        if (!func_75145_c(player) || slotIndex < 0 || slotIndex >= field_75151_b.size()) {
            return null;
        }

        Slot slot = (Slot) field_75151_b.get(slotIndex);
        if (!slot.func_75216_d()) {
            return null;
        }

        ItemStack stack = slot.func_75211_c();
        ItemStack result = stack.func_77946_l();
        if (slotIndex < 32) {
            // Cells leaving the drive go into slots 32 onward, searched from the end because the
            // last argument is true, so the hotbar is tried first.
            if (!func_75135_a(stack, 32, field_75151_b.size(), true)) {
                return null;
            }
        } else {
            // Validity is checked against drive slot 0 only, which assumes every drive slot takes
            // the same items.
            if (!tile.func_94041_b(0, stack)) {
                return null;
            }
            // Drive slots hold one cell each
            for (int driveSlot = 0; driveSlot < 32 && stack.field_77994_a > 0; driveSlot++) {
                Slot target = (Slot) field_75151_b.get(driveSlot);
                if (!target.func_75216_d()) {
                    target.func_75215_d(stack.func_77979_a(1));
                }
            }
            // No empty drive slot took anything, so nothing moved.
            if (stack.field_77994_a == result.field_77994_a) {
                return null;
            }
        }

        if (stack.field_77994_a == 0) {
            slot.func_75215_d(null);
        } else {
            slot.func_75218_e();
        }
        // Runs the slot's pickup hook with what remains of the stack after the move.
        slot.func_82870_a(player, stack);
        return result;
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int button) {
        if (func_75145_c(player) && !player.field_70170_p.field_72995_K && (button == 0 || button == 1)) {
            // Button 0 lowers priority by one and button 1 raises it by one. The sum is computed
            // in long and clamped, so raising Integer.MAX_VALUE leaves it unchanged instead of
            // wrapping.
            long priority = (long) tile.getPriority() + (button == 0 ? -1L : 1L);
            tile.setPriority((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, priority)));
            // Pushes the new priority to listeners straight away.
            func_75142_b();
            return true;
        }
        return false;
    }

    @Override
    public void func_75142_b() {
        for (int slot = 0; slot < field_75151_b.size(); ++slot) {
            // Compares against, and stores, the view rather than the raw stack. Listeners
            // therefore only receive trimmed cells, and a change limited to trimmed-away tags
            // sends nothing.
            ItemStack presented = CellNetworkView.of(((Slot) field_75151_b.get(slot)).func_75211_c());
            if (!ItemStack.func_77989_b((ItemStack) field_75153_a.get(slot), presented)) {
                ItemStack copy = presented == null ? null : presented.func_77946_l();
                field_75153_a.set(slot, copy);
                for (Object listener : field_75149_d) {
                    ((ICrafting) listener).func_71111_a(this, slot, copy);
                }
            }
        }

        int occupiedSlots = 0;
        for (int slot = 0; slot < 32; ++slot) {
            if (tile.func_70301_a(slot) != null) {
                occupiedSlots++;
            }
            // getCellStatus values go out unchanged, one per drive slot.
            status[slot] = tile.getCellStatus(slot);
        }

        occupied = occupiedSlots;
        active = tile.isPowered();
        priority = tile.getPriority();

        // Priority is split into two 16-bit halves since progress bar values are sent as shorts
        int[] state = new int[4 + status.length];
        state[0] = occupied;
        state[1] = active ? 1 : 0;
        state[2] = priority & 0xffff;
        // For example, priority -2 (0xFFFFFFFE) gives state[2] 0xFFFE and state[3] 0xFFFF; the
        // unsigned shift keeps sign bits out of the high half.
        state[3] = priority >>> 16;
        System.arraycopy(status, 0, state, 4, status.length);

        // Forgets listeners that are no longer attached, so their arrays are not kept.
        sentState.keySet().retainAll(field_75149_d);
        for (Object listener : field_75149_d) {
            ICrafting crafting = (ICrafting) listener;
            int[] sent = sentState.get(crafting);
            for (int slot = 0; slot < state.length; ++slot) {
                if (sent == null || sent[slot] != state[slot]) {
                    crafting.func_71112_a(this, slot, state[slot]);
                }
            }
            // A fresh state array is built on every call, so the stored reference is not altered
            // by the next call.
            sentState.put(crafting, state);
        }
    }

    @Override
    public List func_75138_a() {
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        // Used for full resyncs; like func_75142_b, it hands out views instead of raw cells.
        for (Object slot : field_75151_b) {
            stacks.add(CellNetworkView.of(((Slot) slot).func_75211_c()));
        }
        return stacks;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_75137_b(int id, int value) {
        if (id == 0) {
            occupied = value;
        } else if (id == 1) {
            active = value != 0;
        } else if (id == 2) {
            // Masking undoes sign extension: 0xFFFE arriving as -2 is masked back to 0xFFFE before
            // it replaces the low half.
            priority = priority & 0xffff0000 | value & 0xffff;
        } else if (id == 3) {
            // Replaces bits 16..31. Continuing the example, 0xFFFF arriving as -1 shifts to
            // 0xFFFF0000, and with low half 0xFFFE the priority is -2 again.
            priority = priority & 0xffff | value << 16;
        } else if (id >= 4 && id < 36) {
            // Ids 4..35 map to status slots 0..31; any other id is ignored.
            status[id - 4] = value;
        }
    }
}
