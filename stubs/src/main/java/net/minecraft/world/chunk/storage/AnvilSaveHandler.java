// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class AnvilSaveHandler extends net.minecraft.world.storage.SaveHandler {
    public AnvilSaveHandler(java.io.File savesDirectory, String directoryName, boolean storePlayerData) { super(savesDirectory, directoryName, storePlayerData); }
    /** The chunk loader of a dimension, in the dimension's own folder of the world. */
    @Override public IChunkLoader func_75763_a(net.minecraft.world.WorldProvider a0) {
        String folder = a0.getSaveFolder();
        return new AnvilChunkLoader(folder == null ? func_75765_b() : new java.io.File(func_75765_b(), folder));
    }
}
