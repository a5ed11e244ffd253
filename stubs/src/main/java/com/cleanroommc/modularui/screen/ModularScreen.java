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
    /** The panels opened over the main one, in the order they opened. */
    private final java.util.List<ModularPanel> panels = new java.util.ArrayList<>();
    private int width, height;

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

    /** The main panel stands in the middle of the screen, and so does each panel opened over it. */
    public void onResize(int width, int height) {
        this.width = width;
        this.height = height;
        mainPanel.pos((width - mainPanel.getArea().width) / 2, (height - mainPanel.getArea().height) / 2);
        for (ModularPanel panel : panels) place(panel);
    }

    /** Shows the panel over the others, its widgets bound to the sync manager's handlers; it takes presses until it closes. */
    public void openPanel(ModularPanel panel, com.cleanroommc.modularui.value.sync.GuiSyncManager syncManager) {
        panels.add(panel);
        panel.bindSyncHandlers(syncManager);
        place(panel);
    }

    /** The panel in the middle of the screen; each game slot it shows stands where its widget is (from the main panel's corner, where the container's slots count from). */
    private void place(ModularPanel panel) {
        panel.pos((width - panel.getArea().width) / 2, (height - panel.getArea().height) / 2);
        placeSlots(panel, -mainPanel.getArea().x, -mainPanel.getArea().y);
    }

    private static void placeSlots(Widget<?> widget, int left, int top) {
        left += widget.getArea().x;
        top += widget.getArea().y;
        if (widget instanceof com.cleanroommc.modularui.widgets.ItemSlot item && item.getSlot() != null && item.getSlot().getGameSlot() != null) {
            item.getSlot().getGameSlot().field_75223_e = left + 1;
            item.getSlot().getGameSlot().field_75221_f = top + 1;
        }
        if (widget instanceof ParentWidget<?> parent) for (Widget<?> child : parent.getChildren()) placeSlots(child, left, top);
    }

    /** The open panels that take presses, topmost first: down to the first that disables the panels below it, else to the main one. */
    private java.util.List<ModularPanel> takingPresses() {
        panels.removeIf(panel -> !panel.isOpen());
        java.util.List<ModularPanel> taking = new java.util.ArrayList<>();
        for (int i = panels.size() - 1; i >= -1; i--) {
            taking.add(i < 0 ? mainPanel : panels.get(i));
            if (taking.get(taking.size() - 1).disablePanelsBelow()) break;
        }
        return taking;
    }

    /** Whether an item slot widget of a panel that takes presses shows the game slot (a slot of the player's inventory by its index). */
    public boolean showsSlot(net.minecraft.inventory.Slot slot) {
        for (ModularPanel panel : takingPresses()) if (shows(panel, slot)) return true;
        return false;
    }

    private static boolean shows(Widget<?> widget, net.minecraft.inventory.Slot slot) {
        if (widget instanceof com.cleanroommc.modularui.widgets.ItemSlot item && (item.getSlot() != null ? item.getSlot().getGameSlot() == slot
                : slot.field_75224_c instanceof net.minecraft.entity.player.InventoryPlayer && item.getPlayerIndex() == slot.getSlotIndex())) return true;
        if (widget instanceof ParentWidget<?> parent) for (Widget<?> child : parent.getChildren()) if (shows(child, slot)) return true;
        return false;
    }

    public void onFrameUpdate() { }

    /** A key goes to the focused widget; it is used unless that widget ignores it. */
    public boolean onKeyPressed(char typedChar, int keyCode) {
        return context.getFocused() instanceof Interactable focused && focused.onKeyPressed(typedChar, keyCode) != Interactable.Result.IGNORE;
    }

    /** A press goes to the topmost interactable widget under the mouse; a release over that same widget taps it. */
    public boolean onMousePressed(int mouseButton) {
        pressed = interactableAtMouse();
        return pressed != null && pressed.onMousePressed(mouseButton) != Interactable.Result.IGNORE;
    }

    public boolean onMouseReleased(int mouseButton) {
        Interactable tapped = pressed;
        pressed = null;
        return tapped != null && tapped == interactableAtMouse() && tapped.onMouseTapped(mouseButton) != Interactable.Result.IGNORE;
    }

    /** The topmost interactable widget under the mouse in the panels that take presses. */
    private Interactable interactableAtMouse() {
        for (ModularPanel panel : takingPresses()) {
            Interactable found = interactableAt(panel, 0, 0, context.getAbsMouseX(), context.getAbsMouseY());
            if (found != null) return found;
        }
        return null;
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
