// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class EnumFacing {
    public double func_82601_c() { return 0D; }
    public double func_96559_d() { return 0D; }
    public double func_82599_e() { return 0D; }
}
