// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

/** One world of the saves folder as the world list shows it. */
public class SaveFormatComparator implements Comparable<SaveFormatComparator> {
    private final String fileName, displayName;
    private final long lastTimePlayed, sizeOnDisk;
    private final boolean requiresConversion, hardcore, cheats;
    private final net.minecraft.world.WorldSettings.GameType gameType;
    public SaveFormatComparator(String a0, String a1, long a2, long a3, net.minecraft.world.WorldSettings.GameType a4, boolean a5, boolean a6, boolean a7) {
        fileName = a0; displayName = a1; lastTimePlayed = a2; sizeOnDisk = a3; gameType = a4; requiresConversion = a5; hardcore = a6; cheats = a7;
    }
    public String func_75786_a() { return fileName; }
    public String func_75788_b() { return displayName; }
    public long func_75784_e() { return lastTimePlayed; }
    public boolean func_75785_d() { return requiresConversion; }
    public boolean func_75789_g() { return hardcore; }
    public boolean func_75783_h() { return cheats; }
    public net.minecraft.world.WorldSettings.GameType func_75790_f() { return gameType; }
    /** Newest first, then by folder name. */
    public int compareTo(SaveFormatComparator o) { return lastTimePlayed != o.lastTimePlayed ? Long.compare(o.lastTimePlayed, lastTimePlayed) : fileName.compareTo(o.fileName); }
}
