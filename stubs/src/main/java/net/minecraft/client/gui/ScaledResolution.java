// Stand-in for Minecraft (net.minecraft.client.gui): only what this project calls.
package net.minecraft.client.gui;

public class ScaledResolution {
    public int func_78326_a() { return 0; }
    public int func_78328_b() { return 0; }
    public int func_78325_e() { return 0; }
    public ScaledResolution(net.minecraft.client.Minecraft a0, int a1, int a2) { }
    public ScaledResolution() { }
}
