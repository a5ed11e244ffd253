// Stand-in for NovaCraft (com.NovaCraft.world.bastion.treasure): only what this project calls.
package com.NovaCraft.world.bastion.treasure;

/** The bastion's treasure room: its hanging chains are the chain block another mod adds, or none without it. */
public class BastionTreasureRoomGen {
    public net.minecraft.block.Block determineIfChainExists(net.minecraft.world.World world, int x, int y, int z) {
        return (net.minecraft.block.Block) net.minecraft.block.Block.field_149771_c.func_82594_a("etfuturum:chain");
    }
}
