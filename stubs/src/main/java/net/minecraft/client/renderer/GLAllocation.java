// Stand-in for Minecraft (net.minecraft.client.renderer): only what this project calls.
package net.minecraft.client.renderer;

public class GLAllocation {
    public static int func_74526_a(int a0) { return 0; }
    public static void func_74523_b(int a0) { }
}
