package com.teltavel.htgt6.common.electronics;

import com.teltavel.htgt6.common.multiblock.BlockMultiblockController;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** Controller block: faces the placer, opens the tile's UI and restores the model when broken. */
public final class BlockElectronicFactoryController extends BlockMultiblockController {

    public BlockElectronicFactoryController() {
        super("electronic_factory", TEElectronicFactory.class, "htgt6:electronic_factory_v2_casing", "htgt6:electronic_factory_v2_front");
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new TEElectronicFactory();
    }
}
