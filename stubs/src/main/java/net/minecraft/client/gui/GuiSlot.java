// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class GuiSlot {
    public int field_148154_c;
    public int field_148153_b;
    public int field_148149_f;
    protected int amountScrolled;
    public void func_148130_a(boolean a0) { }
    public void func_148133_a(boolean a0, int a1) { }
    public int func_148148_g() { return amountScrolled; }
    /**
     * Adds without clamping to the list's range, unlike Minecraft, which clamps the scroll right
     * after.
     */
    public void func_148145_f(int a0) { amountScrolled += a0; }
    public int func_148146_j() { return 0; }
    public void func_148128_a(int a0, int a1, float a2) { }
    public GuiSlot(net.minecraft.client.Minecraft a0, int a1, int a2, int a3, int a4, int a5) { field_148153_b = a3; field_148154_c = a4; field_148149_f = a5; }
    public GuiSlot() { }
    public int func_148139_c() { return 0; }
    protected int func_148137_d() { return 0; }
    protected int func_148127_b() { return 0; }
    protected void func_148144_a(int a0, boolean a1, int a2, int a3) { }
    protected boolean func_148131_a(int a0) { return false; }
    protected void func_148123_a() { }
    protected void func_148126_a(int a0, int a1, int a2, int a3, net.minecraft.client.renderer.Tessellator a4, int a5, int a6) { }
}
