// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiOptionSlider extends net.minecraft.client.gui.GuiButton {
    private final net.minecraft.client.settings.GameSettings.Options option;
    public GuiOptionSlider(int id, int x, int y, net.minecraft.client.settings.GameSettings.Options option) { super(id, x, y, 150, 20, ""); this.option = option; }

}
