// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public enum EnumSkyBlock {
    Sky, Block;
    public int field_77198_c;
}
