// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

/** The chat screen, opened with the text its input starts with. */
public class GuiChat extends GuiScreen {
    public final String startingText;
    public GuiChat() { this(""); }
    public GuiChat(String text) { startingText = text; }
}
