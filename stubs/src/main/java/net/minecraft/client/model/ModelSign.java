// Stand-in for Minecraft (net.minecraft.client.model): only what this project calls.
package net.minecraft.client.model;

public class ModelSign {
    public Object field_78165_b;
    public void func_78164_a() { }
}
