// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class StatFileWriter {
    public boolean func_77443_a(net.minecraft.stats.Achievement a0) { return false; }
    public boolean func_77442_b(net.minecraft.stats.Achievement a0) { return false; }
}
