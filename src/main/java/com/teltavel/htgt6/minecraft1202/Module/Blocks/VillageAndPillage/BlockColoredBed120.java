package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.block.BlockBed;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * A bed of one colour. Metadata as a vanilla bed: bits 0-1 the facing, bit 8 the head half; each
 * half has a TileEntityColoredBed120.
 */
public final class BlockColoredBed120 extends BlockBed {
    public BlockColoredBed120(String color) {
        field_149764_J = Material.field_151580_n;
        func_149663_c("village_pillage_" + color + "_bed");
        func_149658_d("htgt6:village_pillage/" + color + "_bed");
        func_149711_c(0.2F);
        func_149676_a(0.0F, 0.0F, 0.0F, 1.0F, 0.5625F, 1.0F);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public boolean hasTileEntity(int metadata) { return true; }
    @Override public TileEntity createTileEntity(World world, int metadata) { return new TileEntityColoredBed120(); }
}
