// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

public enum EnumSkyBlock {
    /** Each type with its default light value: full light for the sky, none for blocks. */
    Sky(15), Block(0);
    public int field_77198_c;
    EnumSkyBlock(int a0) { field_77198_c = a0; }
}
