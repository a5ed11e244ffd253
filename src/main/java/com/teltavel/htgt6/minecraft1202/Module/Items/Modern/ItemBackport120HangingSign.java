/*
 * Places a hanging sign either under a solid block, as the ceiling block with a 16-step rotation,
 * or against its side, as the wall block facing out from that side; the top face is refused. On
 * the server, the item is used up outside creative mode, and when the placed block has a
 * TileEntityBackport120Sign, the sign is handed to the player for editing.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.TileEntityBackport120Sign;

import net.minecraft.block.Block;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class ItemBackport120HangingSign extends Item {
    private final Block ceiling;
    private final Block wall;

    public ItemBackport120HangingSign(Block ceiling, Block wall) {
        // Defaults the name and icon key to cherry_hanging_sign.
        this("cherry_hanging_sign", ceiling, wall);
    }

    public ItemBackport120HangingSign(String key, Block ceiling, Block wall) {
        this.ceiling = ceiling;
        this.wall = wall;
        func_77625_d(16);
        func_77637_a(CreativeTabs.field_78031_c);
        func_77655_b("backport_1_20." + key);
        func_111206_d("htgt6:1_20_backport/" + key);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
        if (stack == null || stack.field_77994_a <= 0 || side < 0 || side > 5 || side == 1
            || !world.func_147439_a(x, y, z).func_149688_o().func_76220_a()) return false;
        int px = x;
        int py = y;
        int pz = z;
        // Steps from the clicked block to its neighbour on the clicked face, and that neighbour
        // must be air.
        if (side == 0) py--;
        else if (side == 2) pz--;
        else if (side == 3) pz++;
        else if (side == 4) px--;
        else if (side == 5) px++;
        if (py < 0 || py >= world.func_72800_K() || !world.func_72899_e(px, py, pz)
            || !player.func_82247_a(px, py, pz, side, stack) || !world.func_147437_c(px, py, pz)) return false;

        Block placed = side == 0 ? ceiling : wall;
        // Ceiling rotation turns the yaw plus 180 into sixteenths, rounded, so yaw 0 gives 8 and
        // yaw 90 gives 12. Wall signs store the face number, 2 to 5.
        int metadata = side == 0
            ? (MathHelper.func_76128_c((player.field_70177_z + 180.0F) * 16.0F / 360.0F + 0.5D) & 15)
            : side;
        if (side == 0 && !placed.func_149742_c(world, px, py, pz)) return false;
        if (world.field_72995_K) return true;
        if (!world.func_147465_d(px, py, pz, placed, metadata, 3)) return false;
        if (!player.field_71075_bZ.field_75098_d) --stack.field_77994_a;
        TileEntity tile = world.func_147438_o(px, py, pz);
        if (tile instanceof TileEntityBackport120Sign) {
            TileEntityBackport120Sign sign = (TileEntityBackport120Sign) tile;
            // Only ceiling signs record whether the player was sneaking when placing.
            if (side == 0) sign.setHangingSignAttached(player.func_70093_af());
            player.func_146100_a(sign);
        }
        return true;
    }
}
