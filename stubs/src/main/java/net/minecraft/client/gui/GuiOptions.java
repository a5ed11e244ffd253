// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiOptions extends net.minecraft.client.gui.GuiScreen {
    public GuiOptions(net.minecraft.client.gui.GuiScreen a0, net.minecraft.client.settings.GameSettings a1) { }
    public GuiOptions() { }
}
