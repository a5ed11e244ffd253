// Stand-in for Applied Energistics 2 (appeng.client.gui.widgets): only what this project calls.
package appeng.client.gui.widgets;

public class MEGuiTextField {
    public int x, y;
    private final int width, height;
    private String text = "";
    private int maxLength = Integer.MAX_VALUE;
    public MEGuiTextField(int width, int height, String tooltip) { this.width = width; this.height = height; }
    public String getText() { return text; }
    public void setMaxStringLength(int length) { maxLength = length; }
    /**
     * In this stub the box draws nothing and clicks do nothing; AE2's field draws itself and takes
     * focus on a click.
     */
    public void drawTextBox() { }
    public void mouseClicked(int mouseX, int mouseY, int button) { }
    public boolean textboxKeyTyped(char character, int key) {
        String old = text;
        if (key == 14 && !text.isEmpty()) text = text.substring(0, text.length() - 1);
        else if (character >= ' ' && text.length() < maxLength) text = text + character;
        else return false;
        onTextChange(old);
        return true;
    }
    public void onTextChange(String oldText) { }
}
