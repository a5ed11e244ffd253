// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.render.chunk.cull.graph): only what this project calls.
package me.jellysquid.mods.sodium.client.render.chunk.cull.graph;

/** The visibility search starts from the section the camera is in, kept inside the column. */
public class ChunkGraphCuller {
    public int startY;
    public void initSearch(double cameraY) { startY = net.minecraft.util.MathHelper.func_76125_a((int) Math.floor(cameraY) >> 4, 0, 15); }
}
