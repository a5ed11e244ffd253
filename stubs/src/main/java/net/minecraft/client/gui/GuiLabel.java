// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiLabel extends net.minecraft.client.gui.Gui {
    public void func_146159_a(net.minecraft.client.Minecraft a0, int a1, int a2) { }
}
