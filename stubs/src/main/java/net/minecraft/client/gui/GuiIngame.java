// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiIngame {
    public Object func_73834_c() { return null; }
    public Object func_146158_b() { return null; }
}
