package com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Direction;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** A coloured bed's item: the foot faces the way the player looks, the head (bit 8) stands one step along that facing. */
public final class ItemBlockColoredBed120 extends ItemBlock {
    public ItemBlockColoredBed120(Block block) {
        super(block);
    }

    @Override
    public boolean placeBlockAt(ItemStack stack, EntityPlayer player, World world,
                                int x, int y, int z, int side,
                                float hitX, float hitY, float hitZ, int metadata) {
        int facing = MathHelper.func_76128_c(player.field_70177_z * 4.0F / 360.0F + 0.5D) & 3;
        int hx = x + Direction.field_71583_a[facing], hz = z + Direction.field_71581_b[facing];
        // Nothing is placed where the head can't stand, so the item stays.
        if (!player.func_82247_a(hx, y, hz, side, stack) || !world.func_147472_a(field_150939_a, hx, y, hz, false, side, player, stack)
                || !super.placeBlockAt(stack, player, world, x, y, z, side, hitX, hitY, hitZ, facing)) return false;
        world.func_147465_d(hx, y, hz, field_150939_a, facing | 8, 3);
        return true;
    }
}
