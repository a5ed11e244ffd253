// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockTrapDoor extends net.minecraft.block.Block {
    protected BlockTrapDoor(net.minecraft.block.material.Material a0) { super(a0); }




}
