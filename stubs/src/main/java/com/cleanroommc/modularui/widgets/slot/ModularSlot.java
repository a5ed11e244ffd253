// Stand-in for ModularUI (com.cleanroommc.modularui.widgets.slot): only what this project calls.
package com.cleanroommc.modularui.widgets.slot;

import com.cleanroommc.modularui.future.IItemHandlerModifiable;
import com.cleanroommc.modularui.value.sync.SyncHandler;

public class ModularSlot extends SyncHandler {
    public final IItemHandlerModifiable itemHandler;
    public final int index;
    private String slotGroup;
    private boolean canInsert = true;
    private boolean canTake = true;

    public ModularSlot(IItemHandlerModifiable itemHandler, int index) {
        this.itemHandler = itemHandler;
        this.index = index;
    }

    public ModularSlot slotGroup(String slotGroup) {
        this.slotGroup = slotGroup;
        return this;
    }

    public ModularSlot accessibility(boolean canInsert, boolean canTake) {
        this.canInsert = canInsert;
        this.canTake = canTake;
        return this;
    }
}
