// Stand-in for Minecraft (net.minecraft.client.multiplayer): only what this project calls.
package net.minecraft.client.multiplayer;

public class WorldClient extends net.minecraft.world.World {
    public int field_73016_r;
    public double func_72826_c(float a0) { return 0D; }
    public void func_72882_A() { }

}
