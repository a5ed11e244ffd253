// Stand-in for com (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

public class TextRenderer {
    public static com.cleanroommc.modularui.drawable.TextRenderer SHARED;
    public void setColor(int a0) { }
    public void setShadow(boolean a0) { }
    public void setScale(float a0) { }
    public void setPos(int a0, int a1) { }
    public void setSimulate(boolean a0) { }
    public static class Line {
    }
}
