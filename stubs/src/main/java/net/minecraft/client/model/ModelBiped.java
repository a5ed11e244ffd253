// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelBiped {
    public Object field_78090_t;
    public Object field_78089_u;
    public Object field_78116_c;
    public Object field_78114_d;
    public Object field_78115_e;
    public Object field_78112_f;
    public Object field_78113_g;
    public Object field_78123_h;
    public Object field_78124_i;
    public double field_78095_p;
    public Object field_78120_m;
    public Object field_78119_l;
    public Object field_78118_o;
    public Object field_78117_n;
}
