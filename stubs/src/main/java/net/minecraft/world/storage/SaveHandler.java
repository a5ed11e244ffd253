// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class SaveHandler implements net.minecraft.world.storage.ISaveHandler {
    private final java.io.File worldDirectory;
    public SaveHandler(java.io.File savesDirectory, String directoryName, boolean storePlayerData) {
        worldDirectory = new java.io.File(savesDirectory, directoryName);
        worldDirectory.mkdirs();
    }
    public java.io.File func_75765_b() { return worldDirectory; }
    /** The world's info from level.dat, else from level.dat_old once FML has confirmed using the backup; null when neither reads. */
    public WorldInfo func_75757_d() {
        net.minecraft.nbt.NBTTagCompound data = read(new java.io.File(worldDirectory, "level.dat"));
        if (data != null) return new WorldInfo(data);
        data = read(new java.io.File(worldDirectory, "level.dat_old"));
        if (data == null) return null;
        cpw.mods.fml.common.FMLCommonHandler.instance().confirmBackupLevelDatUse(this);
        return new WorldInfo(data);
    }
    private static net.minecraft.nbt.NBTTagCompound read(java.io.File file) {
        if (!file.isFile()) return null;
        try (java.io.InputStream in = new java.io.FileInputStream(file)) { return net.minecraft.nbt.CompressedStreamTools.func_74796_a(in).func_74775_l("Data"); } catch (java.io.IOException e) { return null; }
    }

}
