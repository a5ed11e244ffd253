// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelBox {
    public float field_78252_a;
    public float field_78248_d;
    public float field_78251_c;
    public float field_78246_f;
    public float field_78249_e;
    public float field_78250_b;
}
