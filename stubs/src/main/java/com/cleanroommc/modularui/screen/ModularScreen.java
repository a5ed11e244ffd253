// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.api.widget.Interactable;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.widget.ParentWidget;
import com.cleanroommc.modularui.widget.Widget;

public class ModularScreen {
    /** Direction of a mouse wheel step. */
    public enum UpOrDown {
        UP, DOWN;

        public boolean isUp() {
            return this == UP;
        }
    }

    private static ModularScreen current;

    public final GuiContext context = new GuiContext();
    private final String owner;
    private final ModularPanel mainPanel;
    private Interactable pressed;

    public ModularScreen(String owner, ModularPanel mainPanel) {
        this.owner = owner;
        this.mainPanel = mainPanel;
    }

    public ModularScreen(ModularPanel mainPanel) {
        this("modularui", mainPanel);
    }

    public static ModularScreen getCurrent() {
        return current;
    }

    public static boolean isActive(String owner, String name) {
        return current != null && current.owner.equals(owner) && current.mainPanel.getName().equals(name);
    }

    public ModularPanel getMainPanel() {
        return mainPanel;
    }

    public void onOpen() {
        current = this;
        mainPanel.setOpen(true);
    }

    /** When the game's screen shows this one it closes as a container screen does, through the client player's close (which closes this); else only this closes. */
    public void close() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc != null && mc.field_71462_r instanceof GuiScreenWrapper wrapper && wrapper.getScreen() == this) {
            if (mc.field_71439_g != null) mc.field_71439_g.func_71053_j();
            else mc.func_147108_a(null);
        } else onClose();
    }

    public void onClose() {
        mainPanel.closeIfOpen();
        if (current == this) {
            current = null;
        }
    }

    /** The main panel stands in the middle of the screen. */
    public void onResize(int width, int height) {
        mainPanel.pos((width - mainPanel.getArea().width) / 2, (height - mainPanel.getArea().height) / 2);
    }

    public void onFrameUpdate() { }

    public boolean onKeyPressed(char typedChar, int keyCode) {
        return false;
    }

    /** A press goes to the topmost interactable widget under the mouse; a release over that same widget taps it. */
    public boolean onMousePressed(int mouseButton) {
        pressed = interactableAt(mainPanel, 0, 0, context.getAbsMouseX(), context.getAbsMouseY());
        return pressed != null && pressed.onMousePressed(mouseButton) != Interactable.Result.IGNORE;
    }

    public boolean onMouseReleased(int mouseButton) {
        Interactable tapped = pressed;
        pressed = null;
        return tapped != null && tapped == interactableAt(mainPanel, 0, 0, context.getAbsMouseX(), context.getAbsMouseY())
                && tapped.onMouseTapped(mouseButton) != Interactable.Result.IGNORE;
    }

    /** The last added enabled interactable widget whose area holds (x, y); (left, top) is where its parent stands. */
    private static Interactable interactableAt(Widget<?> widget, int left, int top, int x, int y) {
        if (!widget.isEnabled()) return null;
        left += widget.getArea().x;
        top += widget.getArea().y;
        if (widget instanceof ParentWidget<?> parent) {
            for (int i = parent.getChildren().size() - 1; i >= 0; i--) {
                Interactable found = interactableAt(parent.getChildren().get(i), left, top, x, y);
                if (found != null) return found;
            }
        }
        return widget instanceof Interactable hit && x >= left && y >= top && x < left + widget.getArea().width && y < top + widget.getArea().height ? hit : null;
    }

    public boolean onMouseScroll(UpOrDown direction, int amount) {
        return false;
    }
}
