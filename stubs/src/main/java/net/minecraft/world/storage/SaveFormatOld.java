// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

public class SaveFormatOld {
    /** The folder that holds the saves. */
    protected final java.io.File field_75808_a;

    public SaveFormatOld(java.io.File savesDirectory) { field_75808_a = savesDirectory; }
}
