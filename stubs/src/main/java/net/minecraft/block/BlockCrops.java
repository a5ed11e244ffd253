// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockCrops extends net.minecraft.block.BlockBush {
    protected net.minecraft.item.Item func_149866_i() { return null; }
    protected net.minecraft.item.Item func_149865_P() { return null; }

}
