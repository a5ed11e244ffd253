// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntitySign extends net.minecraft.tileentity.TileEntity {
    public Object field_145915_a;
    public Object field_145918_i;




}
