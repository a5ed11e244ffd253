// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

/**
 * These default bodies return null or 0; in Forge these methods are abstract.
 */
public interface IFluidContainerItem {
    default net.minecraftforge.fluids.FluidStack getFluid(net.minecraft.item.ItemStack a0) { return null; }
    default net.minecraftforge.fluids.FluidStack drain(net.minecraft.item.ItemStack a0, int a1, boolean a2) { return null; }
    default int fill(net.minecraft.item.ItemStack a0, net.minecraftforge.fluids.FluidStack a1, boolean a2) { return 0; }
    default int getCapacity(net.minecraft.item.ItemStack a0) { return 0; }
}
