// Stand-in for Minecraft (net.minecraft.tileentity): only what this project calls.
package net.minecraft.tileentity;

public class TileEntityHopper extends net.minecraft.tileentity.TileEntity {
}
