// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiYesNo extends net.minecraft.client.gui.GuiScreen {
    public GuiYesNo(net.minecraft.client.gui.GuiScreen a0, String a1, String a2, int a3) { }
    public GuiYesNo() { }
}
