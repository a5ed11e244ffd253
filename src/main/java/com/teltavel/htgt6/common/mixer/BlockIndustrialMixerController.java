package com.teltavel.htgt6.common.mixer;

import com.teltavel.htgt6.common.multiblock.BlockMultiblockController;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** Controller block: faces the placer, opens the tile's UI and restores the model when broken. */
public final class BlockIndustrialMixerController extends BlockMultiblockController {

    public BlockIndustrialMixerController() {
        super("industrial_mixer", MultiTileIndustrialMixer.class, "htgt6:multiblock_v2_mixer_casing", "htgt6:multiblock_v2_mixer_front");
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new MultiTileIndustrialMixer();
    }
}
