package com.teltavel.htgt6.common.mining;

import com.teltavel.htgt6.common.multiblock.gateway.BlockMultiblockGateway;

/**
 * The multiblock gateway port block, registered as "mining_unit_port"; its metadata picks the
 * gateway type (see FluidGatewayVariant).
 */
public final class BlockMiningUnitPort extends BlockMultiblockGateway {

    public BlockMiningUnitPort() {
        super("mining_unit_port");
    }
}
