/*
 * Item block for the controller whose tooltip lists the structure requirements as localized lines.
 */
package com.teltavel.htgt6.common.electrolyzer;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.StatCollector;

public final class ItemBlockIndustrialElectrolyzerController extends ItemBlock {
   public ItemBlockIndustrialElectrolyzerController(Block block) {
      super(block);
   }

   /**
    * Lines are added in a fixed order: the title first, then six keys under the same prefix.
    */
   public void func_77624_a(ItemStack stack, EntityPlayer player, List tooltip, boolean advanced) {
      tooltip.add(
         EnumChatFormatting.AQUA + StatCollector.func_74838_a("tooltip.htgt6.industrial_electrolyzer.structure_title")
      );
      add(tooltip, EnumChatFormatting.WHITE, "dimensions");
      add(tooltip, EnumChatFormatting.YELLOW, "controller");
      add(tooltip, EnumChatFormatting.GRAY, "base");
      add(tooltip, EnumChatFormatting.GRAY, "chamber");
      add(tooltip, EnumChatFormatting.GREEN, "ports");
      add(tooltip, EnumChatFormatting.AQUA, "nei");
   }

   private static void add(List tooltip, EnumChatFormatting color, String suffix) {
      // The colour code comes before the translated text, and a missing key shows as the key
      // itself.
      tooltip.add(color + StatCollector.func_74838_a("tooltip.htgt6.industrial_electrolyzer." + suffix));
   }
}
