// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.value.sync.GuiSyncManager;

/** The container of an open ModularUI: it holds the UI's sync manager, on each side its own. */
public class ModularContainer extends net.minecraft.inventory.Container {
    public final GuiSyncManager syncManager;

    public ModularContainer(GuiSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    /**
     * The container of a panel: a game slot for each item slot widget in it, in the panel's order, at its place in the panel;
     * then one for each item slot registered on the sync manager, placed where a widget shows it.
     */
    public ModularContainer(GuiSyncManager syncManager, ModularPanel panel) {
        this(syncManager);
        addSlots(panel, 0, 0);
        for (com.cleanroommc.modularui.widgets.slot.ModularSlot slot : syncManager.getItemSlots()) func_75146_a(slot.createSlot(0, 0));
    }

    private void addSlots(com.cleanroommc.modularui.widget.Widget<?> widget, int x, int y) {
        x += widget.getArea().x;
        y += widget.getArea().y;
        if (widget instanceof com.cleanroommc.modularui.widgets.ItemSlot item) {
            if (item.getPlayerIndex() >= 0) func_75146_a(new net.minecraft.inventory.Slot(syncManager.player.field_71071_by, item.getPlayerIndex(), x + 1, y + 1));
            else if (item.getSlot() != null) func_75146_a(item.getSlot().createSlot(x + 1, y + 1));
        }
        if (widget instanceof com.cleanroommc.modularui.widget.ParentWidget<?> parent) for (com.cleanroommc.modularui.widget.Widget<?> child : parent.getChildren()) addSlots(child, x, y);
    }

    /** The slots' changes, then the UI's synced values, go out. */
    @Override
    public void func_75142_b() {
        super.func_75142_b();
        syncManager.detectAndSendChanges();
    }

    /**
     * A shift-click: a stack of the player's inventory goes into the screen's own slots (each in a slot group: a registered
     * one, or one of its own), a stack of those into the player's inventory; in the slots' order, first onto equal stacks,
     * then into empty slots, as far as each slot takes it. Returns the stack as it was, or null when nothing moved.
     */
    @Override
    public net.minecraft.item.ItemStack func_82846_b(net.minecraft.entity.player.EntityPlayer player, int index) {
        net.minecraft.inventory.Slot from = index < field_75151_b.size() ? field_75151_b.get(index) : null;
        if (from == null || !from.func_75216_d() || !from.func_82869_a(player)) return null;
        boolean fromPlayer = from.field_75224_c instanceof net.minecraft.entity.player.InventoryPlayer;
        net.minecraft.item.ItemStack before = from.func_75211_c().func_77946_l();
        int left = before.field_77994_a;
        for (int pass = 0; pass < 2; pass++) {
            for (net.minecraft.inventory.Slot to : field_75151_b) {
                net.minecraft.item.ItemStack there = to.func_75211_c();
                if (left == 0 || (to.field_75224_c instanceof net.minecraft.entity.player.InventoryPlayer) == fromPlayer || !to.func_75214_a(before)) continue;
                if (pass == 0 ? there == null || !there.func_77969_a(before) || !net.minecraft.item.ItemStack.func_77970_a(there, before) : there != null) continue;
                int move = Math.min(left, Math.min(to.func_75219_a(), before.func_77976_d()) - (there == null ? 0 : there.field_77994_a));
                if (move <= 0) continue;
                net.minecraft.item.ItemStack put = before.func_77946_l();
                put.field_77994_a = move + (there == null ? 0 : there.field_77994_a);
                to.func_75215_d(put);
                left -= move;
            }
        }
        if (left == before.field_77994_a) return null;
        from.func_75209_a(before.field_77994_a - left);
        from.func_75218_e();
        return before;
    }

    @Override
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer player) {
        return true;
    }
}
