package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Frostburn;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn.TileEntityStructure120;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;

/**
 * The structure block's edit window: no slots, only buttons. Ids 0 to 5 step the size (x-, x+, y-,
 * y+, z-, z+), 6 to 11 step the offset the same way, 12 shows or hides the box and 13 cycles the
 * mode (the block's metadata). Only creative players within 8 blocks may use it.
 */
public final class ContainerStructure120 extends Container {
    public static final int BUTTONS = 14;
    public final TileEntityStructure120 tile;

    public ContainerStructure120(TileEntityStructure120 tile) {
        this.tile = tile;
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return tile.func_145831_w() != null && !tile.func_145837_r()
            && tile.func_145831_w().func_147438_o(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e) == tile
            && player.field_71075_bZ.field_75098_d
            && player.func_70092_e(tile.field_145851_c + 0.5, tile.field_145848_d + 0.5, tile.field_145849_e + 0.5) <= 64.0;
    }

    @Override
    public boolean func_75140_a(EntityPlayer player, int id) {
        if (id < 0 || id >= BUTTONS || !func_75145_c(player)) return false;
        if (id < 12) {
            int step = (id & 1) == 0 ? -1 : 1;
            int axis = (id % 6) / 2;
            int[] v = id < 6 ? new int[] {tile.sizeX, tile.sizeY, tile.sizeZ} : new int[] {tile.offsetX, tile.offsetY, tile.offsetZ};
            v[axis] += step;
            if (id < 6) tile.setSize(v[0], v[1], v[2]); else tile.setOffset(v[0], v[1], v[2]);
        } else if (id == 12) {
            tile.showBoundingBox = !tile.showBoundingBox;
            tile.func_70296_d();
        } else {
            tile.func_145831_w().func_72921_c(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e, (tile.func_145832_p() + 1) & 3, 3);
            tile.func_145836_u();
        }
        if (!tile.func_145831_w().field_72995_K) tile.func_145831_w().func_147471_g(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e);
        return true;
    }
}
