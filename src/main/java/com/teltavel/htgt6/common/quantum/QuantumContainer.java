/*
 * Container for the quantum store GUI, holding the five store slots followed by 27 main inventory
 * slots and 9 hotbar slots. Button ids 0 to 4 toggle the store's modes. Id 5 on a tank passes one
 * carried item through GatewayTankInventory.process and puts the result back on the player.
 * Shift-click sends store slots to the player inventory. Player items go to the first store slot
 * that takes them: front input, then overflow or void, then auto.
 */
package com.teltavel.htgt6.common.quantum;

import com.teltavel.htgt6.common.multiblock.gateway.GatewayTankInventory;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public final class QuantumContainer extends Container {
    public static final int GUI = 45;
    public final QuantumStore store;

    public QuantumContainer(InventoryPlayer inventory, QuantumStore store) {
        this.store = store;
        // Positions are indexed by store slot number 0 to 4.
        int[] xs = {8, 8, 134, 152, 134}, ys = {18, 48, 48, 48, 66};
        for (int i = 0; i < xs.length; i++) {
            final int slot = i;
            func_75146_a(new Slot(store, i, xs[i], ys[i]) {
                @Override
                public boolean func_75214_a(ItemStack stack) {return store.func_94041_b(slot, stack);}

                @Override
                public int func_75219_a() {return slot >= 2 ? 1 : 64;}
            });
        }
        for (int y = 0; y < 3; y++) {
            // Main inventory indices 9 to 35 in three rows, then hotbar 0 to 8 below at y 142.
            for (int x = 0; x < 9; x++) func_75146_a(new Slot(inventory, 9 + y * 9 + x, 8 + x * 18, 84 + y * 18));
        }
        for (int x = 0; x < 9; x++) func_75146_a(new Slot(inventory, x, 8 + x * 18, 142));
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {return store.func_70300_a(player);}

    @Override
    public boolean func_75140_a(EntityPlayer player, int id) {
        if (!func_75145_c(player)) return false;
        if (id == 5 && store instanceof QuantumTank) {
            ItemStack carried = player.field_71071_by.func_70445_o();
            if (carried == null) return false;
            // A two-slot scratch inventory: slot 0 receives a one-count copy of the carried item,
            // and the processed result is read from slot 1.
            InventoryBasic tank = new InventoryBasic("container", false, 2);
            ItemStack before = carried.func_77946_l();
            before.field_77994_a = 1;
            tank.func_70299_a(0, before);
            QuantumTank target = (QuantumTank) store;
            // Tries the true variant first, then false; if neither succeeds, nothing on the player
            // changes.
            if (!GatewayTankInventory.process(tank, target, true) && !GatewayTankInventory.process(tank, target, false)) return false;
            ItemStack after = tank.func_70301_a(1);
            // The carried stack loses one item. If it empties, the result replaces it on the
            // cursor; otherwise the result goes into the inventory, or is dropped if that fails.
            if (--carried.field_77994_a == 0) player.field_71071_by.func_70437_b(after);
            else if (!player.field_71071_by.func_70441_a(after)) player.func_71019_a(after, false);
            if (player instanceof EntityPlayerMP) {
                ((EntityPlayerMP) player).func_71113_k();
            }
            return true;
        }
        // Ids outside 0 to 4 are rejected here, before toggle.
        if (id < 0 || id > 4) return false;
        store.toggle(id);
        return true;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = func_75139_a(index);
        if (!slot.func_75216_d() || !slot.func_82869_a(player)) return null;
        ItemStack stack = slot.func_75211_c(), before = stack.func_77946_l();
        // Store slots move into the whole player range; player slots try store slots in a fixed
        // order.
        if (index < store.func_70302_i_()) {
            if (!func_75135_a(stack, store.func_70302_i_(), field_75151_b.size(), true)) return null;
        } else if (store.func_94041_b(QuantumStore.FRONT_INPUT, stack) && store.slots[QuantumStore.FRONT_INPUT] == null) {
            func_75139_a(QuantumStore.FRONT_INPUT).func_75215_d(stack.func_77979_a(1));
        } else if (store.func_94041_b(QuantumStore.OVERFLOW, stack) && (store.slots[QuantumStore.OVERFLOW] == null || store.slots[QuantumStore.VOID] == null)) {
            func_75139_a(store.slots[QuantumStore.OVERFLOW] == null ? QuantumStore.OVERFLOW : QuantumStore.VOID).func_75215_d(stack.func_77979_a(1));
        } else if (!store.func_94041_b(QuantumStore.AUTO, stack) || !func_75135_a(stack, QuantumStore.AUTO, 1, false)) return null;
        if (stack.field_77994_a == 0) slot.func_75215_d(null);
        else slot.func_75218_e();
        slot.func_82870_a(player, stack);
        return before;
    }
}
