// Stand-in for ModularUI (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.widget.Widget;
import com.cleanroommc.modularui.widgets.slot.ModularSlot;

public class ItemSlot extends Widget<ItemSlot> {
    private ModularSlot slot;

    public ItemSlot slot(ModularSlot slot) {
        this.slot = slot;
        return this;
    }
}
