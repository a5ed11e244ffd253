// Stand-in for com (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

public class ModularScreen {
    public Object context;
    public static boolean isActive(String a0, String a1) { return false; }
    public void close() { }
    public Object getMainPanel() { return null; }
    public static boolean getCurrent() { return false; }
    public ModularScreen(String a0, com.cleanroommc.modularui.screen.ModularPanel a1) { }
    public ModularScreen() { }
    public void onResize(int a0, int a1) { }
    public void onOpen() { }
    public void onClose() { }
    public void onFrameUpdate() { }
    public boolean onKeyPressed(char a0, int a1) { return false; }
    public boolean onMousePressed(int a0) { return false; }
    public boolean onMouseScroll(Object a0, int a1) { return false; }
}
