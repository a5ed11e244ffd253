/*
 * Moves fluid between one universal canister and either a bare tank or a machine tile, through the
 * small Access interface that both adapters implement. The exchange method picks a direction from
 * the canister's contents alone. A canister holding any fluid pours it out, and an empty one
 * fills. Each direction first simulates both sides and then commits. All work is done on a
 * one-item copy of the stack. The deliver method then puts that copy back into the player's hands
 * or inventory.
 */
package com.teltavel.htgt6.common.item.htgt6.govnoebanoe;

import gregapi.tileentity.ITileEntityFunnelAccessible;
import gregapi.tileentity.ITileEntityTapAccessible;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidHandler;
import net.minecraftforge.fluids.IFluidTank;

public final class CanisterTransfer {

    /**
     * Both methods follow the Forge convention that commit false only simulates; exchange depends
     * on this to probe a side before it changes anything.
     */
    public interface Access {

        FluidStack drain(int amount, boolean commit);

        int fill(FluidStack fluid, boolean commit);
    }

    private CanisterTransfer() {}

    /**
     * When allowInsert is false, fill reports 0 every time, so a canister that holds fluid gets
     * null from exchange and only an empty canister can draw from the tank.
     */
    public static Access tank(IFluidTank tank, boolean allowInsert) {
        return new Access() {

            @Override
            public FluidStack drain(int amount, boolean commit) {
                return tank.drain(amount, commit);
            }

            @Override
            public int fill(FluidStack fluid, boolean commit) {
                return allowInsert ? tank.fill(fluid, commit) : 0;
            }
        };
    }

    /**
     * The GregTech tap and funnel interfaces take priority over plain IFluidHandler on the same
     * side. A tile with none of them drains null and fills 0, and exchange then returns null.
     */
    public static Access machine(TileEntity tile, ForgeDirection side) {
        return new Access() {

            @Override
            public FluidStack drain(int amount, boolean commit) {
                if (tile instanceof ITileEntityTapAccessible) return ((ITileEntityTapAccessible) tile).tapDrain((byte) side.ordinal(), amount, commit);
                return tile instanceof IFluidHandler ? ((IFluidHandler) tile).drain(side, amount, commit) : null;
            }

            @Override
            public int fill(FluidStack fluid, boolean commit) {
                if (tile instanceof ITileEntityFunnelAccessible) return ((ITileEntityFunnelAccessible) tile).funnelFill((byte) side.ordinal(), fluid, commit);
                return tile instanceof IFluidHandler ? ((IFluidHandler) tile).fill(side, fluid, commit) : 0;
            }
        };
    }

    /**
     * Returns null when nothing was moved, so callers keep their stack as it is. A non-null result
     * is a single modified canister, and the caller's stack itself is never edited here.
     */
    public static ItemStack exchange(ItemStack stack, Access access) {
        if (stack == null || stack.field_77994_a <= 0) return null;
        if (!(stack.func_77973_b() instanceof ItemUniversalCanister)) return null;

        ItemUniversalCanister item = (ItemUniversalCanister) stack.func_77973_b();
        ItemStack result = stack.func_77946_l();
        result.field_77994_a = 1;

        FluidStack contained = item.getFluid(result);
        if (item.getFluidAmountFloat(result) > 0.0F) {
            if (contained == null) return null;
            // Pours only whole millibuckets. A stored 2.5 becomes 2 here, where getFluid's
            // rounding up would have offered 3, and the 0.5 stays behind in the canister.
            contained.amount = (int) Math.floor(item.getFluidAmountFloat(result));
            if (contained.amount <= 0) return null;

            int accepted = Math.min(contained.amount, access.fill(contained.copy(), false));
            if (accepted <= 0) return null;

            contained.amount = accepted;
            // Commits at most the amount the simulation accepted, then removes from the copy only
            // what the target really took.
            int inserted = access.fill(contained, true);
            if (inserted <= 0) return null;

            item.drain(result, inserted, true);
        } else {
            // An empty canister asks for up to its full capacity. Its own simulated fill then caps
            // how much the source is asked to give up.
            FluidStack offered = access.drain(item.getCapacity(result), false);
            if (offered == null || offered.amount <= 0) return null;

            int accepted = item.fill(result, offered, false);
            if (accepted <= 0) return null;

            // The real drain is limited to what the canister agreed to hold. The canister is then
            // filled with what actually came out, which may be less than that.
            FluidStack drained = access.drain(accepted, true);
            if (drained == null || drained.amount <= 0) return null;

            item.fill(result, drained, true);
        }
        return result;
    }

    /**
     * A lone canister is simply replaced by the result. From a larger stack, one canister is
     * removed, and the filled or emptied one goes into the inventory or is dropped at the player
     * when there is no room.
     */
    public static ItemStack deliver(ItemStack original, ItemStack result, EntityPlayer player) {
        if (original.field_77994_a == 1) return result;
        original.field_77994_a--;
        if (!player.field_71071_by.func_70441_a(result)) player.func_71019_a(result, false);
        player.field_71071_by.func_70296_d();
        return original;
    }
}
