// Stand-in for Minecraft (net.minecraft.client.settings): only what this project calls.
package net.minecraft.client.settings;

public class KeyBinding {
    public int func_151463_i() { return 0; }
    public boolean func_151470_d() { return false; }
    public KeyBinding(String a0, int a1, String a2) { }
    public KeyBinding() { }
}
