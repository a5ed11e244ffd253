// Stand-in for Minecraft (net.minecraft.stats): only what this project calls.
package net.minecraft.stats;

public class StatBase {
    public final String field_75975_e;
    private final net.minecraft.util.IChatComponent name;
    public StatBase(String a0, net.minecraft.util.IChatComponent a1) { field_75975_e = a0; name = a1; }
    public net.minecraft.util.IChatComponent func_150951_e() { return name; }
    /** Makes the statistic findable by its id. */
    public StatBase func_75971_g() { StatList.register(this); return this; }
}
