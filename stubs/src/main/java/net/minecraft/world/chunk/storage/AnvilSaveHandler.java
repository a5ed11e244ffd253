// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class AnvilSaveHandler implements net.minecraft.world.storage.ISaveHandler {
    public AnvilSaveHandler(java.io.File savesDirectory, String directoryName, boolean storePlayerData) { }
}
