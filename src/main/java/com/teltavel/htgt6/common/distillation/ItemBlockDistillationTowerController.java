/*
 * Adds a localized structure summary to the controller item's tooltip. It shows an aqua title,
 * then six lines whose keys all share the distillation_tower prefix, each in its own colour. The
 * lines appear in a fixed order.
 */
package com.teltavel.htgt6.common.distillation;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class ItemBlockDistillationTowerController extends ItemBlock {

    public ItemBlockDistillationTowerController(Block block) {
        super(block);
    }

    @Override
    public void func_77624_a(ItemStack itemStack, EntityPlayer player, List tooltip, boolean advanced) {
        tooltip.add(EnumChatFormatting.AQUA + StatCollector
            .func_74838_a("tooltip.htgt6.distillation_tower.structure_title"));
        add(tooltip, EnumChatFormatting.WHITE, "dimensions");
        add(tooltip, EnumChatFormatting.YELLOW, "controller");
        add(tooltip, EnumChatFormatting.GRAY, "base");
        add(tooltip, EnumChatFormatting.GRAY, "chamber");
        add(tooltip, EnumChatFormatting.GREEN, "ports");
        add(tooltip, EnumChatFormatting.AQUA, "nei");
    }

    private static void add(List tooltip, EnumChatFormatting color, String suffix) {
        // The suffix completes the key, so "ports" reads "tooltip.htgt6.distillation_tower.ports".
        tooltip.add(color + StatCollector.func_74838_a("tooltip.htgt6.distillation_tower." + suffix));
    }
}
