// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockCauldron extends net.minecraft.block.Block {







}
