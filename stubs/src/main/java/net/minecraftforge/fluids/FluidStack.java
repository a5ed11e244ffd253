// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class FluidStack {
    public int amount;
    public net.minecraft.nbt.NBTTagCompound tag;
    private final Fluid fluid;
    public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }
    public FluidStack(FluidStack stack, int amount) { this(stack.fluid, amount); this.tag = stack.tag; }
    public Fluid getFluid() { return fluid; }
    public net.minecraftforge.fluids.FluidStack copy() { return new FluidStack(this, amount); }
    public void writeToNBT(net.minecraft.nbt.NBTTagCompound a0) { }
    public String getLocalizedName() { return null; }
    public boolean isFluidEqual(net.minecraftforge.fluids.FluidStack a0) { return a0 != null && a0.fluid == fluid && java.util.Objects.equals(tag, a0.tag); }
    public static net.minecraftforge.fluids.FluidStack loadFluidStackFromNBT(net.minecraft.nbt.NBTTagCompound a0) { return null; }
    public boolean isFluidStackIdentical(net.minecraftforge.fluids.FluidStack a0) { return isFluidEqual(a0) && a0.amount == amount; }
    public Object getFluidID() { return null; }
}
