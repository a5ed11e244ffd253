// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockPressurePlate extends net.minecraft.block.BlockBasePressurePlate {
    public int func_150065_e(net.minecraft.world.World a0, int a1, int a2, int a3) { return 0; }
    public enum Sensitivity { everything, mobs, players }
}
