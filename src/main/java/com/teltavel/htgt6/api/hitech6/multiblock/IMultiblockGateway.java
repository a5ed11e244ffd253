/*
 * A multiblock port: reports its GatewayType and tank count, and links to a controller tile.
 */
package com.teltavel.htgt6.api.hitech6.multiblock;

import net.minecraft.tileentity.TileEntity;

public interface IMultiblockGateway {

    GatewayType getGatewayType();

    int getFluidTankCount();

    boolean link(TileEntity controller);

    void unlink();

    boolean isLinked();
}
