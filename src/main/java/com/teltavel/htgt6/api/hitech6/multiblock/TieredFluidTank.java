package com.teltavel.htgt6.api.hitech6.multiblock;

import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidTank;

/**
 * A tank whose capacity follows the controller's gateway capacity for one gateway type, so it
 * grows with the machine tier.
 */
public class TieredFluidTank extends FluidTank {
    private final MultiTileEntityBase owner;
    private final GatewayType type;

    public TieredFluidTank(MultiTileEntityBase owner, GatewayType type) {
        super(0);
        this.owner = owner;
        this.type = type;
    }

    @Override
    public int getCapacity() {
        return (int) Math.max(0L, Math.min(Integer.MAX_VALUE, owner.getGatewayFluidCapacity(type)));
    }

    /**
     * The base fill reads the capacity field rather than getCapacity, so the field takes the
     * current capacity first.
     */
    @Override
    public int fill(FluidStack resource, boolean doFill) {
        capacity = getCapacity();
        return super.fill(resource, doFill);
    }
}
