/*
 * Rod item that, used while riding a saddled EntityStrider116, asks the strider to boost and pays
 * for it with durability. It stacks to 1 with 100 damage points, and durability is only spent when
 * boost() returns true. Once the stack is used up it turns into a new Items.field_151112_aM stack
 * carrying a copy of the old NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityStrider116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

public final class ItemWarpedFungusStick116 extends Item {
    public ItemWarpedFungusStick116() {
        func_77655_b("backport_1_20.warped_fungus_on_a_stick");
        func_111206_d("htgt6:1_20_backport/warped_fungus_on_a_stick");
        func_77625_d(1);
        func_77656_e(100);
        func_77637_a(CreativeTabs.field_78029_e);
    }

    @Override
    public boolean func_77662_d() {
        return true;
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // The conditions short-circuit in order, so boost() is only called after the world-side,
        // mount-type and saddle checks pass.
        if (!world.field_72995_K
                && player.field_70154_o instanceof EntityStrider116
                && ((EntityStrider116) player.field_70154_o).isSaddled()
                && ((EntityStrider116) player.field_70154_o).boost()) {
            if (!player.field_71075_bZ.field_75098_d) {
                // Damage is read before and after func_77972_a; the achievement fires when the
                // stack emptied or its damage changed, so an attempt that changed neither awards
                // nothing. Players with field_75098_d set skip both the damage and the award.
                int before = stack.func_77960_j();
                stack.func_77972_a(1, player);
                if (stack.field_77994_a <= 0 || stack.func_77960_j() != before) {
                    BackportAchievements120.complete(player, "ride_strider");
                }
            }
            if (stack.field_77994_a <= 0) {
                ItemStack rod = new ItemStack(Items.field_151112_aM);
                if (stack.func_77942_o()) {
                    // The tag is copied rather than shared, so the returned rod does not hold the
                    // spent stack's compound.
                    rod.func_77982_d((NBTTagCompound) stack.func_77978_p().func_74737_b());
                }
                return rod;
            }
        }
        return stack;
    }
}
