// Stand-in for Minecraft (net.minecraft.world): only what this project calls.
package net.minecraft.world;

/**
 * Each method has a fixed default answer here, while Minecraft declares them all abstract.
 */
public interface IBlockAccess {
    default int func_72805_g(int a0, int a1, int a2) { return 0; }
    default net.minecraft.block.Block func_147439_a(int a0, int a1, int a2) { return null; }
    default boolean func_147437_c(int a0, int a1, int a2) { return false; }
    default net.minecraft.tileentity.TileEntity func_147438_o(int a0, int a1, int a2) { return null; }
    default net.minecraft.world.biome.BiomeGenBase func_72807_a(int a0, int a1) { return null; }
    default int func_72802_i(int a0, int a1, int a2, int a3) { return 15728880; }
    default int func_72879_k(int a0, int a1, int a2, int a3) { return 0; }
    default int func_72800_K() { return 256; }

    default boolean func_72806_N() { return false; }
    default boolean isSideSolid(int a0, int a1, int a2, net.minecraftforge.common.util.ForgeDirection a3, boolean a4) { return false; }
}
