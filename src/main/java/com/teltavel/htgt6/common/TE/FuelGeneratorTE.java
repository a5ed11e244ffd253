package com.teltavel.htgt6.common.TE;

import com.teltavel.htgt6.api.hitech6.BaseMachines.TileEntityBaseGenerator;
import com.teltavel.htgt6.api.hitech6.fuelconfigs.FluidFuelAccounting;

import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidHandler;
import net.minecraftforge.oredict.OreDictionary;

/**
 * Generator burning fuels from a table: fluids by registry name (EU per mB) from its tank, items
 * by item and metadata (EU per item) from slot 0. Each tick it makes at most one packet of its
 * voltage, and only while enabled and the buffer has room.
 */
abstract class FuelGeneratorTE extends TileEntityBaseGenerator implements IFluidHandler {
    public final FluidTank fluidTank = new FluidTank(16000);
    /** EU left from the item being burnt. */
    public double burning;
    /** Fluid fuel burnt but not yet made into EU, in hundredths of an EU (FluidFuelAccounting's reserve). */
    public long fluidReserve;

    FuelGeneratorTE(double capacity) {
        super(1, capacity);
    }

    /** EU per mB of the fluid; null when it is no fuel. */
    protected abstract Double fluidValue(Fluid fluid);

    /** EU per item; null when it is no fuel. */
    protected abstract Double itemValue(ItemStack stack);

    /** The item and its metadata. */
    static Object key(ItemStack stack) {
        return stack == null || stack.func_77973_b() == null ? null : java.util.Arrays.asList(stack.func_77973_b(), stack.func_77960_j());
    }

    static Double lookup(Map<Object, Double> table, ItemStack stack) {
        Double value = table.get(key(stack));
        return value != null ? value : stack == null ? null : table.get(key(new ItemStack(stack.func_77973_b(), 1, OreDictionary.WILDCARD_VALUE)));
    }

    @Override
    public void func_145845_h() {
        super.func_145845_h();
        if (field_145850_b == null || field_145850_b.field_72995_K || !enabled) return;
        double wanted = Math.min(getOutputVoltage(), maxEnergy - energy);
        if (wanted <= 0) return;
        if (burning <= 0 && inventory[0] != null) {
            Double value = itemValue(inventory[0]);
            if (value != null && value > 0) {
                burning = value;
                func_70298_a(0, 1);
            }
        }
        double made = 0;
        if (burning > 0) {
            made = addGeneratedEnergy(Math.min(wanted, burning));
            burning -= made;
        }
        FluidStack fuel = fluidTank.getFluid();
        Double perMb = fuel == null ? null : fluidValue(fuel.getFluid());
        long rest = (long) (wanted - made);
        if (rest > 0 && (fluidReserve > 0 || perMb != null && perMb > 0)) {
            FluidFuelAccounting.Step step = FluidFuelAccounting.plan(fluidReserve, fuel == null ? 0 : fuel.amount,
                    perMb == null ? 0 : (int) Math.min(Integer.MAX_VALUE, Math.round(perMb)), 100, rest, rest);
            if (step.consumedMb > 0) fluidTank.drain(step.consumedMb, true);
            addGeneratedEnergy(step.generatedEu);
            fluidReserve = step.reserveHundredths;
        }
        func_70296_d();
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        Double value = itemValue(stack);
        return slot == 0 && value != null && value > 0;
    }

    // IFluidHandler: the tank takes fuels only.

    @Override
    public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
        return resource != null && canFill(from, resource.getFluid()) ? fluidTank.fill(resource, doFill) : 0;
    }

    @Override
    public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
        return resource != null && resource.isFluidEqual(fluidTank.getFluid()) ? fluidTank.drain(resource.amount, doDrain) : null;
    }

    @Override
    public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
        return fluidTank.drain(maxDrain, doDrain);
    }

    @Override
    public boolean canFill(ForgeDirection from, Fluid fluid) {
        Double value = fluid == null ? null : fluidValue(fluid);
        return value != null && value > 0;
    }

    @Override
    public boolean canDrain(ForgeDirection from, Fluid fluid) {
        return fluidTank.getFluid() != null && fluidTank.getFluid().getFluid() == fluid;
    }

    @Override
    public FluidTankInfo[] getTankInfo(ForgeDirection from) {
        return new FluidTankInfo[] { fluidTank.getInfo() };
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74782_a("Tank", fluidTank.writeToNBT(new NBTTagCompound()));
        nbt.func_74780_a("Burning", burning);
        nbt.func_74772_a("FluidReserve", fluidReserve);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        if (nbt.func_74764_b("Tank")) fluidTank.readFromNBT(nbt.func_74775_l("Tank"));
        burning = nbt.func_74769_h("Burning");
        fluidReserve = FluidFuelAccounting.sanitize(nbt.func_74763_f("FluidReserve"));
    }
}
