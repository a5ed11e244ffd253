/*
 * Goat horn with eight instrument variants kept in the item damage. Using one plays that variant's
 * sound and starts a bow-style use, then blocks further plays for 140 ticks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Items.Modern;

import java.util.List;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.EnumAction;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public final class ItemBackport120GoatHorn extends Item {
    /**
     * The same clamped index picks the name suffix here and the number in the sound name.
     */
    static final String[] INSTRUMENTS = new String[] {"ponder", "sing", "seek", "feel", "admire", "call", "yearn", "dream"};

    public ItemBackport120GoatHorn() {
        func_77655_b("backport_1_20.goat_horn");
        func_111206_d("htgt6:1_20_backport/goat_horn");
        func_77627_a(true);
        func_77656_e(0);
        func_77625_d(1);
        func_77637_a(CreativeTabs.field_78026_f);
    }

    public int func_77626_a(ItemStack stack) { return 140; }
    public EnumAction func_77661_b(ItemStack stack) { return EnumAction.bow; }

    public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
        // The cooldown is an absolute world time stored in the player's entity data, so it applies
        // across all horns; a missing key reads as 0 and allows playing.
        long ready = player.getEntityData().func_74763_f("HTGT6GoatHornReady");
        if (world.func_82737_E() < ready) return stack;
        player.getEntityData().func_74772_a("HTGT6GoatHornReady", world.func_82737_E() + 140L);
        // Damage outside 0 to 7 is clamped, so damage 12 plays sound 7 and shows as dream.
        int instrument = Math.max(0, Math.min(7, stack.func_77960_j()));
        world.func_72956_a(player, "htgt6:item.goat_horn.sound." + instrument, 16.0F, 1.0F);
        player.func_71008_a(stack, func_77626_a(stack));
        return stack;
    }

    public String func_77667_c(ItemStack stack) {
        return super.func_77658_a() + "." + INSTRUMENTS[Math.max(0, Math.min(7, stack.func_77960_j()))];
    }

    public void func_150895_a(Item item, CreativeTabs tab, List list) {
        for (int i = 0; i < 8; ++i) list.add(new ItemStack(item, 1, i));
    }
}
