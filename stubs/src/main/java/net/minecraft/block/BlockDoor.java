// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

/**
 * Doors never open or close here: func_150014_a is empty, unlike Minecraft's.
 */
public class BlockDoor extends net.minecraft.block.Block {
    public void func_149649_H() { }
    public int func_150012_g(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3) { return 0; }
    public BlockDoor(net.minecraft.block.material.Material a0) { super(a0); }
    public BlockDoor() { }
    public void func_150014_a(net.minecraft.world.World a0, int a1, int a2, int a3, boolean a4) { }






}
