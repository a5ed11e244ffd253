// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class Gui {
    /**
     * Fills nothing in this stub, while Minecraft's drawRect paints the rectangle in the given
     * colour.
     */
    public static void func_73734_a(int a0, int a1, int a2, int a3, int a4) { }

    protected float field_73735_i;
    protected void func_73730_a(int x1, int x2, int y, int color) { }
    protected void func_73728_b(int x, int y1, int y2, int color) { }
    protected void func_73733_a(int l, int t, int r, int b, int c1, int c2) { }
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) { }
    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) { }
    public void func_73729_b(int x, int y, int u, int v, int w, int h) { }
    public void func_94065_a(int x, int y, net.minecraft.util.IIcon icon, int w, int h) { }
    public static void func_146110_a(int x, int y, float u, float v, int w, int h, float tw, float th) { }
}
