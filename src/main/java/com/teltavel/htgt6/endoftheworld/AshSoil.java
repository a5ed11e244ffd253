/*
 * A soil block that accepts only a plant reached through its top face whose block one above is
 * Blocks.field_150330_I.
 */
package com.teltavel.htgt6.endoftheworld;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.init.Blocks;
import net.minecraft.world.IBlockAccess;
import net.minecraftforge.common.IPlantable;
import net.minecraftforge.common.util.ForgeDirection;

public final class AshSoil extends Block {
    public AshSoil() { super(Material.field_151578_c); }

    @Override
    public boolean canSustainPlant(
            IBlockAccess world,
            int x,
            int y,
            int z,
            ForgeDirection direction,
            IPlantable plant) {
        // Any other face, a null plant, or any other plant block is refused.
        return direction == ForgeDirection.UP
                && plant != null
                && plant.getPlant(world, x, y + 1, z) == Blocks.field_150330_I;
    }
}
