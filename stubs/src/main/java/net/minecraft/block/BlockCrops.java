// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockCrops extends net.minecraft.block.BlockBush {
    public Object func_149641_N() { return null; }

}
