// Stand-in for Minecraft (net.minecraft.network): only what this project calls.
package net.minecraft.network;

public class NetworkManager {
    public static Object field_150739_c;
    public Object channel() { return null; }
    public Object func_150729_e() { return null; }
}
