/*
 * Places an EntityEnderCrystal on top of a Blocks.field_150343_Z or Blocks.field_150357_h block
 * when the two blocks above it are free. The clicked side is ignored, so the crystal always goes
 * on top. In dimension 1 it then calls EndMechanics.tryRespawnDragon.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.EndMechanics;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.item.EntityEnderCrystal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** End crystal: placed on obsidian or bedrock with two free blocks above; in the End it may start a dragon respawn. */
public final class ItemEndCrystal extends Item {
    public ItemEndCrystal() {
        func_77655_b("end_crystal");
        func_111206_d("htgt6:combat_update/end_crystal");
        func_77637_a(CreativeTabs.field_78031_c);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        Block block = world.func_147439_a(x, y, z);
        if (block != Blocks.field_150343_Z && block != Blocks.field_150357_h) return false;
        if (!world.func_147437_c(x, y + 1, z) || !world.func_147437_c(x, y + 2, z)) return false;
        if (!world.field_72995_K) {
            EntityEnderCrystal crystal = new EntityEnderCrystal(world);
            // y + 1 is the lower of the two free blocks checked above.
            crystal.func_70012_b(x + 0.5D, y + 1, z + 0.5D, 0.0F, 0.0F);
            world.func_72838_d(crystal);
            if (world.field_73011_w.field_76574_g == 1) EndMechanics.tryRespawnDragon(world);
        }
        // The stack shrinks on both sides once the checks pass, while the entity and the respawn
        // call happen only where world.field_72995_K is clear.
        --stack.field_77994_a;
        return true;
    }
}
