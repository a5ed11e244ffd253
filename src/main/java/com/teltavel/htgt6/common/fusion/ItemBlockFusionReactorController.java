/*
 * Item form of the fusion reactor controller block whose tooltip always lists five translated
 * lines, in a fixed order, no matter which stack or player is involved.
 */
package com.teltavel.htgt6.common.fusion;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public final class ItemBlockFusionReactorController extends ItemBlock {
    public ItemBlockFusionReactorController(Block block) { super(block); }

    @Override @SuppressWarnings({"unchecked", "rawtypes"})
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        // Keys are `tooltip.htgt6.fusion_reactor.` plus each suffix, passed through
        // `StatCollector.func_74838_a`.
        for (String suffix : new String[] {"dimensions", "components", "gateways", "reactions", "nei"}) tooltip.add(StatCollector.func_74838_a("tooltip.htgt6.fusion_reactor." + suffix));
    }
}
