// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiIngame extends Gui {
    protected int field_73837_f;
    public int func_73834_c() { return field_73837_f; }
    private final GuiNewChat chat = new GuiNewChat();
    public GuiNewChat func_146158_b() { return chat; }
}
