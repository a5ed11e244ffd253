// Stand-in for Chisel's API (com.cricketcraft.chisel.api): only what this project calls.
package com.cricketcraft.chisel.api;

/** A chisel: whether it may chisel in the world now. */
public interface IChiselItem {
    boolean canChisel(net.minecraft.world.World world, net.minecraft.item.ItemStack chisel);
}
