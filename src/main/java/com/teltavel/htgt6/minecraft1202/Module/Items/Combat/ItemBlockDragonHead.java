/*
 * Places the head block one step out from the clicked face. func_77648_a refuses side 0 and empty
 * stacks, moves to the neighbouring position, and requires it to be free and editable by the
 * player. It then writes the block with the clicked side as metadata and, for a top-face
 * placement, turns the TileEntityDragonHead to one of 16 steps taken from the player's yaw.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Combat.TileEntityDragonHead;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

/** Places the dragon head against the clicked side (never under a ceiling), turned to face the player on a floor. */
public final class ItemBlockDragonHead extends ItemBlock {
    public ItemBlockDragonHead(Block block) {
        super(block);
        func_77637_a(CreativeTabs.field_78031_c);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (side == 0 || stack.field_77994_a <= 0) return false;
        ForgeDirection dir = ForgeDirection.getOrientation(side);
        x += dir.offsetX; y += dir.offsetY; z += dir.offsetZ;
        if (!world.func_147437_c(x, y, z) || !player.func_82247_a(x, y, z, side, stack)) return false;
        // When world.field_72995_K is set it reports success without writing, so only the other
        // side changes the world and the stack.
        if (world.field_72995_K) return true;
        world.func_147465_d(x, y, z, field_150939_a, side, 3);
        TileEntity tile = world.func_147438_o(x, y, z);
        // Yaw maps to 16 steps of 22.5 degrees, with +0.5 rounding and & 15 wrapping: yaw 90 gives
        // 90*16/360 + 0.5 = 4.5, floor 4; yaw 352 gives 16.14, floor 16, wrapped to 0.
        if (side == 1 && tile instanceof TileEntityDragonHead head)
            head.setRotation(MathHelper.func_76128_c(player.field_70177_z * 16.0F / 360.0F + 0.5D) & 15);
        --stack.field_77994_a;
        return true;
    }
}
