// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public interface IFluidHandler {
    int fill(net.minecraftforge.common.util.ForgeDirection a0, net.minecraftforge.fluids.FluidStack a1, boolean a2);
    net.minecraftforge.fluids.FluidStack drain(net.minecraftforge.common.util.ForgeDirection a0, int a1, boolean a2);
    net.minecraftforge.fluids.FluidStack drain(net.minecraftforge.common.util.ForgeDirection a0, net.minecraftforge.fluids.FluidStack a1, boolean a2);
    boolean canFill(net.minecraftforge.common.util.ForgeDirection a0, net.minecraftforge.fluids.Fluid a1);
    boolean canDrain(net.minecraftforge.common.util.ForgeDirection a0, net.minecraftforge.fluids.Fluid a1);
    net.minecraftforge.fluids.FluidTankInfo[] getTankInfo(net.minecraftforge.common.util.ForgeDirection a0);
}
