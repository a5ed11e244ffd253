// Stand-in for Minecraft (net.minecraft.init): only what this project calls.
package net.minecraft.init;

public class Bootstrap {
    public static void func_151354_b() { }
}
