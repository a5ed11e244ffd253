/*
 * Gives the electric machine a set of equal-capacity FluidTanks. The tanks are filled from
 * container items in a block of fluid slots and through IFluidHandler, and saved as a "Tanks" list
 * in tank order. Filling always goes through tankFor, which keeps one fluid per tank: a tank
 * already holding the fluid wins, else the first empty one. Pipe draining takes from the first
 * matching or first non-empty tank, and subclasses pay a recipe's fluid inputs with consumeFluids.
 * drainFluidInputSlots does nothing until a subclass overrides getFluidSlotStart and
 * getFluidSlotCount.
 */
package com.teltavel.htgt6.api.hitech6.BaseMachines;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;

/**
 * Electric machine with fluid tanks. Filled containers put into the fluid slots are emptied into
 * the first tank that takes their fluid; pipes fill and drain any tank unless a subclass narrows it.
 */
public abstract class TileEntityFluidMachine extends TileEntityBaseMachine implements IFluidHandler {

    public final FluidTank[] tanks;

    protected TileEntityFluidMachine(int slots, int tankCount, int capacity) {
        super(slots);
        tanks = new FluidTank[tankCount];
        for (int i = 0; i < tankCount; i++) {
            tanks[i] = new FluidTank(capacity);
        }
    }

    /** First slot that takes fluid containers; -1 when there is none. */
    public int getFluidSlotStart() {
        return -1;
    }

    public int getFluidSlotCount() {
        return 0;
    }

    /** Empties each fluid slot's container into the tanks when its whole content fits; one that leaves an empty container waits until it is the slot's last. */
    protected void drainFluidInputSlots() {
        // The slot >= 0 test stops the loop at once for the default start of -1, and the inventory
        // length bounds a range that runs past the array.
        for (int slot = getFluidSlotStart(), end = slot + getFluidSlotCount(); slot >= 0 && slot < end && slot < inventory.length; slot++) {
            ItemStack stack = inventory[slot];
            if (stack == null) {
                continue;
            }
            if (stack.func_77973_b() instanceof IFluidContainerItem) {
                IFluidContainerItem container = (IFluidContainerItem) stack.func_77973_b();
                FluidStack contained = container.getFluid(stack);
                FluidTank tank = contained == null ? null : tankFor(contained);
                if (tank != null) {
                    // A simulated fill gives how much the tank can take, and only that much is
                    // drained from the container, so these items may be emptied partly over
                    // several calls.
                    int room = tank.fill(contained, false);
                    FluidStack drained = room > 0 ? container.drain(stack, room, true) : null;
                    if (drained != null) {
                        tank.fill(drained, true);
                        func_70296_d();
                    }
                }
                continue;
            }
            FluidStack contained = FluidContainerRegistry.getFluidForFilledItem(stack);
            FluidTank tank = contained == null ? null : tankFor(contained);
            ItemStack empty = tank == null ? null : FluidContainerRegistry.drainFluidContainer(stack);
            // Registry containers go all or nothing. Example: a 1000 mB container into a 16000
            // tank holding 15000 fits; at 15500 the simulated fill returns 500, which is not 1000,
            // so the item waits.
            if (tank != null && tank.fill(contained, false) == contained.amount && (empty == null || stack.field_77994_a == 1)) {
                tank.fill(contained, true);
                // One filled item is removed per slot per call; when that empties the slot, the
                // empty container takes its place.
                func_70298_a(slot, 1);
                if (empty != null && inventory[slot] == null) {
                    inventory[slot] = empty;
                }
                func_70296_d();
            }
        }
    }

    /** The tank already holding this fluid, else the first empty one. */
    protected FluidTank tankFor(FluidStack fluid) {
        // Example: for tanks empty, water, empty and fluid water, the second tank is returned even
        // when full, so fill then reports 0 rather than spilling into another tank.
        FluidTank empty = null;
        for (FluidTank tank : tanks) {
            if (tank.getFluid() == null) {
                if (empty == null) {
                    empty = tank;
                }
            } else if (tank.getFluid().isFluidEqual(fluid)) {
                return tank;
            }
        }
        return empty;
    }

    /** Drains each required fluid from the tanks holding it. */
    protected void consumeFluids(FluidStack[] fluids) {
        if (fluids == null) {
            return;
        }
        for (FluidStack required : fluids) {
            // Null entries leave nothing to drain; a fluid split over several tanks is taken from
            // them in order until the amount is met or the tanks run out.
            int left = required == null ? 0 : required.amount;
            for (int i = 0; i < tanks.length && left > 0; i++) {
                if (tanks[i].getFluid() != null && tanks[i].getFluid().isFluidEqual(required)) {
                    FluidStack drained = tanks[i].drain(left, true);
                    left -= drained == null ? 0 : drained.amount;
                }
            }
        }
        func_70296_d();
    }

    // IFluidHandler

    @Override
    public int fill(ForgeDirection from, FluidStack resource, boolean doFill) {
        FluidTank tank = resource == null ? null : tankFor(resource);
        int filled = tank == null ? 0 : tank.fill(resource, doFill);
        if (doFill && filled > 0) {
            func_70296_d();
        }
        return filled;
    }

    @Override
    public FluidStack drain(ForgeDirection from, FluidStack resource, boolean doDrain) {
        for (FluidTank tank : tanks) {
            if (resource != null && tank.getFluid() != null && tank.getFluid().isFluidEqual(resource)) {
                // Only the first tank holding an equal fluid is drained, even if later tanks hold
                // more of it.
                return tank.drain(resource.amount, doDrain);
            }
        }
        return null;
    }

    @Override
    public FluidStack drain(ForgeDirection from, int maxDrain, boolean doDrain) {
        for (FluidTank tank : tanks) {
            if (tank.getFluid() != null) {
                // Drains the first non-empty tank in array order, whatever its fluid.
                return tank.drain(maxDrain, doDrain);
            }
        }
        return null;
    }

    @Override
    public boolean canFill(ForgeDirection from, Fluid fluid) {
        // A 1 mB probe: true when a matching or empty tank exists, even if that tank has no room.
        return fluid != null && tankFor(new FluidStack(fluid, 1)) != null;
    }

    @Override
    public boolean canDrain(ForgeDirection from, Fluid fluid) {
        for (FluidTank tank : tanks) {
            if (tank.getFluid() != null && tank.getFluid().getFluid() == fluid) {
                return true;
            }
        }
        return false;
    }

    @Override
    public FluidTankInfo[] getTankInfo(ForgeDirection from) {
        FluidTankInfo[] info = new FluidTankInfo[tanks.length];
        for (int i = 0; i < tanks.length; i++) {
            info[i] = tanks[i].getInfo();
        }
        return info;
    }

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        NBTTagList list = new NBTTagList();
        for (FluidTank tank : tanks) {
            list.func_74742_a(tank.writeToNBT(new NBTTagCompound()));
        }
        nbt.func_74782_a("Tanks", list);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        NBTTagList list = nbt.func_150295_c("Tanks", 10);
        // Reads by index up to the smaller of the two counts, so extra saved tanks are ignored and
        // extra present tanks keep their current contents.
        for (int i = 0; i < tanks.length && i < list.func_74745_c(); i++) {
            tanks[i].readFromNBT(list.func_150305_b(i));
        }
    }
}
