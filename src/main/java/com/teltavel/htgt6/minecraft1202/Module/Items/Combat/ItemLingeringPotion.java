/*
 * Throwable whose stack damage carries the potion value. Right-click shrinks the held stack unless
 * field_75098_d is set, plays a sound at a pitch of 0.4 / (r * 0.4 + 0.8) for r in 0..1, so
 * between about 0.33 and 0.5, and spawns an EntityLingeringPotion where world.field_72995_K is
 * clear.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Combat.EntityLingeringPotion;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Lingering potion: the stack's damage is the potion value; throwing it leaves a lingering cloud where it lands. */
public final class ItemLingeringPotion extends Item {
    public ItemLingeringPotion() {
        func_77625_d(1);
        func_77627_a(true);
        func_77656_e(0);
        func_77655_b("lingering_potion");
        func_111206_d("htgt6:combat_update/lingering_potion");
        func_77637_a(CreativeTabs.field_78038_k);
    }

    @Override
    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        if (!player.field_71075_bZ.field_75098_d) --stack.field_77994_a;
        world.func_72956_a(player, "random.bow", 0.5F, 0.4F / (field_77697_d.nextFloat() * 0.4F + 0.8F));
        if (!world.field_72995_K) {
            // The copy keeps the potion damage but is forced to one item, because the held stack
            // was already shrunk and may be at 0.
            ItemStack thrown = stack.func_77946_l();
            thrown.field_77994_a = 1;
            world.func_72838_d(new EntityLingeringPotion(world, player, thrown));
        }
        return stack;
    }
}
