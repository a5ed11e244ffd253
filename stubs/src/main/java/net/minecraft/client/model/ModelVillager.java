// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelVillager extends ModelBase {
    public ModelRenderer field_78191_a;
    public ModelRenderer field_78189_b;
    public ModelRenderer field_78190_c;
    public ModelRenderer field_78187_d;
    public ModelRenderer field_78188_e;
    /**
     * Scale ignored and no boxes added, unlike Minecraft.
     */
    public ModelVillager(float a0) {
        field_78191_a = new ModelRenderer(this);
        field_78189_b = new ModelRenderer(this);
        field_78190_c = new ModelRenderer(this);
        field_78187_d = new ModelRenderer(this);
        field_78188_e = new ModelRenderer(this);
    }
}
