// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiPlayerInfo {
    public String field_78831_a;
    public int field_78829_b;
}
