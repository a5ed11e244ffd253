// Stand-in for ModularUI (com.cleanroommc.modularui.widget): only what this project calls.
package com.cleanroommc.modularui.widget;

import com.cleanroommc.modularui.api.drawable.IDrawable;
import com.cleanroommc.modularui.screen.Tooltip;
import com.cleanroommc.modularui.screen.viewport.GuiContext;
import com.cleanroommc.modularui.utils.Alignment;
import com.cleanroommc.modularui.value.sync.SyncHandler;
import java.util.function.Consumer;

public class Widget<W extends Widget<W>> {
    /** Position and size of a widget, relative to its parent. */
    public static class Area {
        public int x, y, width, height;

        public int w() { return width; }

        public int h() { return height; }
    }

    private final Area area = new Area();
    /**
     * Background, overlay and tooltip are kept here but never drawn or shown, unlike ModularUI,
     * which draws a widget's background and overlay.
     */
    private IDrawable[] background = new IDrawable[0];
    private IDrawable[] overlay = new IDrawable[0];
    private Consumer<Tooltip> tooltipBuilder;
    private Alignment alignment;
    private boolean enabled = true;
    private String syncKey;
    private int syncIndex;

    @SuppressWarnings("unchecked")
    protected W getThis() {
        return (W) this;
    }

    public W pos(int x, int y) {
        area.x = x;
        area.y = y;
        return getThis();
    }

    public W size(int width, int height) {
        area.width = width;
        area.height = height;
        return getThis();
    }

    /**
     * The alignment is only stored here and never used in layout, unlike ModularUI.
     */
    public W align(Alignment alignment) {
        this.alignment = alignment;
        return getThis();
    }

    public W background(IDrawable... background) {
        this.background = background;
        return getThis();
    }

    public W overlay(IDrawable... overlay) {
        this.overlay = overlay;
        return getThis();
    }

    public W tooltip(Consumer<Tooltip> tooltipBuilder) {
        this.tooltipBuilder = tooltipBuilder;
        return getThis();
    }

    public W syncHandler(String key) {
        return syncHandler(key, 0);
    }

    public W syncHandler(String key, int index) {
        this.syncKey = key;
        this.syncIndex = index;
        return getThis();
    }

    public Area getArea() {
        return area;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean canHover() {
        return true;
    }

    public void draw(GuiContext context) { }

    public boolean isValidSyncHandler(SyncHandler syncHandler) {
        return false;
    }

    /** Offers the handler registered under this widget's sync key (if any) to the widget. */
    public void bindSyncHandlers(com.cleanroommc.modularui.value.sync.GuiSyncManager syncManager) {
        SyncHandler handler = syncKey == null ? null : syncManager.getSyncHandler(syncKey, syncIndex);
        if (handler != null) isValidSyncHandler(handler);
    }
}
