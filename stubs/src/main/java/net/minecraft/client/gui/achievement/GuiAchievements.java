// Stand-in for Minecraft (net.minecraft.client.gui.achievement): only what this project calls.
package net.minecraft.client.gui.achievement;

public class GuiAchievements extends net.minecraft.client.gui.GuiScreen {
    public GuiAchievements(net.minecraft.client.gui.GuiScreen a0, net.minecraft.stats.StatFileWriter a1) { }
    public GuiAchievements() { }
}
