// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

public class ForgeHooks {
    /** Whether the tool is of the block's harvest tool class at a high enough level. */
    public static boolean canToolHarvestBlock(net.minecraft.block.Block a0, int a1, net.minecraft.item.ItemStack a2) {
        String tool = a0.getHarvestTool(a1);
        if (a2 == null || tool == null) return false;
        return a2.func_77973_b().getHarvestLevel(a2, tool) >= a0.getHarvestLevel(a1);
    }
}
