package com.teltavel.htgt6.energistics.terminal;

import appeng.api.AEApi;
import appeng.api.parts.IPart;
import appeng.api.parts.IPartItem;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Part item of the extreme crafting terminal (pattern false) and the extreme pattern terminal. */
public final class ItemExtremeTerminal extends Item implements IPartItem {
    public final boolean pattern;

    public ItemExtremeTerminal(boolean pattern) {
        this.pattern = pattern;
        String name = pattern ? "extreme_pattern_terminal" : "extreme_crafting_terminal";
        func_77655_b("hitech6_energistics." + name);
        func_111206_d("hitech6_energistics:" + name);
        func_77637_a(CreativeTabs.field_78028_d);
        AEApi.instance().partHelper().setItemBusRenderer(this);
    }

    @Override
    public IPart createPartFromItemStack(ItemStack stack) {
        return new PartExtremeTerminal(stack, pattern);
    }

    @Override
    public int func_94901_k() {
        // Block atlas, where the part's in-world textures are fetched.
        return 0;
    }

    @Override
    public boolean func_77648_a(ItemStack stack, EntityPlayer player, World world, int x,
            int y, int z, int side, float hitX, float hitY, float hitZ) {
        return AEApi.instance().partHelper().placeBus(stack, x, y, z, side, player, world);
    }
}
