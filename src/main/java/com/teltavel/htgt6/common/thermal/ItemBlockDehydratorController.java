/*
 * Item form of the dehydrator controller that appends a structure guide to its tooltip: a title
 * line, then six translated lines in fixed order, each prefixed with a chat colour.
 */
package com.teltavel.htgt6.common.thermal;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class ItemBlockDehydratorController extends ItemBlock {
    public ItemBlockDehydratorController(Block block) {
        super(block);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        tooltip.add(EnumChatFormatting.AQUA + StatCollector.func_74838_a("tooltip.htgt6.dehydrator.structure_title"));
        add(tooltip, EnumChatFormatting.WHITE, "dimensions");
        add(tooltip, EnumChatFormatting.YELLOW, "controller");
        add(tooltip, EnumChatFormatting.GRAY, "base");
        add(tooltip, EnumChatFormatting.GRAY, "chamber");
        add(tooltip, EnumChatFormatting.GREEN, "ports");
        add(tooltip, EnumChatFormatting.AQUA, "nei");
    }

    /**
     * Builds the key from the suffix, translates it and prefixes the colour code; for example,
     * "base" becomes tooltip.htgt6.dehydrator.base.
     */
    @SuppressWarnings("unchecked")
    private static void add(List tooltip, EnumChatFormatting color, String suffix) {
        tooltip.add(color + StatCollector.func_74838_a("tooltip.htgt6.dehydrator." + suffix));
    }
}
