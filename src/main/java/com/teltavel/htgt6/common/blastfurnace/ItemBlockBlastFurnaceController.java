/*
 * Controller block item whose tooltip shows the localized blast-furnace explanation lines, one per
 * key, in the order listed.
 */
package com.teltavel.htgt6.common.blastfurnace;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.StatCollector;

public final class ItemBlockBlastFurnaceController extends ItemBlock {
    public ItemBlockBlastFurnaceController(Block block) {
        super(block);
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List list, boolean advanced) {
        // Each key is appended to the tooltip.htgt6.blast_furnace. prefix, so a new line needs
        // both a key here and its translation.
        for (String key : new String[]{"dimensions", "controller", "ports", "coil_uniform",
                "processing", "overclock", "heat_discount", "heat_overclock", "nei"}) {
            list.add(StatCollector.func_74838_a("tooltip.htgt6.blast_furnace." + key));
        }
    }
}
