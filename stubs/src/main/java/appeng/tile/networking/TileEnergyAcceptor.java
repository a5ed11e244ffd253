// Stand-in for Applied Energistics 2 (appeng.tile.networking): only what this project calls.
package appeng.tile.networking;

import appeng.me.helpers.AENetworkProxy;
import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * The energy acceptor's tile: a network tile that is an IC2 sink from every side. What it takes goes, at 2 AE per EU,
 * into its grid's stored energy, which it fills up to CAPACITY.
 */
public class TileEnergyAcceptor extends appeng.tile.grid.AENetworkTile implements ic2.api.energy.tile.IEnergySink {
    public static final double AE_PER_EU = 2.0D;
    /** The grid's stored energy (AE) up to which the acceptor takes EU. */
    public static final double CAPACITY = 8000.0D;
    private boolean inEnergyNet;

    /** Ready in a server world, it joins the network and IC2's energy net. */
    @Override
    public void onReady() {
        super.onReady();
        if (field_145850_b == null || field_145850_b.field_72995_K || inEnergyNet) return;
        MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
        inEnergyNet = true;
    }

    private void leaveEnergyNet() {
        if (inEnergyNet) MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
        inEnergyNet = false;
    }

    @Override
    public void func_145843_s() {
        leaveEnergyNet();
        super.func_145843_s();
    }

    @Override
    public void onChunkUnload() {
        leaveEnergyNet();
        super.onChunkUnload();
    }

    public boolean acceptsEnergyFrom(TileEntity emitter, ForgeDirection side) { return true; }

    public double getDemandedEnergy() {
        AENetworkProxy.Grid grid = getProxy().grid;
        return grid == null ? 0.0D : Math.max(0.0D, (CAPACITY - grid.energy.stored) / AE_PER_EU);
    }

    /** Any tier: the net has no tier explosions. */
    public int getSinkTier() { return Integer.MAX_VALUE; }

    public double injectEnergy(ForgeDirection side, double amount, double voltage) {
        AENetworkProxy.Grid grid = getProxy().grid;
        double taken = Math.min(Math.max(0.0D, amount), getDemandedEnergy());
        if (grid != null) grid.energy.stored += taken * AE_PER_EU;
        return amount - taken;
    }
}
