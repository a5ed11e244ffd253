/*
 * Flotation chamber controller block that creates a MultiTileFlotationChamber and, when broken on
 * the server, asks that tile to restore its reinforced glass.
 */
package com.teltavel.htgt6.common.flotation;

import com.teltavel.htgt6.common.multiblock.BlockMultiblockController;

import net.minecraft.tileentity.TileEntity;
import net.minecraft.world.World;

/** Controller block: faces the placer, opens the tile's UI and restores the model and glass when broken. */
public final class BlockFlotationChamberController extends BlockMultiblockController {

    public BlockFlotationChamberController() {
        // The sides use the shared multiblock_v2_mixer_casing texture, while the front has its
        // own.
        super("flotation_chamber", MultiTileFlotationChamber.class, "htgt6:multiblock_v2_mixer_casing", "htgt6:flotation_chamber_front");
    }

    @Override
    public TileEntity func_149915_a(World world, int meta) {
        return new MultiTileFlotationChamber();
    }

    @Override
    protected void onControllerBroken(World world, int x, int y, int z) {
        TileEntity tile = world.func_147438_o(x, y, z);
        // Only the server world restores the glass, and only when the tile at the position is
        // still a flotation chamber.
        if (!world.field_72995_K && tile instanceof MultiTileFlotationChamber) {
            ((MultiTileFlotationChamber) tile).restoreReinforcedGlass();
        }
    }
}
