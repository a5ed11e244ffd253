// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockDispenser extends net.minecraft.block.BlockContainer {
    public static Object field_149943_a;
    public static net.minecraft.util.EnumFacing func_149937_b(Object a0) { return null; }
}
