// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockIce extends net.minecraft.block.BlockBreakable {
}
