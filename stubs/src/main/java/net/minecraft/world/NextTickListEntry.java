// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public class NextTickListEntry {
    public int field_77180_e;
    public int field_77183_a;
    public int field_77182_c;
}
