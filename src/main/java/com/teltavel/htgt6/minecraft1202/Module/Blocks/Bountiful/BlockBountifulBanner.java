/*
 * One class serves both banner forms. The constructor flag picks the name "standing_banner" or
 * "wall_banner" and is kept in the public standing field. Every placed block gets a new
 * TileEntityBountifulBanner, which holds its colours.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Bountiful;

import net.minecraft.block.BlockContainer;
import net.minecraft.block.material.Material;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/**
 * Standing (metadata = rotation 0-15) or wall (metadata = facing) banner; its colours live in a
 * TileEntityBountifulBanner.
 */
public final class BlockBountifulBanner extends BlockContainer {
    /**
     * The field is final and fixed per instance, so each banner form needs its own block instance.
     */
    public final boolean standing;

    public BlockBountifulBanner(boolean standing) {
        super(Material.field_151575_d);
        this.standing = standing;
        this.func_149663_c(standing ? "standing_banner" : "wall_banner");
        this.func_149658_d("minecraft:planks_oak");
        this.func_149711_c(1.0F);
        this.func_149672_a(field_149766_f);
    }

    /**
     * The meta argument is ignored, so standing and wall banners get the same tile type.
     */
    @Override public TileEntity func_149915_a(World world, int meta) { return new TileEntityBountifulBanner(); }
    @Override public int func_149645_b() { return -1; }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
}
