package com.teltavel.htgt6.common.mining;

import com.teltavel.htgt6.common.multiblock.BlockMultiblockController;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** Controller block: faces the placer, opens the tile's UI and restores the model when broken. */
public final class BlockMiningUnitController extends BlockMultiblockController {

    public BlockMiningUnitController() {
        super("multi_te_mining_unit", MultiTEMiningUnit.class, "htgt6:multiblock_v2_mining_casing", "htgt6:multiblock_v2_mining_front");
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new MultiTEMiningUnit();
    }
}
