/*
 * Spawns an EntityCombatShulker in the block next to the clicked face, centred horizontally and
 * standing on that block's bottom. The offset comes from the Facing tables indexed by side. A
 * custom stack name, if set, is copied onto the shulker, and the stack shrinks unless
 * player.field_71075_bZ.field_75098_d is set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityCombatShulker;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Facing;
import net.minecraft.world.World;

/** Shulker spawn egg: spawns a shulker on the clicked face. */
public final class ItemCombatSpawnEgg extends Item {
    public ItemCombatSpawnEgg() {
        func_77655_b("combat_shulker_spawn_egg");
        func_111206_d("htgt6:combat_update/shulker_spawn_egg");
        func_77637_a(CreativeTabs.field_78026_f);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        // When world.field_72995_K is set it reports success without spawning, so only one side
        // creates the entity.
        if (world.field_72995_K) return true;
        // For side 1 the tables add 1 to y, so the shulker appears on top of the clicked block.
        x += Facing.field_71586_b[side]; y += Facing.field_71587_c[side]; z += Facing.field_71585_d[side];
        EntityCombatShulker shulker = new EntityCombatShulker(world);
        shulker.func_70012_b(x + 0.5D, y, z + 0.5D, 0.0F, 0.0F);
        world.func_72838_d(shulker);
        if (stack.func_82837_s()) shulker.func_94058_c(stack.func_82833_r());
        if (!player.field_71075_bZ.field_75098_d) --stack.field_77994_a;
        return true;
    }
}
