// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public interface IFluidTank {
    net.minecraftforge.fluids.FluidStack drain(int a0, boolean a1);
    int fill(net.minecraftforge.fluids.FluidStack a0, boolean a1);
    net.minecraftforge.fluids.FluidStack getFluid();
    int getFluidAmount();
    int getCapacity();
    FluidTankInfo getInfo();
}
