/*
 * Holds what the world list shows for one save folder. Summary fields are copied from a
 * SaveFormatComparator. The folder's level data is then read through WorldSelectionSupport120 for
 * a version label, a data version and the player position. When that data is missing, versionName
 * stays "1.7.10", dataVersion stays 0 and the position stays at zero. iconFile is only a path, and
 * iconTexture is left null here.
 */
package com.teltavel.htgt6.client.vanillatweaks.WSUI;

import java.io.File;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.world.storage.SaveFormatComparator;

public final class WorldEntry {
    public final String folderName;
    public final String displayName;
    public final long lastPlayed;
    public final boolean conversionRequired;
    public final boolean hardcore;
    public final boolean cheats;
    public final String gameMode;

    public double posX;
    public double posY;
    public double posZ;
    public String versionName = "1.7.10";
    public int dataVersion;
    public File iconFile;
    public DynamicTexture iconTexture;

    public WorldEntry(SaveFormatComparator save, File directory) {
        folderName = save.func_75786_a();
        displayName = save.func_75788_b();
        lastPlayed = save.func_75784_e();
        conversionRequired = save.func_75785_d();
        hardcore = save.func_75789_g();
        cheats = save.func_75783_h();
        // A null game type falls back to "survival".
        gameMode = save.func_75790_f() == null ? "survival" : save.func_75790_f().func_77149_b();
        iconFile = new File(directory, "icon.png");
        readExtendedMetadata(directory);
    }

    /**
     * True only when the level data held a DataVersion or Version.Id above zero.
     */
    public boolean isFromNewerVersion() { return dataVersion > 0; }

    private void readExtendedMetadata(File directory) {
        NBTTagCompound data = WorldSelectionSupport120.levelData(directory);
        if (data == null) return;
        dataVersion = WorldSelectionSupport120.dataVersion(data);
        // The labels take precedence in order: a Version.Name overrides "DataVersion N", which
        // overrides the default; DataVersion 3465 with no name gives "DataVersion 3465".
        if (dataVersion > 0) versionName = "DataVersion " + dataVersion;
        if (data.func_74764_b("Version")) {
            String name = data.func_74775_l("Version").func_74779_i("Name");
            if (name != null && !name.isEmpty()) versionName = name;
        }
        if (data.func_74764_b("Player")) {
            // Tag type 6 is the NBT double type; with fewer than three entries the position stays
            // at zero.
            NBTTagList pos = data.func_74775_l("Player").func_150295_c("Pos", 6);
            if (pos.func_74745_c() >= 3) { posX = pos.func_150309_d(0); posY = pos.func_150309_d(1); posZ = pos.func_150309_d(2); }
        }
    }
}
