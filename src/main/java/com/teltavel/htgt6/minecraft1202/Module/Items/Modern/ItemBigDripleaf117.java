/*
 * Block item that picks between two dripleaf blocks when it places: if ShapeWater116.present holds
 * at the target, it sets Backport120Content.bigDripleafWet, otherwise bigDripleaf, with the same
 * metadata either way. After a successful set, it calls func_149689_a and then func_149714_e on
 * the chosen block, not on the item's own block. A failed set returns false and skips both calls.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ItemBigDripleaf117 extends ItemBlock {
    public ItemBigDripleaf117(Block block) {
        super(block);
    }

    @Override
    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int metadata) {
        Block block = ShapeWater116.present(world, x, y, z) ? Backport120Content.bigDripleafWet : Backport120Content.bigDripleaf;
        if (!world.func_147465_d(x, y, z, block, metadata, 3)) {
            return false;
        }
        block.func_149689_a(world, x, y, z, player, stack);
        block.func_149714_e(world, x, y, z, metadata);
        return true;
    }
}
