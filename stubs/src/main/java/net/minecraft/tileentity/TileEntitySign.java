// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntitySign extends net.minecraft.tileentity.TileEntity {
    public final String[] field_145915_a = { "", "", "", "" };
    public int field_145918_i = -1;




}
