// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class WorldSettings {
    public void func_77159_a() { }
    public void func_77166_b() { }
    public WorldSettings(Object a0) { }
    public WorldSettings() { }
    public static class GameType {
    }
}
