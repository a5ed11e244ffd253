// Stand-in for ModularUI (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.slot.ModularSlot;

public class ItemSlot extends Widget<ItemSlot> {
    private ModularSlot slot;
    /** For a slot of the player's own inventory: its index there; else -1. */
    private int playerIndex = -1;

    public ItemSlot slot(ModularSlot slot) {
        this.slot = slot;
        return this;
    }

    ItemSlot playerSlot(int index) {
        playerIndex = index;
        return this;
    }

    public ModularSlot getSlot() {
        return slot;
    }

    public int getPlayerIndex() {
        return playerIndex;
    }

    /** Bound by its sync key to a registered item slot, this widget shows that slot. */
    @Override
    public boolean isValidSyncHandler(com.cleanroommc.modularui.value.sync.SyncHandler syncHandler) {
        if (!(syncHandler instanceof ModularSlot bound)) return false;
        slot = bound;
        return true;
    }
}
