/*
 * Fluid tank that rejects a null stack, a non-positive amount, or any fill once the tank is full,
 * returning 0 before the base fill logic runs.
 */
package de.velrenex.amunra.tile;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

final class MothershipFuelTank extends FluidTank {
    MothershipFuelTank(final int capacity) {
        super(capacity);
    }

    @Override
    public int fill(final FluidStack resource, final boolean doFill) {
        if (resource == null || resource.amount <= 0 || this.getFluidAmount() >= this.getCapacity()) {
            return 0;
        }
        return super.fill(resource, doFill);
    }
}
