/*
 * Accelerator tile that reads its tier from the low two bits of the block metadata at its own
 * position and turns it into a value through the block's table. A tile without a world reports
 * tier 0, and one without a world or not loaded reports no acceleration.
 */
package com.teltavel.htgt6.energistics.crafting;

import appeng.tile.crafting.TileCraftingTile;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;

/** Tiered crafting accelerator tile. */
public class TileExpandedCraftingUnit extends TileCraftingTile {
  protected BlockExpandedCrafting definition() { return HiTech6Energistics.craftingAccelerator; }
  protected int tier() { return field_145850_b == null ? 0 : field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e) & 3; }
  public boolean isAccelerator() { return true; }
  public int acceleratorValue() { return field_145850_b == null || notLoaded() ? 0 : definition().value(tier()); }

  protected ItemStack getItemFromTile(Object tile) {
    if (tile instanceof TileExpandedCraftingUnit) {
      final TileExpandedCraftingUnit unit = (TileExpandedCraftingUnit) tile;
      final BlockExpandedCrafting block = unit.definition();
      // Passing through block.tier clamps the raw bits, so storage metadata 3 becomes tier 0 in
      // the stack; any other tile type gets a fixed stack from Blocks.
      if (block != null) return new ItemStack(block, 1, block.tier(unit.tier()));
    }
    return new ItemStack(Blocks.field_150357_h);
  }
}
