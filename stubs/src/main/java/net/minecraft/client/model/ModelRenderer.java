// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelRenderer {
    public double field_78797_d;
    public float field_78808_h;
    public float field_78795_f;
    public float field_78796_g;
    public int field_78800_c;
    public int field_78798_e;
    public Object field_78809_i;
    public Object field_78806_j;
    public java.util.List field_78804_l;
    public java.util.List field_78805_m;
    public Object field_78801_a;
    public Object field_78799_b;
    public Object field_82906_o;
    public Object field_82908_p;
    public Object field_82907_q;
    public void func_78789_a(float a0, float a1, float a2, int a3, int a4, int a5) { }
    public void func_78793_a(float a0, float a1, float a2) { }
    public void func_78785_a(float a0) { }
    public void func_78790_a(float a0, float a1, float a2, int a3, int a4, int a5, float a6) { }
    public void func_78792_a(net.minecraft.client.model.ModelRenderer a0) { }
    public Object func_78784_a(int a0, int a1) { return null; }
    public void func_78794_c(float a0) { }
}
