/*
 * Moves fluid between a tank and a stack of IFluidContainerItem items one item at a time, so each
 * item is emptied or filled separately and returned as its own stack. transfer chooses the
 * direction for each item and calls emptyOneIntoTank or fillOneFromTank on a one-item copy.
 * returnProcessedContainer then takes one from the cursor stack and places the result. The loop
 * stops at the first item that moves nothing, and the return value reports whether any item was
 * processed.
 */
package com.teltavel.htgt6.common.network;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidContainerItem;
import net.minecraftforge.fluids.IFluidHandler;

public final class StackedFluidContainerTransfer {
    private StackedFluidContainerTransfer() {
    }

    public static boolean transfer(EntityPlayer player, ItemStack cursorStack, IFluidHandler handler,
                                   boolean allowContainerToTank, boolean allowTankToContainer) {
        if (player == null || cursorStack == null || handler == null || !(cursorStack.func_77973_b() instanceof IFluidContainerItem)) {
            return false;
        }

        IFluidContainerItem container = (IFluidContainerItem) cursorStack.func_77973_b();
        // Every item in the stack is identical, so each pass starts from a fresh one-item copy of
        // the same template.
        ItemStack singleTemplate = cursorStack.func_77946_l();
        singleTemplate.field_77994_a = 1;

        boolean changed = false;
        int originalCount = cursorStack.field_77994_a;

        // At most one pass per item in the starting stack, ending early once the cursor stack is
        // used up.
        for (int index = 0; index < originalCount && cursorStack.field_77994_a > 0; index++) {
            ItemStack single = singleTemplate.func_77946_l();
            FluidStack contained = container.getFluid(single);
            boolean transferred;

            // A container holding fluid is emptied when that is allowed. Otherwise it is filled if
            // filling is allowed, and with neither allowed nothing moves.
            if (contained != null && contained.amount > 0 && allowContainerToTank) {
                transferred = emptyOneIntoTank(container, single, handler, contained);
            } else if (allowTankToContainer) {
                transferred = fillOneFromTank(container, single, handler);
            } else {
                break;
            }

            if (!transferred) {
                break;
            }

            returnProcessedContainer(player, cursorStack, single);
            changed = true;
        }

        return changed;
    }

    private static boolean emptyOneIntoTank(IFluidContainerItem container, ItemStack single,
                                            IFluidHandler handler, FluidStack contained) {
        // The simulated fill sizes the drain: an item holding 1000 mB, against a tank that takes
        // 600, gives up only 600.
        int accepted = handler.fill(ForgeDirection.UNKNOWN, contained, false);
        if (accepted <= 0) {
            return false;
        }

        FluidStack drained = container.drain(single, accepted, true);
        if (drained == null || drained.amount <= 0) {
            return false;
        }

        int inserted = handler.fill(ForgeDirection.UNKNOWN, drained, true);
        return inserted > 0;
    }

    private static boolean fillOneFromTank(IFluidContainerItem container, ItemStack single, IFluidHandler handler) {
        FluidStack present = container.getFluid(single);
        // Free space, clamped at zero: capacity 8000 with 3000 present leaves 5000 to request.
        int free = Math.max(0, container.getCapacity(single) - (present == null ? 0 : present.amount));
        if (free <= 0) {
            return false;
        }

        FluidStack offered = handler.drain(ForgeDirection.UNKNOWN, free, false);
        if (offered == null || offered.amount <= 0) {
            return false;
        }

        int accepted = container.fill(single, offered, true);
        if (accepted <= 0) {
            return false;
        }

        // Removes from the tank only what the item actually took.
        FluidStack drained = handler.drain(ForgeDirection.UNKNOWN, accepted, true);
        return drained != null && drained.amount > 0;
    }

    private static void returnProcessedContainer(EntityPlayer player, ItemStack original, ItemStack processed) {
        original.field_77994_a--;
        ItemStack remainder = processed.func_77946_l();
        // Whatever does not fit in the inventory stays as remainder's count, which the checks
        // below rely on.
        player.field_71071_by.func_70441_a(remainder);

        // If that was the last item, the cursor gets the leftover result or becomes empty;
        // otherwise any leftover is dropped at the player.
        if (original.field_77994_a <= 0) {
            player.field_71071_by.func_70437_b(remainder.field_77994_a > 0 ? remainder : null);
        } else if (remainder.field_77994_a > 0) {
            player.func_71019_a(remainder, false);
        }
    }
}
