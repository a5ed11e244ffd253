// Stand-in for Applied Energistics 2 (appeng.client.gui.widgets): only what this project calls.
package appeng.client.gui.widgets;

public class GuiScrollbar {
    public int top, left, height, min, max, pageSize;
    public GuiScrollbar setTop(int v) { top = v; return this; }
    public GuiScrollbar setLeft(int v) { left = v; return this; }
    public GuiScrollbar setHeight(int v) { height = v; return this; }
    public void setRange(int min, int max, int pageSize) { this.min = min; this.max = Math.max(min, max); this.pageSize = pageSize; }
}
