// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiTextField {
    public String func_146179_b() { return null; }
    public void func_146203_f(int a0) { }
    public void func_146180_a(Object a0) { }
    public void func_146195_b(boolean a0) { }
    public void func_146201_a(char a0, int a1) { }
    public void func_146194_f() { }
    public void func_146178_a() { }
    public boolean func_146206_l() { return false; }
    public Object func_146198_h() { return null; }
    public Object func_146186_n() { return null; }
    public void func_146190_e(int a0) { }
    public void func_146199_i(int a0) { }
    public void func_146189_e(boolean a0) { }
    public void func_146192_a(int a0, int a1, int a2) { }
    public GuiTextField(net.minecraft.client.gui.FontRenderer a0, int a1, int a2, int a3, int a4) { }
    public GuiTextField() { }
}
