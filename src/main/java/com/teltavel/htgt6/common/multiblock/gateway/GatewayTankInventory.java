/*
 * Two-slot container inventory for a gateway tile: slot 0 holds a fluid container to process and
 * slot 1 collects results, while selectedTank picks which of the owner's tanks is used. tick
 * clamps that choice to the owner's tank count and runs process, filling the tank for FLUID_INPUT
 * gateways and draining it otherwise, then marks the owner. process works on any IInventory and
 * simulates every transfer before committing it.
 */
package com.teltavel.htgt6.common.multiblock.gateway;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;

import net.minecraft.inventory.IInventory;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;

public final class GatewayTankInventory extends InventoryBasic {
    private final TileEntityMultiblockGateway owner;
    public int selectedTank;

    public GatewayTankInventory(TileEntityMultiblockGateway owner) {
        super("Fluid containers", false, 2);
        this.owner = owner;
    }

    @Override public void func_70296_d() {
        super.func_70296_d();
        if (owner != null) owner.func_70296_d();
    }

    public static boolean accepts(ItemStack stack) {
        // An item qualifies when it implements IFluidContainerItem or FluidContainerRegistry knows
        // it; null never does.
        return stack != null && (stack.func_77973_b() instanceof IFluidContainerItem || FluidContainerRegistry.isContainer(stack));
    }

    public void read(NBTTagCompound compound) {
        selectedTank = Math.max(0, Math.min(7, compound.func_74762_e("ContainerTank")));
        for (int slot = 0; slot < 2; slot++)
            func_70299_a(slot, ItemStack.func_77949_a(compound.func_74775_l("FluidContainer" + slot)));
    }

    public void write(NBTTagCompound compound) {
        compound.func_74768_a("ContainerTank", selectedTank);
        for (int slot = 0; slot < 2; slot++) if (func_70301_a(slot) != null)
            compound.func_74782_a("FluidContainer" + slot, func_70301_a(slot).func_77955_b(new NBTTagCompound()));
    }

    public void tick() {
        // Lowers the choice when the owner has fewer tanks, e.g. 5 with three tanks becomes 2; a
        // null handler skips the tick.
        selectedTank = Math.min(selectedTank, owner.getFluidTankCount() - 1);
        IFluidHandler tank = owner.getFluidTankHandler(selectedTank);
        if (tank != null && process(tank, owner.getGatewayType() == GatewayType.FLUID_INPUT)) owner.func_70296_d();
    }

    public boolean process(IFluidHandler tank, boolean input) { return process(this, tank, input); }

    public static boolean process(IInventory inventory, IFluidHandler tank, boolean input) {
        ItemStack source = inventory.func_70301_a(0);
        if (!accepts(source)) return false;

        // Works on the func_77946_l result with field_77994_a set to 1, and slot 0 changes only
        // after every check below passes.
        ItemStack filledStack = source.func_77946_l();
        filledStack.field_77994_a = 1;
        FluidStack transferredFluid;
        if (filledStack.func_77973_b() instanceof IFluidContainerItem) {
            IFluidContainerItem container = (IFluidContainerItem) filledStack.func_77973_b();
            if (input) {
                FluidStack stored = container.getFluid(filledStack);
                if (stored == null) return false;
                // The tank is probed first so the container loses only what the tank can take,
                // e.g. 1000 mB offered to a tank with 400 mB of room drains 400.
                int fillable = tank.fill(ForgeDirection.UNKNOWN, stored, false);
                if (fillable <= 0) return false;
                transferredFluid = container.drain(filledStack, fillable, true);
            } else {
                // Simulates draining everything, fills the container with up to that much, and
                // records only the amount actually filled.
                FluidStack available = tank.drain(ForgeDirection.UNKNOWN, Integer.MAX_VALUE, false);
                if (available == null) return false;
                int filled = container.fill(filledStack, available, true);
                if (filled <= 0) return false;
                transferredFluid = available.copy();
                transferredFluid.amount = filled;
            }
        } else if (input) {
            // Registry containers move their whole contents at once, so the tank must accept all
            // of it.
            transferredFluid = FluidContainerRegistry.getFluidForFilledItem(filledStack);
            filledStack = FluidContainerRegistry.drainFluidContainer(filledStack);
            if (transferredFluid == null || tank.fill(ForgeDirection.UNKNOWN, transferredFluid, false) != transferredFluid.amount) return false;
        } else {
            FluidStack available = tank.drain(ForgeDirection.UNKNOWN, Integer.MAX_VALUE, false);
            if (available == null) return false;
            filledStack = FluidContainerRegistry.fillFluidContainer(available, filledStack);
            transferredFluid = filledStack == null ? null : FluidContainerRegistry.getFluidForFilledItem(filledStack);
        }

        // The tank transfer is simulated once more and only then done, so a tank that would take
        // or give a different amount leaves tank and inventory untouched.
        if (filledStack == null || transferredFluid == null || transferredFluid.amount <= 0 || !fits(inventory, filledStack)) return false;
        if (input) {
            if (tank.fill(ForgeDirection.UNKNOWN, transferredFluid, false) != transferredFluid.amount) return false;
            tank.fill(ForgeDirection.UNKNOWN, transferredFluid, true);
        } else {
            FluidStack drainable = tank.drain(ForgeDirection.UNKNOWN, transferredFluid, false);
            if (drainable == null || drainable.amount != transferredFluid.amount) return false;
            tank.drain(ForgeDirection.UNKNOWN, transferredFluid, true);
        }
        // A non-null slot 1 grows in place, so func_70296_d is called here by hand.
        inventory.func_70298_a(0, 1);
        ItemStack output = inventory.func_70301_a(1);
        if (output == null) inventory.func_70299_a(1, filledStack);
        else {
            output.field_77994_a = output.field_77994_a + filledStack.field_77994_a;
            inventory.func_70296_d();
        }
        return true;
    }

    private static boolean fits(IInventory inventory, ItemStack filledStack) {
        ItemStack output = inventory.func_70301_a(1);
        // The limit is the smaller of the inventory limit and the stack's own; slot 1 must be
        // empty or pass func_77969_a and ItemStack.func_77970_a with room left.
        int allowedStackSize = Math.min(inventory.func_70297_j_(), filledStack.func_77976_d());
        if (filledStack.field_77994_a > allowedStackSize) return false;
        return output == null || output.func_77969_a(filledStack)
                && ItemStack.func_77970_a(output, filledStack)
                && output.field_77994_a + filledStack.field_77994_a <= allowedStackSize;
    }
}
