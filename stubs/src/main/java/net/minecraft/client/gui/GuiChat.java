// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiChat extends GuiScreen {
}
