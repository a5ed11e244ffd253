// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

public class FluidSlotSyncHandler extends SyncHandler {
    private final net.minecraftforge.fluids.IFluidTank tank;

    public FluidSlotSyncHandler(net.minecraftforge.fluids.IFluidTank tank) {
        this.tank = tank;
    }

    public net.minecraftforge.fluids.FluidStack getValue() {
        return tank.getFluid();
    }
}
