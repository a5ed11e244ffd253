// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

public class WorldClient extends net.minecraft.world.World {
    public int field_73016_r;
    public float func_72826_c(float a0) { return (func_72820_D() % 24000L) / 24000.0F; }
    public void func_72882_A() { }
    /** A chunk column arrives or leaves: its blocks, up to the top of the world, are drawn again. */
    public void func_73025_a(int x, int z, boolean load) { func_147458_c(x * 16, 0, z * 16, x * 16 + 15, 256, z * 16 + 15); }

}
