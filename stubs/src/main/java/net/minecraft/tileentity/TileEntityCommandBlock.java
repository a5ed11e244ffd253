// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityCommandBlock extends net.minecraft.tileentity.TileEntity {
    public Object func_145993_a() { return null; }
}
