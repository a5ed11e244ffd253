// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.render.chunk.shader): only what this project calls.
package me.jellysquid.mods.sodium.client.render.chunk.shader;

/** The chunk shaders' fog. */
public class ChunkShaderFogComponent {
    /** Linear fog: its uniforms are found in the program and set before drawing (GL calls do nothing here). */
    public static class Linear extends ChunkShaderFogComponent {
        private final ChunkProgram program;
        public Linear(ChunkProgram program) { this.program = program; }
        public void setup() { }
    }
}
