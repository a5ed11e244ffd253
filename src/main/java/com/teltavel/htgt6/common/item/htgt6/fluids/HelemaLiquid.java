/*
 * Gives a fluid a placeable block form. The constructor ties the fluid back to this block, and the
 * IFluidBlock methods treat only the block at metadata 0 as a full 1000 mB source that draining
 * takes by removing the block.
 */
package com.teltavel.htgt6.common.item.htgt6.fluids;

import com.teltavel.htgt6.common.handler.ModTab;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.world.World;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.IFluidBlock;

/**
 * The world block of the Helema liquid: a still source block (metadata 0) holding one bucket of
 * its fluid, which containers drain by removing the block.
 */
public class HelemaLiquid extends Block implements IFluidBlock {
    private final Fluid fluid;

    public HelemaLiquid(Fluid fluid) {
        super(Material.field_151586_h);
        this.fluid = fluid;
        fluid.setBlock(this);
        func_149663_c("HelemaLiquid");
        func_149658_d("htgt6:HelemaLiquid");
        func_149711_c(100.0F);
        func_149647_a(ModTab.INSTANCE);
    }

    @Override
    public Fluid getFluid() {
        return fluid;
    }

    @Override
    public boolean canDrain(World world, int x, int y, int z) {
        // Both tests are needed: another block at this spot, or this block with any metadata other
        // than 0, cannot be drained.
        return world.func_147439_a(x, y, z) == this && world.func_72805_g(x, y, z) == 0;
    }

    @Override
    public FluidStack drain(World world, int x, int y, int z, boolean doDrain) {
        // Returns null, not an empty stack, when draining is refused; with doDrain false it only
        // reports the 1000 mB it would give and leaves the world unchanged.
        if (!canDrain(world, x, y, z)) return null;
        if (doDrain) world.func_147468_f(x, y, z);
        return new FluidStack(fluid, 1000);
    }

    @Override
    public float getFilledPercentage(World world, int x, int y, int z) {
        // Any block of this type reads as full whatever its metadata, unlike canDrain, which also
        // needs metadata 0.
        return world.func_147439_a(x, y, z) == this ? 1.0F : 0.0F;
    }
}
