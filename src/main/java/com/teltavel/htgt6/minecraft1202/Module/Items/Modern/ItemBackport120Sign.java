/*
 * Places a sign on a solid block face: the top face gets the standing block with a 16-step
 * rotation from the player's yaw, and the four side faces get the wall block with the side number
 * as metadata. The bottom face, empty stacks and non-solid clicked blocks are refused. After a
 * successful write the stack shrinks unless field_75098_d is set, and a TileEntityBackport120Sign
 * there is passed to func_146100_a.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBackport120Sign;
import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Sign;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** A wooden sign: the top face gets a standing sign, the four sides a wall sign. */
public final class ItemBackport120Sign extends Item {
    private final BlockBackport120Sign standing;
    private final BlockBackport120Sign wall;

    public ItemBackport120Sign(String name, BlockBackport120Sign standing, BlockBackport120Sign wall) {
        this.standing = standing;
        this.wall = wall;
        func_77625_d(16);
        func_77655_b("backport_1_20." + name);
        func_111206_d("htgt6:1_20_backport/" + name);
        func_77637_a(CreativeTabs.field_78031_c);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z,
                                int side, float hitX, float hitY, float hitZ) {
        if (stack == null || stack.field_77994_a <= 0 || side == 0 || side > 5
                || !world.func_147439_a(x, y, z).func_149688_o().func_76220_a()) return false;
        // Sides 2 to 5 step toward -z, +z, -x and +x; the earlier check rules out 0 and anything
        // above 5, so the last else is side 5.
        if (side == 1) y++;
        else if (side == 2) z--;
        else if (side == 3) z++;
        else if (side == 4) x--;
        else x++;
        if (!player.func_82247_a(x, y, z, side, stack) || !world.func_147437_c(x, y, z)) return false;
        if (world.field_72995_K) return true;
        Block placed = side == 1 ? standing : wall;
        // Example: yaw 0 gives (0 + 180) * 16 / 360 + 0.5 = 8.5, floor 8; yaw 90 gives 12.5, floor
        // 12; & 15 keeps the result in 0..15.
        int metadata = side == 1
                ? (MathHelper.func_76128_c((player.field_70177_z + 180.0F) * 16.0F / 360.0F + 0.5D) & 15)
                : side;
        // If the block write fails, false is returned and nothing is consumed.
        if (!world.func_147465_d(x, y, z, placed, metadata, 3)) return false;
        if (!player.field_71075_bZ.field_75098_d) --stack.field_77994_a;
        TileEntity tile = world.func_147438_o(x, y, z);
        if (tile instanceof TileEntityBackport120Sign) player.func_146100_a((TileEntityBackport120Sign) tile);
        return true;
    }
}
