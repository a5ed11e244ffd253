package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.tileentity.TileEntityChest;

/** The barrel's 27 slots, saved in the chest's "Items" format so old chest tiles convert. */
public final class TileEntityVillageBarrel120 extends TileEntityChest {
    @Override public String func_145825_b() { return "container.village_pillage_barrel"; }
}
