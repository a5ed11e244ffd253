// Stand-in for Minecraft (net.minecraft.world.gen.feature): only what this project calls.
package net.minecraft.world.gen.feature;

public class WorldGenerator {
    /** Places the feature at the position; vanilla features are not rebuilt, so the base places nothing. */
    public boolean func_76484_a(net.minecraft.world.World a0, java.util.Random a1, int a2, int a3, int a4) { return false; }
}
