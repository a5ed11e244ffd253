// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiCreateWorld extends net.minecraft.client.gui.GuiScreen {
    public String field_146334_a;
    public java.util.List field_146293_o;
    /** The name with "-" appended while the saves already hold a world of that name. */
    public static String func_146317_a(net.minecraft.world.storage.ISaveFormat a0, String a1) { while (a0.func_75803_c(a1) != null) a1 += "-"; return a1; }
    public void drawHoveringText(java.util.List a0, int a1, int a2, net.minecraft.client.gui.FontRenderer a3) { }
    public GuiCreateWorld(net.minecraft.client.gui.GuiScreen a0) { }
    public GuiCreateWorld() { }
}
