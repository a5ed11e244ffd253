// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelBox {
    public Object field_78252_a;
    public Object field_78248_d;
    public Object field_78251_c;
    public double field_78246_f;
    public double field_78249_e;
    public Object field_78250_b;
}
