// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.world.cloned): only what this project calls.
package me.jellysquid.mods.sodium.client.world.cloned;

/** A copy of one section for the render threads: positions above the build limit hold nothing. */
public class ClonedChunkSection {
    public static boolean isOutOfBuildLimitVertically(int y) { return y < 0 || y >= 256; }
}
