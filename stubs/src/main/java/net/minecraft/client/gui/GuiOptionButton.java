// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiOptionButton extends net.minecraft.client.gui.GuiButton {
    public net.minecraft.client.settings.GameSettings.Options func_146136_c() { return null; }
}
