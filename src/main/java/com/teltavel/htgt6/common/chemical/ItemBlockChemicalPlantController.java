/*
 * Item form of the chemical plant controller that only adds tooltip lines: two aqua lines
 * translated from its structure_title and nei keys, whatever the stack, player or advanced flag.
 */
package com.teltavel.htgt6.common.chemical;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class ItemBlockChemicalPlantController extends ItemBlock {

    public ItemBlockChemicalPlantController(Block block) {
        super(block);
    }

    @Override
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        // The title comes first, and both lines are appended after anything already in the list.
        tooltip.add(EnumChatFormatting.AQUA + StatCollector.func_74838_a("tooltip.htgt6.chemical_plant.structure_title"));
        tooltip.add(EnumChatFormatting.AQUA + StatCollector.func_74838_a("tooltip.htgt6.chemical_plant.nei"));
    }
}
