package com.teltavel.htgt6.common.thermal;

import com.teltavel.htgt6.api.hitech6.multiblock.GatewayType;
import com.teltavel.htgt6.common.multiblock.MachineSite;

import net.minecraft.block.Block;

/** A thermal machine (5 wide) built from its own layout, with item input and output, one fluid gateway and its energy input in the floor. */
final class ThermalSite {
    interface Elements {
        int at(int u, int y, int v);
    }

    private ThermalSite() {}

    static MachineSite build(int height, int depth, Block controller, Block casing, Elements elements, GatewayType fluid) {
        Block[] parts = {null, controller, casing, casing};
        MachineSite site = new MachineSite(-2, 2, 0, height - 1, 0, depth - 1, (u, y, v) -> parts[elements.at(u, y, v)]);
        site.gateway(-1, 0, 1, GatewayType.ITEM_INPUT);
        site.gateway(1, 0, 1, GatewayType.ITEM_OUTPUT);
        site.gateway(-2, 0, 2, fluid);
        site.gateway(2, 0, 2, GatewayType.ENERGY_INPUT);
        return site;
    }
}
