// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

public class FluidSlotSyncHandler extends SyncHandler {
    private final net.minecraftforge.fluids.IFluidTank tank;
    private net.minecraftforge.fluids.FluidStack received;
    private boolean anyReceived;

    public FluidSlotSyncHandler(net.minecraftforge.fluids.IFluidTank tank) {
        this.tank = tank;
    }

    /** The tank's fluid; on the client, once the server sent it, the server tank's. */
    public net.minecraftforge.fluids.FluidStack getValue() {
        return anyReceived ? received : tank.getFluid();
    }

    @Override
    boolean changed() {
        return changedTo(tank.getFluid(), (now, sent) -> now == null ? sent == null : now.isFluidStackIdentical(sent), now -> now == null ? null : now.copy());
    }

    @Override
    void receive(Object value) {
        received = (net.minecraftforge.fluids.FluidStack) value;
        anyReceived = true;
    }
}
