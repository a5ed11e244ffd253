// Stand-in for Minecraft (net.minecraft.util): only what this project calls.
package net.minecraft.util;

public class IIcon {
    public String func_94215_i() { return null; }
    public double func_94209_e() { return 0D; }
    public Object func_94212_f() { return null; }
    public Object func_94206_g() { return null; }
    public Object func_94210_h() { return null; }
}
