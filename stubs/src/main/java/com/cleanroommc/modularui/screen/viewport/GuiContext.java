// Stand-in for ModularUI (com.cleanroommc.modularui.screen.viewport): only what this project calls.
package com.cleanroommc.modularui.screen.viewport;

import com.cleanroommc.modularui.widget.Widget;

public class GuiContext {
    public net.minecraft.client.gui.FontRenderer font;
    private Widget<?> focused;
    private int mouseX, mouseY;

    /** No viewport offsets here: positions stay as given. */
    public int transformX(int x, int y) {
        return x;
    }

    public int transformY(int x, int y) {
        return y;
    }

    public void updateMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    public int getAbsMouseX() {
        return mouseX;
    }

    public int getAbsMouseY() {
        return mouseY;
    }

    public void focus(Widget<?> widget) {
        this.focused = widget;
    }

    /** The widget that typed keys go to, or null. */
    public Widget<?> getFocused() {
        return focused;
    }
}
