// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityFurnace extends net.minecraft.tileentity.TileEntity {
    public Object func_70301_a(int a0) { return null; }
}
