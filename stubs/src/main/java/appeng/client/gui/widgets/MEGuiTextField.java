// Stand-in for appeng (appeng.client.gui.widgets): only what this project calls.
package appeng.client.gui.widgets;

public class MEGuiTextField {
    public void drawTextBox() { }
    public void mouseClicked(int a0, int a1, int a2) { }
    public boolean textboxKeyTyped(char a0, int a1) { return false; }
}
