// Stand-in for Angelica's Sodium renderer (me.jellysquid.mods.sodium.client.render.chunk): only what this project calls.
package me.jellysquid.mods.sodium.client.render.chunk;

/** What is drawn of one 16-block section. */
public class ChunkRenderContainer {
}
