// Stand-in for ModularUI (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

import com.cleanroommc.modularui.widget.ParentWidget;

public class SlotGroupWidget extends ParentWidget<SlotGroupWidget> {
    /** The 36 slots of the opening player's inventory (9..35, then the hotbar 0..8): three rows of nine and the hotbar below. */
    public static SlotGroupWidget playerInventory() {
        SlotGroupWidget group = new SlotGroupWidget();
        for (int i = 0; i < 36; i++) {
            int row = i < 27 ? i / 9 : 3;
            group.child(new ItemSlot().playerSlot(i < 27 ? i + 9 : i - 27).pos(i % 9 * 18, row * 18 + (i < 27 ? 0 : 4)));
        }
        return group.size(162, 76);
    }
}
