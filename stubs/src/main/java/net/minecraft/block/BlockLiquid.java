// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockLiquid extends net.minecraft.block.Block {
    /** How far down from the top of its block a liquid of this metadata stands (metadata 8 and up count as 0). */ public static float func_149801_b(int a0) { if (a0 >= 8) a0 = 0; return (a0 + 1) / 9.0F; }
}
