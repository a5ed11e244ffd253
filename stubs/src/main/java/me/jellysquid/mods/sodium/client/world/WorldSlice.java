// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.world): only what this project calls.
package me.jellysquid.mods.sodium.client.world;

/** The blocks around a section for a render thread: light is read inside the build limit, clamped at the top. */
public class WorldSlice {
    private final net.minecraft.world.World world;
    public WorldSlice(net.minecraft.world.World world) { this.world = world; }
    public static boolean isOutOfBuildLimitVertically(int y) { return y < 0 || y >= 256; }
    public int getLightLevel(int x, int y, int z) { return world.func_72957_l(x, net.minecraft.util.MathHelper.func_76125_a(y, 0, 255), z); }
}
