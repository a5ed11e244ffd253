// Stand-in for Forge (net.minecraftforge.fluids): only what this project calls.
package net.minecraftforge.fluids;

public class FluidTank implements IFluidTank {
    protected FluidStack fluid;
    protected int capacity;
    public net.minecraftforge.fluids.FluidStack getFluid() { return fluid; }
    public int getFluidAmount() { return fluid == null ? 0 : fluid.amount; }
    public net.minecraftforge.fluids.FluidStack drain(int a0, boolean a1) {
        if (fluid == null || a0 <= 0) return null;
        int n = Math.min(a0, fluid.amount); FluidStack out = new FluidStack(fluid, n);
        if (a1) { fluid.amount -= n; if (fluid.amount <= 0) fluid = null; }
        return out;
    }
    /**
     * No FluidEvent is posted here; Forge's tank posts one on a real fill or drain when it has a
     * tile entity.
     */
    public int fill(net.minecraftforge.fluids.FluidStack a0, boolean a1) {
        if (a0 == null || a0.amount <= 0 || fluid != null && !fluid.isFluidEqual(a0)) return 0;
        int n = Math.min(a0.amount, capacity - getFluidAmount());
        if (a1 && n > 0) { if (fluid == null) fluid = new FluidStack(a0, n); else fluid.amount += n; }
        return Math.max(0, n);
    }
    public FluidTankInfo getInfo() { return new FluidTankInfo(this); }
    public FluidTank readFromNBT(net.minecraft.nbt.NBTTagCompound a0) { fluid = a0.func_74764_b("Empty") ? null : FluidStack.loadFluidStackFromNBT(a0); return this; }
    public void setCapacity(int a0) { capacity = a0; }
    public int getCapacity() { return capacity; }
    public net.minecraft.nbt.NBTTagCompound writeToNBT(net.minecraft.nbt.NBTTagCompound a0) { if (fluid != null) fluid.writeToNBT(a0); else a0.func_74778_a("Empty", ""); return a0; }
    public void setFluid(FluidStack a0) { fluid = a0; }
    public FluidTank(int a0) { capacity = a0; }
    public FluidTank(FluidStack a0, int a1) { fluid = a0; capacity = a1; }
    public FluidTank() { }
}
