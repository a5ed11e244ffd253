/*
 * Item form of the sifter controller. Its tooltip shows a translated title followed by seven
 * translated lines describing the structure, each in its own color.
 */
package com.teltavel.htgt6.common.sifter;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

/** Item block showing the Industrial Sifter structure tooltip. */
public final class ItemBlockIndustrialSifterController extends ItemBlock {
    public ItemBlockIndustrialSifterController(Block block) { super(block); }

    /**
     * Keys share the prefix tooltip.htgt6.industrial_sifter.; the title uses structure_title, and
     * add appends each other suffix in this fixed order.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        tooltip.add(EnumChatFormatting.AQUA + StatCollector.func_74838_a("tooltip.htgt6.industrial_sifter.structure_title"));
        add(tooltip, EnumChatFormatting.WHITE, "dimensions");
        add(tooltip, EnumChatFormatting.YELLOW, "controller");
        add(tooltip, EnumChatFormatting.GRAY, "base");
        add(tooltip, EnumChatFormatting.GRAY, "chamber");
        add(tooltip, EnumChatFormatting.GREEN, "ports");
        add(tooltip, EnumChatFormatting.AQUA, "nei");
        add(tooltip, EnumChatFormatting.GRAY, "balance");
    }

    /**
     * The color goes first so its formatting code prefixes the translated text.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void add(List tooltip, EnumChatFormatting color, String suffix) {
        tooltip.add(color + StatCollector.func_74838_a("tooltip.htgt6.industrial_sifter." + suffix));
    }
}
