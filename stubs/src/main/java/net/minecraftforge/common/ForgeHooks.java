// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class ForgeHooks {
    public static boolean canToolHarvestBlock(net.minecraft.block.Block a0, int a1, net.minecraft.item.ItemStack a2) { return false; }
}
