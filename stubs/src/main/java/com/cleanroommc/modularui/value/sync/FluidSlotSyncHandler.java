// Stand-in for ModularUI (com.cleanroommc.modularui.value.sync): only what this project calls.
package com.cleanroommc.modularui.value.sync;

public class FluidSlotSyncHandler extends SyncHandler {
    private final net.minecraftforge.fluids.IFluidTank tank;
    private net.minecraftforge.fluids.FluidStack sent, received;
    private boolean anySent, anyReceived;

    public FluidSlotSyncHandler(net.minecraftforge.fluids.IFluidTank tank) {
        this.tank = tank;
    }

    /** The tank's fluid; on the client, once the server sent it, the server tank's. */
    public net.minecraftforge.fluids.FluidStack getValue() {
        return anyReceived ? received : tank.getFluid();
    }

    @Override
    boolean changed() {
        net.minecraftforge.fluids.FluidStack now = tank.getFluid();
        if (anySent && (now == null ? sent == null : now.isFluidStackIdentical(sent))) return false;
        sent = now == null ? null : now.copy();
        anySent = true;
        return true;
    }

    @Override
    Object sent() {
        return sent;
    }

    @Override
    void receive(Object value) {
        received = (net.minecraftforge.fluids.FluidStack) value;
        anyReceived = true;
    }
}
