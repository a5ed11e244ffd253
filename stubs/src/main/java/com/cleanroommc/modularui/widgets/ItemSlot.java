// Stand-in for com (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

public class ItemSlot {
    public Object pos(int a0, int a1) { return null; }
    public Object slot(com.cleanroommc.modularui.widgets.slot.ModularSlot a0) { return null; }
    public void tooltip(Object a0) { }
    public Object syncHandler(String a0, int a1) { return null; }
}
