// Stand-in for Forge (net.minecraftforge.common.util): only what this project calls.
package net.minecraftforge.common.util;

public class BlockSnapshot {
    public static net.minecraftforge.common.util.BlockSnapshot getBlockSnapshot(net.minecraft.world.World a0, int a1, int a2, int a3) { return null; }
    public void restore(boolean a0, boolean a1) { }
}
