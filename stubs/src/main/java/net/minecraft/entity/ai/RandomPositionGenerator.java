// Stand-in for Minecraft (net.minecraft.entity.ai): only what this project calls.
package net.minecraft.entity.ai;

public class RandomPositionGenerator {
    public static net.minecraft.util.Vec3 func_75461_b(net.minecraft.entity.passive.EntityAnimal a0, int a1, int a2, net.minecraft.util.Vec3 a3) { return null; }
}
