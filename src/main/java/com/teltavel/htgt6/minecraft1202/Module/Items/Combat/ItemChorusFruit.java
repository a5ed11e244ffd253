/*
 * Food that, after the normal eating result, tries up to 16 random spots near the eater and moves
 * them to the first one whose block below is not free and whose two blocks for the body are free.
 * Spots lie within 8 blocks horizontally and from 8 below to 7 above the eater's feet, clamped to
 * heights 1..254. If all 16 tries fail the eater stays put; the eaten result is returned either
 * way.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Chorus fruit: always edible; eating it moves the eater to a free spot up to 8 blocks away. */
public final class ItemChorusFruit extends ItemFood {
    public ItemChorusFruit() {
        super(4, 0.3F, false);
        func_77848_i();
        func_77655_b("chorus_fruit");
        func_111206_d("htgt6:combat_update/chorus_fruit");
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityPlayer player) {
        ItemStack result = super.func_77654_b(stack, world, player);
        if (!world.field_72995_K) {
            for (int i = 0; i < 16; i++) {
                int x = (int) Math.floor(player.field_70165_t + (player.func_70681_au().nextDouble() - 0.5D) * 16.0D);
                // The clamp keeps y - 1 at 0 or more and y + 1 at 255 or less, so the checks below
                // never read outside that height range.
                int y = Math.max(1, Math.min(254, (int) Math.floor(player.field_70163_u) + player.func_70681_au().nextInt(16) - 8));
                int z = (int) Math.floor(player.field_70161_v + (player.func_70681_au().nextDouble() - 0.5D) * 16.0D);
                if (world.func_147437_c(x, y - 1, z) || !world.func_147437_c(x, y, z) || !world.func_147437_c(x, y + 1, z)) continue;
                player.func_70634_a(x + 0.5D, y, z + 0.5D);
                player.field_70143_R = 0.0F;
                world.func_72908_a(x + 0.5D, y, z + 0.5D, "mob.endermen.portal", 1.0F, 1.0F);
                break;
            }
        }
        return result;
    }
}
