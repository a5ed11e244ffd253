// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelSign extends ModelBase {
    public ModelRenderer field_78165_b = new ModelRenderer(this, 0, 14);
    public ModelRenderer field_78166_a = new ModelRenderer(this, 0, 0);
    public void func_78164_a() { }
}
