// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelRenderer {
    public float field_78797_d;
    public float field_78808_h;
    public float field_78795_f;
    public float field_78796_g;
    public float field_78800_c;
    public float field_78798_e;
    public boolean field_78809_i;
    public boolean field_78806_j = true;
    public java.util.List field_78804_l = new java.util.ArrayList();
    public java.util.List field_78805_m;
    public float field_78801_a = 64.0F;
    public float field_78799_b = 32.0F;
    public float field_82906_o;
    public float field_82908_p;
    public float field_82907_q;
    private int textureOffsetX, textureOffsetY;
    /**
     * Accepts a null model and keeps 64 by 32; Minecraft's constructor throws.
     */
    public ModelRenderer(ModelBase a0) { if (a0 != null) { field_78801_a = a0.field_78090_t; field_78799_b = a0.field_78089_u; } }
    public ModelRenderer(ModelBase a0, int a1, int a2) { this(a0); func_78784_a(a1, a2); }
    public void func_78789_a(float a0, float a1, float a2, int a3, int a4, int a5) { func_78790_a(a0, a1, a2, a3, a4, a5, 0.0F); }
    public void func_78793_a(float a0, float a1, float a2) { field_78800_c = a0; field_78797_d = a1; field_78798_e = a2; }
    /**
     * Draws nothing here, unlike Minecraft, which renders the boxes.
     */
    public void func_78785_a(float a0) { }
    public void func_78790_a(float a0, float a1, float a2, int a3, int a4, int a5, float a6) { field_78804_l.add(new ModelBox(this, textureOffsetX, textureOffsetY, a0, a1, a2, a3, a4, a5, a6)); }
    public void func_78792_a(net.minecraft.client.model.ModelRenderer a0) { if (field_78805_m == null) field_78805_m = new java.util.ArrayList(); field_78805_m.add(a0); }
    public ModelRenderer func_78784_a(int a0, int a1) { textureOffsetX = a0; textureOffsetY = a1; return this; }
    /**
     * Applies no transform here, unlike Minecraft.
     */
    public void func_78794_c(float a0) { }
}
