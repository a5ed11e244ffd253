// Stand-in for Minecraft (net.minecraft.profiler): only what this project calls.
package net.minecraft.profiler;

/** Named timing sections; nothing is measured here. */
public class Profiler {
    public void func_76320_a(String a0) { }
    public void func_76319_b() { }
}
