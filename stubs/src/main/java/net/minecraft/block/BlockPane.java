// Stand-in for Minecraft (net.minecraft.block): only what this project calls.
package net.minecraft.block;

public class BlockPane extends net.minecraft.block.Block {
    public boolean canPaneConnectTo(net.minecraft.world.IBlockAccess a0, int a1, int a2, int a3, net.minecraftforge.common.util.ForgeDirection a4) { return a0.func_147439_a(a1, a2, a3).isSideSolid(a0, a1, a2, a3, a4.getOpposite()); }
}
