/*
 * Item form of the flotation chamber controller that only changes the tooltip. An aqua structure
 * title is followed by six translated lines covering dimensions, controller, base, chamber, ports
 * and the NEI hint, each in its own colour.
 */
package com.teltavel.htgt6.common.flotation;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class ItemBlockFlotationChamberController extends ItemBlock {
    public ItemBlockFlotationChamberController(Block block) { super(block); }

    /**
     * Unchecked warnings are suppressed because the raw List from the vanilla signature is filled
     * with Strings.
     */
    @Override @SuppressWarnings({"unchecked", "rawtypes"})
    public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
        // Lines appear in call order. Each text comes from a language key under
        // tooltip.htgt6.flotation_chamber.
        tooltip.add(EnumChatFormatting.AQUA + StatCollector.func_74838_a("tooltip.htgt6.flotation_chamber.structure_title"));
        // The title and the nei line are aqua; dimensions are white, controller yellow, base and
        // chamber gray, and ports green.
        add(tooltip, EnumChatFormatting.WHITE, "dimensions");
        add(tooltip, EnumChatFormatting.YELLOW, "controller");
        add(tooltip, EnumChatFormatting.GRAY, "base");
        add(tooltip, EnumChatFormatting.GRAY, "chamber");
        add(tooltip, EnumChatFormatting.GREEN, "ports");
        add(tooltip, EnumChatFormatting.AQUA, "nei");
    }
    /**
     * Prefixes the colour and the translated text of the suffixed key.
     */
    private static void add(List tooltip, EnumChatFormatting color, String key) {
        // The colour code is joined as text, so a key with no translation still shows in its
        // colour as the raw key.
        tooltip.add(color + StatCollector.func_74838_a("tooltip.htgt6.flotation_chamber." + key));
    }
}
