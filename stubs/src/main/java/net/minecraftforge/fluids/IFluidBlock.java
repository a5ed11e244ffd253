// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public interface IFluidBlock {
    Fluid getFluid();
    boolean canDrain(net.minecraft.world.World world, int x, int y, int z);
    FluidStack drain(net.minecraft.world.World world, int x, int y, int z, boolean doDrain);
    float getFilledPercentage(net.minecraft.world.World world, int x, int y, int z);
}
