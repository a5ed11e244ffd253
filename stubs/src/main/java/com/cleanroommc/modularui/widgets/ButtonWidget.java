// Stand-in for com (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

public class ButtonWidget<T0> {
    public void pos(int a0, int a1) { }
    public void size(int a0, int a1) { }
    public void tooltip(Object a0) { }
    public void overlay(com.cleanroommc.modularui.api.drawable.IDrawable a0) { }
    public void onMousePressed(Object a0) { }
    public void syncHandler(String a0) { }
    public void onMouseTapped(Object a0) { }
    public void background(Object a0) { }
}
