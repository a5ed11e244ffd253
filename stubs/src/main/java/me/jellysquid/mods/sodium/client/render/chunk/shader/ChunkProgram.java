// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.render.chunk.shader): only what this project calls.
package me.jellysquid.mods.sodium.client.render.chunk.shader;

/** A linked chunk shader program. */
public class ChunkProgram {
    private final int handle;
    public ChunkProgram(int handle) { this.handle = handle; }
    public int handle() { return handle; }
}
