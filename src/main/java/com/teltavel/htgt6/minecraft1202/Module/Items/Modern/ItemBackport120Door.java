/*
 * Places a two-block door on the top face of a solid block. func_77648_a accepts only side 1 and a
 * non-empty stack and moves up one block. Both door positions must lie below world.func_72800_K(),
 * be editable by the player and be free, and the block below must be solid. It then writes both
 * halves, notifies neighbours of each, and shrinks the stack unless field_75098_d is set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.block.BlockDoor;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/** Places both halves of its door on top of the clicked block, facing away from the player. */
public final class ItemBackport120Door extends Item {
    private final BlockDoor door;

    public ItemBackport120Door(String name, BlockDoor door) {
        this.door = door;
        func_77625_d(64);
        func_77655_b("backport_1_20." + name);
        func_111206_d("htgt6:1_20_backport/" + name);
        func_77637_a(CreativeTabs.field_78028_d);
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x, int y, int z,
                                int side, float hitX, float hitY, float hitZ) {
        if (side != 1 || stack == null || stack.field_77994_a <= 0) return false;
        y++;
        if (y + 1 >= world.func_72800_K() || !player.func_82247_a(x, y, z, side, stack)
                || !player.func_82247_a(x, y + 1, z, side, stack)) return false;
        if (!world.func_147437_c(x, y, z) || !world.func_147437_c(x, y + 1, z)
                || !world.func_147439_a(x, y - 1, z).func_149688_o().func_76220_a()) return false;
        // Lower half keeps the facing (0..3), upper half is marked with bit 8.
        int facing = MathHelper.func_76128_c((player.field_70177_z + 180.0F) * 4.0F / 360.0F - 0.5D) & 3;
        if (world.field_72995_K) return true;
        // Neighbours are notified only after both halves are written with flag 2. Facing example:
        // yaw 0 gives (0 + 180) * 4 / 360 - 0.5 = 1.5, floor 1, & 3 = 1; yaw 90 gives 2.5, so 2.
        world.func_147465_d(x, y, z, door, facing, 2);
        world.func_147465_d(x, y + 1, z, door, 8, 2);
        world.func_147459_d(x, y, z, door);
        world.func_147459_d(x, y + 1, z, door);
        if (!player.field_71075_bZ.field_75098_d) --stack.field_77994_a;
        return true;
    }
}
