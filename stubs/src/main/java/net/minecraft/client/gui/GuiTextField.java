// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiTextField {
    public String func_146179_b() { return typed.toString(); }
    public void func_146203_f(int a0) { }
    public void func_146180_a(String a0) { typed.setLength(0); if (a0 != null) typed.append(a0); }
    public void func_146195_b(boolean a0) { focused = a0; }
    private final StringBuilder typed = new StringBuilder();
    private boolean focused;
    /** Typing at the cursor, the end of the text: Backspace (key 14) erases the character before it, a printable character goes in; returns whether a focused field took the key. */
    public boolean func_146201_a(char a0, int a1) {
        if (!focused) return false;
        if (a1 == 14) { if (typed.length() > 0) typed.setLength(typed.length() - 1); return true; }
        if (a0 < ' ' || a0 == 127) return false;
        typed.append(a0);
        return true;
    }
    public void func_146194_f() { }
    public void func_146178_a() { }
    public boolean func_146206_l() { return focused; }
    public int func_146198_h() { return typed.length(); }
    public int func_146186_n() { return typed.length(); }
    public void func_146190_e(int a0) { }
    public void func_146199_i(int a0) { }
    public void func_146189_e(boolean a0) { }
    public void func_146192_a(int a0, int a1, int a2) { }
    public GuiTextField(net.minecraft.client.gui.FontRenderer a0, int a1, int a2, int a3, int a4) { }
    public GuiTextField() { }
}
