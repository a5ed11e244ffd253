/*
 * Item form of the controller, which adds six localized tooltip lines, in a fixed order, under the
 * tooltip.htgt6.laser_engraver key prefix.
 */
package com.teltavel.htgt6.common.laserengraver;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public final class ItemBlockLaserEngraverController extends ItemBlock {
    public ItemBlockLaserEngraverController(Block block){ super(block); }
    @Override public void func_77624_a(ItemStack stack, EntityPlayer player, List tip, boolean adv) {
        for (String key : new String[]{"dimensions","ports","modes","energy","catalysts","nei"})
            tip.add(StatCollector.func_74838_a("tooltip.htgt6.laser_engraver."+key));
    }
}
