// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class FluidRegistry {
    public static Object WATER;
    public static Object LAVA;
    public static net.minecraftforge.fluids.Fluid getFluid(int a0) { return null; }
    public static net.minecraftforge.fluids.FluidStack getFluidStack(String a0, int a1) { return null; }
    public static void registerFluid(net.minecraftforge.fluids.Fluid a0) { }
    public static net.minecraftforge.fluids.Fluid lookupFluidForBlock(net.minecraft.block.Block a0) { return null; }
    public static Object getRegisteredFluids() { return null; }
}
