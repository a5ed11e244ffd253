// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiOptionButton extends net.minecraft.client.gui.GuiButton {
    private final net.minecraft.client.settings.GameSettings.Options option;
    public GuiOptionButton(int id, int x, int y, net.minecraft.client.settings.GameSettings.Options option, String text) { super(id, x, y, 150, 20, text); this.option = option; }
    public net.minecraft.client.settings.GameSettings.Options func_146136_c() { return option; }
}
