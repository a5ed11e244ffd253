// Stand-in for Minecraft (net.minecraft.world.gen): only what this project calls.
package net.minecraft.world.gen;

public class NoiseGeneratorSimplex {
    public double func_151605_a(double a0, double a1) { return 0D; }
}
