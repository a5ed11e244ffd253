// Stand-in for com (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

public class Tooltip {
    public void setUpdateTooltipEveryTick(boolean a0) { }
    public void addLine(String a0) { }
}
