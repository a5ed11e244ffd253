// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class SaveHandler implements net.minecraft.world.storage.ISaveHandler {
    private final java.io.File worldDirectory;
    public SaveHandler(java.io.File savesDirectory, String directoryName, boolean storePlayerData) {
        worldDirectory = new java.io.File(savesDirectory, directoryName);
        worldDirectory.mkdirs();
    }
    public java.io.File func_75765_b() { return worldDirectory; }

}
