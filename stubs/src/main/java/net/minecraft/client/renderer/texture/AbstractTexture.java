// Stand-in for Minecraft (net.minecraft.client.renderer.texture): only what this project calls.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    private static int nextId = 1;
    protected int field_110553_a = -1;
    public int func_110552_b() { if (field_110553_a == -1) field_110553_a = nextId++; return field_110553_a; }
    public void func_147631_c() { field_110553_a = -1; }
}
