// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class FluidContainerRegistry {
    public static boolean isContainer(net.minecraft.item.ItemStack a0) { return false; }
    public static net.minecraftforge.fluids.FluidStack getFluidForFilledItem(net.minecraft.item.ItemStack a0) { return null; }
    public static net.minecraft.item.ItemStack drainFluidContainer(net.minecraft.item.ItemStack a0) { return null; }
    public static net.minecraft.item.ItemStack fillFluidContainer(net.minecraftforge.fluids.FluidStack a0, net.minecraft.item.ItemStack a1) { return null; }
}
