// Stand-in for Minecraft (net.minecraft.world.storage): only what this project calls.
package net.minecraft.world.storage;

/** The saves folder: its worlds, their level data, and renaming and deleting them. */
public interface ISaveFormat {
    java.util.List<SaveFormatComparator> func_75799_b() throws net.minecraft.client.AnvilConverterException;
    void func_75800_d();
    WorldInfo func_75803_c(String a0);
    boolean func_75802_e(String a0);
    void func_75806_a(String a0, String a1);
    boolean func_90033_f(String a0);
}
