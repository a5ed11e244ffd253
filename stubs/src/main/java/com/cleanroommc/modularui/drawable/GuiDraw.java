// Stand-in for com (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

public class GuiDraw {
}
