// Stand-in for ModularUI (com.cleanroommc.modularui.drawable): only what this project calls.
package com.cleanroommc.modularui.drawable;

public class GuiTextures {
    public static final UITexture BUTTON = new UITexture("modularui", "gui/widgets/button");
    public static final UITexture SLOT_DARK = new UITexture("modularui", "gui/slot/item_dark");
}
