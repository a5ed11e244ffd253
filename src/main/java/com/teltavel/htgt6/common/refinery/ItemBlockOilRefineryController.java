/*
 * Gives the refinery controller's item form a tooltip that describes the multiblock structure
 * using localised strings.
 */
package com.teltavel.htgt6.common.refinery;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class ItemBlockOilRefineryController extends ItemBlock {
    public ItemBlockOilRefineryController(final Block block) {
        super(block);
    }

    @Override
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void func_77624_a(final ItemStack stack, final EntityPlayer player, final List tooltip, final boolean advanced) {
        // The lines follow a fixed order: structure title, then dimensions, controller, base,
        // chamber, ports and nei, each in its own colour.
        tooltip.add(EnumChatFormatting.AQUA + StatCollector
                .func_74838_a("tooltip.htgt6.oil_refinery.structure_title"));
        add(tooltip, EnumChatFormatting.WHITE, "dimensions");
        add(tooltip, EnumChatFormatting.YELLOW, "controller");
        add(tooltip, EnumChatFormatting.GRAY, "base");
        add(tooltip, EnumChatFormatting.GRAY, "chamber");
        add(tooltip, EnumChatFormatting.GREEN, "ports");
        add(tooltip, EnumChatFormatting.AQUA, "nei");
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void add(final List tooltip, final EnumChatFormatting color, final String suffix) {
        tooltip.add(color + StatCollector.func_74838_a("tooltip.htgt6.oil_refinery." + suffix));
    }
}
