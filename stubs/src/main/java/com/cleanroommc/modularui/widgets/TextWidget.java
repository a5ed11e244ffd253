// Stand-in for com (com.cleanroommc.modularui.widgets): only what this project calls.
package com.cleanroommc.modularui.widgets;

public class TextWidget {
    public Object pos(int a0, int a1) { return null; }
    public void tooltip(Object a0) { }
}
