// Stand-in for CodeChickenLib (codechicken.lib.gui): only what this project calls.
package codechicken.lib.gui;

public class GuiDraw {
    /**
     * Gives null here, unlike CodeChickenLib, which returns the mouse's position in GUI
     * coordinates.
     */
    public static java.awt.Point getMousePosition() { return null; }
    public static void drawRect(int a0, int a1, int a2, int a3, int a4) { }
    public static void drawString(String a0, int a1, int a2, int a3, boolean a4) { }
    public static void drawString(String a0, int a1, int a2, int a3) { drawString(a0, a1, a2, a3, true); }
    public static void changeTexture(String a0) { }
    public static void drawTexturedModalRect(int a0, int a1, int a2, int a3, int a4, int a5) { }
    public static int getStringWidth(String a0) { return a0 == null ? 0 : a0.length() * 6; }
}
