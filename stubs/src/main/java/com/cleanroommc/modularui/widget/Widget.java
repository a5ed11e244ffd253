// Stand-in for com (com.cleanroommc.modularui.widget): only what this project calls.
package com.cleanroommc.modularui.widget;

public class Widget<T0> {
    public Object pos(int a0, int a1) { return null; }
    public Object size(int a0, int a1) { return null; }
    public com.cleanroommc.modularui.widget.Widget background(com.cleanroommc.modularui.api.drawable.IDrawable a0) { return null; }
    public void tooltip(Object a0) { }
    public Object getArea() { return null; }
    public void draw(com.cleanroommc.modularui.screen.viewport.GuiContext a0) { }
    public boolean isValidSyncHandler(com.cleanroommc.modularui.value.sync.SyncHandler a0) { return false; }
    public Object onMouseTapped(int a0) { return null; }
}
