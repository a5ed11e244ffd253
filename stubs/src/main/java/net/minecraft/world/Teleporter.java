// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class Teleporter {
    public Teleporter(net.minecraft.world.WorldServer world) { }
    public void func_77185_a(net.minecraft.entity.Entity entity, double x, double y, double z, float yaw) { }
}
