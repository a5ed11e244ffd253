// Stand-in for Forge (net.minecraftforge.common): only what this project calls.
package net.minecraftforge.common;

/** A block or entity that shears can cut. */
public interface IShearable {
    boolean isShearable(net.minecraft.item.ItemStack item, net.minecraft.world.IBlockAccess world, int x, int y, int z);
    java.util.ArrayList<net.minecraft.item.ItemStack> onSheared(net.minecraft.item.ItemStack item, net.minecraft.world.IBlockAccess world, int x, int y, int z, int fortune);
}
