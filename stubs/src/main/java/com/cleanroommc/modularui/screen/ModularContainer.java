// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.value.sync.GuiSyncManager;

/** The container of an open ModularUI: it holds the UI's sync manager, on each side its own. */
public class ModularContainer extends net.minecraft.inventory.Container {
    public final GuiSyncManager syncManager;

    public ModularContainer(GuiSyncManager syncManager) {
        this.syncManager = syncManager;
    }

    /** The container of a panel: a game slot for each item slot widget in it, in the panel's order, at its place in the panel. */
    public ModularContainer(GuiSyncManager syncManager, ModularPanel panel) {
        this(syncManager);
        addSlots(panel, 0, 0);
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

    @Override
    public boolean func_75145_c(net.minecraft.entity.player.EntityPlayer player) {
        return true;
    }
}
