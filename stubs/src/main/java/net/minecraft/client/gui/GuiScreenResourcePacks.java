// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiScreenResourcePacks extends net.minecraft.client.gui.GuiScreen {
    public GuiScreenResourcePacks(net.minecraft.client.gui.GuiScreen a0) { }
    public GuiScreenResourcePacks() { }
}
