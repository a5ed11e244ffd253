/*
 * Item that is held up while its use action runs. Right-click starts use for func_77626_a's 72000
 * ticks, an hour at 20 ticks per second, with EnumAction.block as the action. Repair is accepted
 * only from the item form of Blocks.field_150344_f.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Shield: raised while held in use; blocking and wear are handled by the combat event handler. Repaired with planks. */
public final class ItemCombatShield extends Item {
    public ItemCombatShield() {
        func_77625_d(1);
        func_77656_e(336);
        func_77655_b("shield");
        func_111206_d("htgt6:combat_update/shield");
        func_77637_a(CreativeTabs.field_78037_j);
    }

    @Override public EnumAction func_77661_b(ItemStack stack) { return EnumAction.block; }
    @Override public int func_77626_a(ItemStack stack) { return 72000; }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        player.func_71008_a(stack, func_77626_a(stack));
        return stack;
    }

    @Override
    public boolean func_82789_a(ItemStack stack, ItemStack repair) {
        // A null repair stack is rejected before func_77973_b is called on it.
        return repair != null && repair.func_77973_b() == Item.func_150898_a(Blocks.field_150344_f);
    }
}
