// Stand-in for Minecraft (net.minecraft.block.material): only what this project calls.
package net.minecraft.block.material;

public class MapColor {
    public static MapColor field_151663_o = new MapColor();
}
