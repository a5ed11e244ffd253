// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockDispenser extends net.minecraft.block.BlockContainer {
    public static final net.minecraft.util.RegistryDefaulted field_149943_a = new net.minecraft.util.RegistryDefaulted(new net.minecraft.dispenser.BehaviorDefaultDispenseItem());
    public static net.minecraft.util.EnumFacing func_149937_b(int a0) { return net.minecraft.util.EnumFacing.func_82600_a(a0 & 7); }
}
