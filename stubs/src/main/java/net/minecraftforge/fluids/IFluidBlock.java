// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class IFluidBlock {
    public boolean canDrain(net.minecraft.world.World a0, int a1, int a2, int a3) { return false; }
    public net.minecraftforge.fluids.FluidStack drain(net.minecraft.world.World a0, int a1, int a2, int a3, boolean a4) { return null; }
}
