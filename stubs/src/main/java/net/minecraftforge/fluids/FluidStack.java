// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class FluidStack {
    public int amount;
    public net.minecraft.nbt.NBTTagCompound tag;
    private final Fluid fluid;
    public FluidStack(Fluid fluid, int amount) { this.fluid = fluid; this.amount = amount; }
    /**
     * The given stack's tag object is shared here, not copied as in Forge, so a copy and its
     * source see each other's tag edits.
     */
    public FluidStack(FluidStack stack, int amount) { this(stack.fluid, amount); this.tag = stack.tag; }
    public Fluid getFluid() { return fluid; }
    public net.minecraftforge.fluids.FluidStack copy() { return new FluidStack(this, amount); }
    public net.minecraft.nbt.NBTTagCompound writeToNBT(net.minecraft.nbt.NBTTagCompound a0) { a0.func_74778_a("FluidName", fluid.getName()); a0.func_74768_a("Amount", amount); if (tag != null) a0.func_74782_a("Tag", tag); return a0; }
    public String getLocalizedName() { return fluid.getLocalizedName(this); }
    public boolean isFluidEqual(net.minecraftforge.fluids.FluidStack a0) { return a0 != null && a0.fluid == fluid && java.util.Objects.equals(tag, a0.tag); }
    public static net.minecraftforge.fluids.FluidStack loadFluidStackFromNBT(net.minecraft.nbt.NBTTagCompound a0) {
        Fluid f = a0 == null ? null : FluidRegistry.getFluid(a0.func_74779_i("FluidName"));
        if (f == null) return null;
        FluidStack s = new FluidStack(f, a0.func_74762_e("Amount"));
        if (a0.func_74764_b("Tag")) s.tag = a0.func_74775_l("Tag");
        return s;
    }
    public boolean isFluidStackIdentical(net.minecraftforge.fluids.FluidStack a0) { return isFluidEqual(a0) && a0.amount == amount; }
    public int getFluidID() { return FluidRegistry.getFluidID(fluid); }
}
