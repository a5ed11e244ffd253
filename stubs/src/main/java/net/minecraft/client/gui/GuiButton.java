// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiButton extends net.minecraft.client.gui.Gui {
    public int field_146127_k;
    public String field_146126_j;
    public boolean field_146124_l = true;
    public int field_146128_h;
    public int field_146120_f;
    public int field_146129_i;
    public int field_146121_g;
    public boolean field_146125_m = true;
    public void func_146118_a(int a0, int a1) { }

    protected boolean field_146123_n;
    public GuiButton(int id, int x, int y, int width, int height, String text) { field_146127_k = id; field_146128_h = x; field_146129_i = y; field_146120_f = width; field_146121_g = height; field_146126_j = text; }
    /**
     * Only updates the hover flag in this stub, while Minecraft's drawButton also draws the button
     * and its text.
     */
    public void func_146112_a(net.minecraft.client.Minecraft mc, int mouseX, int mouseY) { field_146123_n = mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g; }
    public boolean func_146116_c(net.minecraft.client.Minecraft mc, int mouseX, int mouseY) { return field_146124_l && field_146125_m && mouseX >= field_146128_h && mouseY >= field_146129_i && mouseX < field_146128_h + field_146120_f && mouseY < field_146129_i + field_146121_g; }
    protected int func_146114_a(boolean hovered) { return !field_146124_l ? 0 : hovered ? 2 : 1; }
    protected void func_146119_b(net.minecraft.client.Minecraft mc, int mouseX, int mouseY) { }
    /**
     * Plays no click sound in this stub.
     */
    public void func_146113_a(net.minecraft.client.audio.SoundHandler handler) { }
}
