/*
 * Item form of the sawmill controller that adds a structure guide to its tooltip. The guide is an
 * aqua title followed by six localized lines, each chosen by a key suffix and drawn in its own
 * colour.
 */
package com.teltavel.htgt6.common.sawmill;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class ItemBlockPrecisionSawmillController extends ItemBlock {
    public ItemBlockPrecisionSawmillController(Block block) {
        super(block);
    }

    public void func_77624_a(
            ItemStack stack,
            EntityPlayer player,
            List tooltip,
            boolean advanced
    ) {
        // Each line is a colour code followed by a translation looked up under
        // tooltip.htgt6.precision_sawmill. A key with no translation shows as the raw key.
        tooltip.add(EnumChatFormatting.AQUA
                + StatCollector.func_74838_a("tooltip.htgt6.precision_sawmill.structure_title"));
        add(tooltip, EnumChatFormatting.WHITE, "dimensions");
        add(tooltip, EnumChatFormatting.YELLOW, "controller");
        add(tooltip, EnumChatFormatting.GRAY, "base");
        add(tooltip, EnumChatFormatting.GRAY, "chamber");
        add(tooltip, EnumChatFormatting.GREEN, "ports");
        add(tooltip, EnumChatFormatting.AQUA, "nei");
    }

    /**
     * The list is raw because the vanilla tooltip signature is raw; the suppressions cover the
     * unchecked add.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void add(List tooltip, EnumChatFormatting color, String suffix) {
        tooltip.add(color
                + StatCollector.func_74838_a("tooltip.htgt6.precision_sawmill." + suffix));
    }
}
