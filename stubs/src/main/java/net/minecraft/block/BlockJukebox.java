// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockJukebox extends net.minecraft.block.BlockContainer {
    public static class TileEntityJukebox extends net.minecraft.tileentity.TileEntity { }
}
