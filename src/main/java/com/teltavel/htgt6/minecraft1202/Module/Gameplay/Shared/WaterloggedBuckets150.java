/*
 * Handles a bucket click on a block implementing IWaterloggedBlock150 and returns true when the
 * click is consumed. The client claims the click before any change, and only the server changes
 * the block and the player's inventory.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Buckets on waterloggable blocks: a water bucket fills the block, an empty bucket drains it. */
public final class WaterloggedBuckets150 {
    private WaterloggedBuckets150() {}

    public static boolean use(IWaterloggedBlock150 block, World world, int x, int y, int z, EntityPlayer player, int side) {
        // With no player or an empty hand, false is returned so the caller's normal use goes
        // ahead.
        if (player == null) return false;
        ItemStack held = player.func_70694_bm();
        if (held == null) return false;
        boolean wet = block.isWaterlogged(world, x, y, z);
        if (held.func_77973_b() == Items.field_151131_as && !wet) {
            if (world.field_72995_K) return true;
            // If the block refuses the change, the click is not consumed and the bucket is kept.
            if (!block.setWaterlogged(world, x, y, z, true)) return false;
            // A non-creative player has the held slot replaced by one empty bucket.
            if (!player.field_71075_bZ.field_75098_d)
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = new ItemStack(Items.field_151133_ar);
            return true;
        }
        if (held.func_77973_b() == Items.field_151133_ar && wet) {
            if (world.field_72995_K) return true;
            if (!block.setWaterlogged(world, x, y, z, false)) return false;
            // A creative player keeps the empty buckets and gets no water bucket.
            if (player.field_71075_bZ.field_75098_d) return true;
            ItemStack filled = new ItemStack(Items.field_151131_as);
            // From a stack of 3 empty buckets, 2 remain and the water bucket goes elsewhere in the
            // inventory. It is dropped as an item when the inventory is full. Using the last
            // bucket puts the water bucket in its slot.
            if (--held.field_77994_a <= 0) {
                player.field_71071_by.field_70462_a[player.field_71071_by.field_70461_c] = filled;
            } else if (!player.field_71071_by.func_70441_a(filled)) {
                player.func_71019_a(filled, false);
            }
            return true;
        }
        return false;
    }
}
