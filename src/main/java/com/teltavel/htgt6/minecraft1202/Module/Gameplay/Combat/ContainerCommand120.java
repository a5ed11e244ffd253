/*
 * Server-side container for the command editor. It holds no slots and exists to tie an open GUI to
 * one TileEntityCombatCommandBlock. While it is open, func_75145_c keeps re-evaluating permission,
 * world, distance and tile identity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityCombatCommandBlock;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

public final class ContainerCommand120 extends Container {

    public final TileEntityCombatCommandBlock tile;

    public ContainerCommand120(TileEntityCombatCommandBlock tile) {
        this.tile = tile;
    }

    // Re-checks operator rights, distance and the block itself while the container is open.
    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // The distance bound is squared: 64.0 is 8 blocks from the block centre (coordinates plus
        // 0.5). The final test fails once the block at that position holds a different tile
        // instance, such as after it is broken and replaced.
        return tile != null && player.field_71075_bZ.field_75098_d
                && player.func_70003_b(2, "commandblock")
                && player.field_70170_p == tile.func_145831_w()
                && player.func_70092_e(tile.field_145851_c + 0.5d, tile.field_145848_d + 0.5d, tile.field_145849_e + 0.5d) <= 64.0d
                && player.field_70170_p.func_147438_o(tile.field_145851_c, tile.field_145848_d, tile.field_145849_e) == tile;
    }

    // The container has no slots, so shift-clicking moves nothing.
    public ItemStack func_82846_b(EntityPlayer player, int slot) {
        return null;
    }
}
