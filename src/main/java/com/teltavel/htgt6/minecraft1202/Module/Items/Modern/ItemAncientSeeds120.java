/*
 * Seed item planted on farmland through the parent seed logic; once that placement succeeds, the
 * server grants the plant_any_sniffer_seed achievement to the planting player and passes the
 * parent's result on unchanged.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemSeeds;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ItemAncientSeeds120 extends ItemSeeds {
    public ItemAncientSeeds120(Block crop) {
        super(crop, Blocks.field_150458_ak);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        boolean placed = super.func_77648_a(stack, player, world, x, y, z, side, hitX, hitY, hitZ);
        // Checked only on the server, so the client's copy of the click never grants the
        // achievement a second time.
        if (placed && !world.field_72995_K) {
            BackportAchievements120.complete(player, "plant_any_sniffer_seed");
        }
        return placed;
    }
}
