// Stand-in for com (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

public class GuiTextures {
    public static Object BUTTON;
    public static Object SLOT_DARK;
}
