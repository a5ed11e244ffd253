// Stand-in for Minecraft (net.minecraft.client.gui.achievement): only what this project calls.
package net.minecraft.client.gui.achievement;

public class GuiAchievements {
    public GuiAchievements(net.minecraft.client.gui.GuiScreen a0, Object a1) { }
    public GuiAchievements() { }
}
