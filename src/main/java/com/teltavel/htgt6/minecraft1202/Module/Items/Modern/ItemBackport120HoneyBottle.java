/*
 * Food drunk over 40 ticks: right-click starts the use and func_77654_b runs when it ends. After
 * the normal eating step it clears the effect with id Potion.field_76436_u.field_76415_H and hands
 * back one Items.field_151069_bo.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.EnumAction;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Potion;
import net.minecraft.world.World;

/** Drinkable food (6 hunger) that cures poison and leaves a glass bottle. */
public final class ItemBackport120HoneyBottle extends ItemFood {
    public ItemBackport120HoneyBottle() {
        super(6, 0.1F, false);
        func_77625_d(16);
        func_77655_b("backport_1_20.honey_bottle");
        func_111206_d("htgt6:1_20_backport/honey_bottle");
        func_77637_a(CreativeTabs.field_78039_h);
    }

    @Override public EnumAction func_77661_b(ItemStack stack) { return EnumAction.drink; }
    @Override public int func_77626_a(ItemStack stack) { return 40; }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        player.func_71008_a(stack, func_77626_a(stack));
        return stack;
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, EntityPlayer player) {
        // The super call shrinks this same stack, so the count tested below already excludes the
        // eaten item.
        super.func_77654_b(stack, world, player);
        if (!world.field_72995_K) player.func_82170_o(Potion.field_76436_u.field_76415_H);
        // With field_75098_d set the stack is returned as is and no bottle is given.
        if (player.field_71075_bZ.field_75098_d) return stack;
        // When the last item was drunk the bottle replaces the stack in hand; otherwise it goes to
        // the inventory, or is dropped when func_70441_a finds no room.
        if (stack.field_77994_a <= 0) return new ItemStack(Items.field_151069_bo);
        if (!player.field_71071_by.func_70441_a(new ItemStack(Items.field_151069_bo)))
            player.func_71019_a(new ItemStack(Items.field_151069_bo), false);
        return stack;
    }
}
