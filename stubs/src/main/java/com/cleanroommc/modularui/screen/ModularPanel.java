// Stand-in for com (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

public class ModularPanel {
    public static Object defaultPanel(String a0, int a1, int a2) { return null; }
    public void child(Object a0) { }
    public void closeIfOpen() { }
    public void size(int a0, int a1) { }
}
