// Stand-in for com (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

public class SlotGroupWidget {
    public static Object playerInventory() { return null; }
}
