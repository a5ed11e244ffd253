// Stand-in for Minecraft (net.minecraft.world.chunk.storage): only what this project calls.
package net.minecraft.world.chunk.storage;

public class AnvilSaveHandler extends net.minecraft.world.storage.SaveHandler {
    public AnvilSaveHandler(java.io.File savesDirectory, String directoryName, boolean storePlayerData) { super(savesDirectory, directoryName, storePlayerData); }
}
