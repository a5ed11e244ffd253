/*
 * Holds a single fluid type and amount as a quantum store and exposes it through the Forge
 * fluid-handler methods. fill and drain check type, capacity and side through canFill and
 * amount(), and each committed change calls func_70296_d. process handles containers in slot 0
 * through GatewayTankInventory. When enabled(0) holds, it also pushes fluid out of the front face
 * into a neighbouring handler. The fluid is saved under the "Fluid" tag and read back on load.
 */
package com.teltavel.htgt6.common.quantum;

import com.teltavel.htgt6.common.multiblock.gateway.GatewayTankInventory;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidContainerRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTankInfo;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;

public final class QuantumTank extends QuantumStore implements IFluidHandler {
    /**
     * Null means no fluid type is set; a non-null stack at amount 0 keeps its type until
     * forgetEmptyType runs.
     */
    private FluidStack fluid;

    @Override
    public int base() {
        return 16000;
    }

    @Override
    public int amount() {
        return fluid == null ? 0 : fluid.amount;
    }

    @Override
    public String contents() {
        return fluid == null ? "" : fluid.getLocalizedName();
    }

    @Override
    boolean accepts(final ItemStack stack) {
        if (!GatewayTankInventory.accepts(stack)) {
            return false;
        }
        if (!overCapacity()) {
            return true;
        }
        if (stack.func_77973_b() instanceof IFluidContainerItem) {
            return ((IFluidContainerItem) stack.func_77973_b()).getFluid(stack) == null;
        }
        return FluidContainerRegistry.getFluidForFilledItem(stack) == null;
    }

    @Override
    void clearContents() {
        if (fluid != null) {
            fluid.amount = 0;
        }
    }

    @Override
    void forgetEmptyType() {
        if (fluid != null && fluid.amount == 0) {
            fluid = null;
            func_70296_d();
        }
    }

    @Override
    public int fill(final ForgeDirection side, final FluidStack resource, final boolean commit) {
        if (resource == null || resource.amount <= 0 || !canFill(side, resource.getFluid())
                || (fluid != null && !fluid.isFluidEqual(resource))) {
            return 0;
        }
        // Free room is clamped to zero when already over capacity; with capacity 16000, amount
        // 15000 and an offer of 2000, 1000 is accepted.
        final int accepted = Math.min(resource.amount, Math.max(0, capacity() - amount()));
        // With enabled(3), a commit sets the type even when nothing fits, but it never adds to the
        // amount.
        if (commit && (accepted > 0 || enabled(3))) {
            if (fluid == null) {
                fluid = resource.copy();
                fluid.amount = 0;
            }
            if (!enabled(3)) {
                fluid.amount += accepted;
            }
            func_70296_d();
        }
        // With enabled(2) or enabled(3), the caller is told the whole offer was taken, although
        // only accepted was stored.
        return enabled(2) || enabled(3) ? resource.amount : accepted;
    }

    @Override
    public FluidStack drain(final ForgeDirection side, final FluidStack request, final boolean commit) {
        return request == null || fluid == null || !fluid.isFluidEqual(request) ? null
                : drain(side, request.amount, commit);
    }

    @Override
    public FluidStack drain(final ForgeDirection side, final int max, final boolean commit) {
        // The zero-amount check also guarantees fluid is non-null before it is copied.
        if (amount() <= 0 || max <= 0) {
            return null;
        }
        final FluidStack out = fluid.copy();
        out.amount = Math.min(out.amount, max);
        if (commit) {
            fluid.amount -= out.amount;
            // Unless enabled(1) holds, draining to zero clears the type so a different fluid can
            // enter.
            if (!enabled(1)) {
                forgetEmptyType();
            }
            func_70296_d();
        }
        return out;
    }

    @Override
    public boolean canFill(final ForgeDirection side, final Fluid fluidType) {
        // UNKNOWN and non-front sides may fill, while the front face needs enabled(4); the type
        // test compares Fluid only, whereas fill also applies isFluidEqual.
        return !overCapacity() && (side == ForgeDirection.UNKNOWN || side != front() || enabled(4))
                && (fluid == null || fluid.getFluid() == fluidType);
    }

    @Override
    public boolean canDrain(final ForgeDirection side, final Fluid fluidType) {
        // amount() > 0 implies fluid is set, so getFluid() here cannot hit null.
        return amount() > 0 && (fluidType == null || fluid.getFluid() == fluidType);
    }

    @Override
    public FluidTankInfo[] getTankInfo(final ForgeDirection side) {
        // A copy is reported so callers cannot change the stored amount through it.
        return new FluidTankInfo[] {new FluidTankInfo(fluid == null ? null : fluid.copy(), capacity())};
    }

    @Override
    void process() {
        // When the first call with true returns false, it is retried with false.
        if (slots[0] != null && !GatewayTankInventory.process(this, this, true)) {
            GatewayTankInventory.process(this, this, false);
        }
        // Output runs only when func_82737_E() is a multiple of 5.
        if (enabled(0) && amount() > 0 && field_145850_b.func_82737_E() % 5L == 0L) {
            final ForgeDirection d = front();
            final TileEntity other = field_145850_b.func_147438_o(field_145851_c + d.offsetX, field_145848_d + d.offsetY,
                    field_145849_e + d.offsetZ);
            if (other instanceof IFluidHandler) {
                // The simulated drain offers up to one percent of capacity, at least 1: capacity
                // 16000 offers 160. The neighbour commits its fill first, and then exactly the
                // amount it took is drained; a result of zero drains nothing, because drain
                // rejects max <= 0.
                final FluidStack offer = drain(d, Math.max(1, capacity() / 100), false);
                drain(d, ((IFluidHandler) other).fill(d.getOpposite(), offer, true), true);
            }
        }
    }

    @Override
    public void func_145841_b(final NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        // Nothing is written when no type is set, so loading a tag without "Fluid" leaves fluid
        // null.
        if (fluid != null) {
            nbt.func_74782_a("Fluid", fluid.writeToNBT(new NBTTagCompound()));
        }
    }

    @Override
    public void func_145839_a(final NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        fluid = FluidStack.loadFluidStackFromNBT(nbt.func_74775_l("Fluid"));
    }
}
