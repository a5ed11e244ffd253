// Stand-in for ModularUI (com.cleanroommc.modularui.screen): only what this project calls.
package com.cleanroommc.modularui.screen;

import com.cleanroommc.modularui.screen.viewport.GuiContext;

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

    /** Closes the game's screen when it shows this one (which closes this), else only this. */
    public void close() {
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.func_71410_x();
        if (mc != null && mc.field_71462_r instanceof GuiScreenWrapper wrapper && wrapper.getScreen() == this) mc.func_147108_a(null);
        else onClose();
    }

    public void onClose() {
        mainPanel.closeIfOpen();
        if (current == this) {
            current = null;
        }
    }

    public void onResize(int width, int height) { }

    public void onFrameUpdate() { }

    public boolean onKeyPressed(char typedChar, int keyCode) {
        return false;
    }

    public boolean onMousePressed(int mouseButton) {
        return false;
    }

    public boolean onMouseScroll(UpOrDown direction, int amount) {
        return false;
    }
}
