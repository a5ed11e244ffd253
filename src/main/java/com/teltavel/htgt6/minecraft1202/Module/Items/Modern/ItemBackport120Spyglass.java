/*
 * Item held in use with EnumAction.bow for up to USE_TICKS ticks; right-click starts the use with
 * that length, and at 20 ticks per second 1200 ticks is one minute.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Held in use for up to a minute while the player looks through it. */
public final class ItemBackport120Spyglass extends Item {
    public static final int USE_TICKS = 1200;

    public ItemBackport120Spyglass() {
        func_77625_d(1);
        func_77655_b("backport_1_20.spyglass");
        func_111206_d("htgt6:1_20_backport/spyglass");
        func_77637_a(CreativeTabs.field_78040_i);
    }

    @Override public int func_77626_a(ItemStack stack) { return USE_TICKS; }
    @Override public EnumAction func_77661_b(ItemStack stack) { return EnumAction.bow; }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        player.func_71008_a(stack, func_77626_a(stack));
        return stack;
    }
}
