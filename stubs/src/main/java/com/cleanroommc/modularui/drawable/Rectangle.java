// Stand-in for com (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

public class Rectangle {
    public Object setColor(int a0) { return null; }
    public Object getColor() { return null; }
    public Object setCornerRadius(int a0) { return null; }
    public void draw(com.cleanroommc.modularui.screen.viewport.GuiContext a0, int a1, int a2, int a3, int a4) { }
}
