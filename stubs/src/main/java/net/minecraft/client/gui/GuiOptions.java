// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiOptions extends net.minecraft.client.gui.GuiScreen {
    private final net.minecraft.client.gui.GuiScreen field_146441_g;
    public GuiOptions(net.minecraft.client.gui.GuiScreen a0, net.minecraft.client.settings.GameSettings a1) { field_146441_g = a0; }
    public GuiOptions() { field_146441_g = null; }
}
