// Stand-in for com (com.cleanroommc.modularui.widget): only what this project calls.
package com.cleanroommc.modularui.widget;

public class ParentWidget<T0> {
    public Object pos(int a0, int a1) { return null; }
    public void setEnabled(boolean a0) { }
    public Object size(int a0, int a1) { return null; }
    public void child(Object a0) { }
    public boolean isEnabled() { return false; }
}
