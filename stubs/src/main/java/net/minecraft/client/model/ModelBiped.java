// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelBiped extends ModelBase {
    public ModelRenderer field_78116_c;
    public ModelRenderer field_78114_d;
    public ModelRenderer field_78115_e;
    public ModelRenderer field_78112_f;
    public ModelRenderer field_78113_g;
    public ModelRenderer field_78123_h;
    public ModelRenderer field_78124_i;
    public int field_78120_m;
    public int field_78119_l;
    public boolean field_78118_o;
    public boolean field_78117_n;
    public ModelBiped() { this(0.0F); }
    public ModelBiped(float a0) { this(a0, 0.0F, 64, 32); }
    /** The six limbs of a biped on a texture of a2 by a3. */
    public ModelBiped(float a0, float a1, int a2, int a3) {
        field_78090_t = a2; field_78089_u = a3;
        field_78116_c = new ModelRenderer(this, 0, 0); field_78114_d = new ModelRenderer(this, 32, 0);
        field_78115_e = new ModelRenderer(this, 16, 16); field_78112_f = new ModelRenderer(this, 40, 16);
        field_78113_g = new ModelRenderer(this, 40, 16); field_78123_h = new ModelRenderer(this, 0, 16);
        field_78124_i = new ModelRenderer(this, 0, 16);
    }
    /** Poses the limbs: the head follows the look angles (degrees), arms and legs swing opposite each other with the walk. */
    public void func_78087_a(float swing, float swingAmount, float age, float yaw, float pitch, float scale, net.minecraft.entity.Entity entity) {
        field_78116_c.field_78796_g = (float) Math.toRadians(yaw);
        field_78116_c.field_78795_f = (float) Math.toRadians(pitch);
        field_78114_d.field_78796_g = field_78116_c.field_78796_g;
        field_78114_d.field_78795_f = field_78116_c.field_78795_f;
        float step = (float) Math.cos(swing) * swingAmount;
        field_78112_f.field_78795_f = -step;
        field_78113_g.field_78795_f = step;
        field_78123_h.field_78795_f = step;
        field_78124_i.field_78795_f = -step;
    }
}
