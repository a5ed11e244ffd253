/*
 * Hangs a glowing item frame entity on the clicked face. It checks that the player may mine the
 * clicked block and edit the cell in front of that face, and that the frame reports a valid
 * surface. The server then spawns it, plays the place sound and takes one item outside creative
 * mode.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGlowItemFrame117;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class ItemGlowItemFrame117 extends Item {
    public ItemGlowItemFrame117() {
        func_77655_b("backport_1_20.glow_item_frame");
        func_111206_d("htgt6:1_20_backport/glow_item_frame");
        func_77637_a(CreativeTabs.field_78031_c);
    }

    @Override
    public boolean func_77648_a(
            ItemStack stack,
            EntityPlayer player,
            World world,
            int x,
            int y,
            int z,
            int side,
            float hitX,
            float hitY,
            float hitZ
    ) {
        // Any face 0 to 5 passes this check, top and bottom included.
        if (side < 0 || side > 5 || stack.field_77994_a <= 0) {
            return false;
        }
        ForgeDirection d = ForgeDirection.getOrientation(side);
        // Edit rights are checked on the cell the frame occupies, one step out from the clicked
        // face.
        if (!world.func_72962_a(player, x, y, z)
                || !player.func_82247_a(x + d.offsetX, y + d.offsetY, z + d.offsetZ, side, stack)) {
            return false;
        }
        EntityGlowItemFrame117 frame = new EntityGlowItemFrame117(world, x, y, z, side);
        if (!frame.func_70518_d()) {
            return false;
        }
        // The client stops here and reports success without spawning.
        if (world.field_72995_K) {
            return true;
        }
        if (!world.func_72838_d(frame)) {
            return false;
        }
        frame.func_85030_a("htgt6:entity.glow_item_frame.place", 1.0F, 1.0F);
        if (!player.field_71075_bZ.field_75098_d) {
            stack.field_77994_a--;
        }
        return true;
    }
}
