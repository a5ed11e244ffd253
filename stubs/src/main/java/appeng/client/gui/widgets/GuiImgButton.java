// Stand-in for appeng (appeng.client.gui.widgets): only what this project calls.
package appeng.client.gui.widgets;

public class GuiImgButton {
    public void set(Enum a0) { }
    public Object getCurrentValue() { return null; }
    public Object getSetting() { return null; }
}
