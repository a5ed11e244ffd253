// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockBasePressurePlate extends net.minecraft.block.Block {
    protected BlockBasePressurePlate(String a0, net.minecraft.block.material.Material a1) { super(a1); func_149658_d(a0); }
}
