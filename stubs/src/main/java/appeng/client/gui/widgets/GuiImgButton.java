// Stand-in for Applied Energistics 2 (appeng.client.gui.widgets): only what this project calls.
package appeng.client.gui.widgets;

public class GuiImgButton extends net.minecraft.client.gui.GuiButton {
    private final appeng.api.config.Settings setting;
    private Enum current;
    /**
     * The button is zero-sized here, so no click lands on it; AE2's button is 16 by 16.
     */
    public GuiImgButton(int x, int y, appeng.api.config.Settings setting, Enum current) { super(0, x, y, 0, 0, ""); this.setting = setting; this.current = current; }
    public void set(Enum value) { current = value; }
    public Enum getCurrentValue() { return current; }
    public appeng.api.config.Settings getSetting() { return setting; }
}
