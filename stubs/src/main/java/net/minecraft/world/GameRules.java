// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class GameRules {
    public boolean func_82765_e(String a0) { return false; }
    public void func_82769_a(String a0, String a1) { }
    public Object func_82767_a(String a0) { return null; }
    public void func_82764_b(String a0, String a1) { }
    public boolean func_82766_b(String a0) { return false; }
}
