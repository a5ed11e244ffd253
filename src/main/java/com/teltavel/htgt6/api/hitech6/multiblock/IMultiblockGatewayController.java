/*
 * Implemented by controller tiles so linked ports can fetch the tier, casing look and voltages,
 * plus the inventory, fluid or energy handler behind their GatewayType. MultiTileEntityBase
 * answers with null where nothing is wired.
 */
package com.teltavel.htgt6.api.hitech6.multiblock;

import ic2.api.energy.tile.IEnergySink;
import ic2.api.energy.tile.IEnergySource;

import net.minecraft.block.Block;
import net.minecraft.inventory.IInventory;
import net.minecraftforge.fluids.IFluidHandler;

/**
 * What a linked gateway asks of its controller; coordinates are the gateway's own.
 */
public interface IMultiblockGatewayController {

    int getGatewayTier();

    int getGatewayFunctionalSide(int x, int y, int z);

    Block getGatewayCasingBlock();

    int getGatewayCasingMetadata();

    long getGatewayMaxInputVoltage();

    long getGatewayMaxOutputVoltage();

    boolean isGatewayControllerFormed();

    IInventory getGatewayItemInventory(GatewayType type);

    int[] getGatewayItemSlots(GatewayType type, int x, int y, int z);

    IFluidHandler getGatewayFluidHandler(GatewayType type, int x, int y, int z);

    /**
     * tank picks one tank of a multi-tank port; MultiTileEntityBase serves only tank 0.
     */
    IFluidHandler getGatewayFluidTankHandler(GatewayType type, int x, int y, int z, int tank);

    IEnergySink getGatewayEnergyHandler(GatewayType type);

    IEnergySource getGatewayEnergyOutputHandler(GatewayType type);

    long getGatewayFluidCapacity(GatewayType type);
}
