// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class ChunkCache implements net.minecraft.world.IBlockAccess {
    /** The world the cache reads from. */
    protected World field_72815_e;
}
