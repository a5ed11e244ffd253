// Stand-in for com (com.cleanroommc.modularui.screen.viewport): only what this project calls.
package com.cleanroommc.modularui.screen.viewport;

public class GuiContext {
    public Object font;
    public int transformX(int a0, int a1) { return 0; }
    public int transformY(int a0, int a1) { return 0; }
    public int getAbsMouseX() { return 0; }
    public int getAbsMouseY() { return 0; }
}
