// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class FluidTankInfo {
    public net.minecraftforge.fluids.FluidStack fluid;
    public int capacity;
    public FluidTankInfo(net.minecraftforge.fluids.FluidStack fluid, int capacity) { this.fluid = fluid; this.capacity = capacity; }
    public FluidTankInfo(IFluidTank tank) { this(tank.getFluid(), tank.getCapacity()); }
}
