package com.teltavel.htgt6.energistics.crafting;

import com.teltavel.htgt6.energistics.HiTech6Energistics;

/** Storage-only crafting tile. */
public final class TileExpandedCraftingStorage extends TileExpandedCraftingUnit {
  protected BlockExpandedCrafting definition() { return HiTech6Energistics.craftingStorage; }
  public boolean isAccelerator() { return false; }
  public int acceleratorValue() { return 0; }
  public boolean isStorage() { return true; }

  /** Storage size of this tier in bytes, or zero while the tile is not loaded in a world. */
  public int getStorageBytes() {
    // Tier 2 gives 1048576 * 1024 = 1073741824 bytes, which still fits an int. toIntExact throws
    // if a larger value would overflow.
    return field_145850_b == null || notLoaded() ? 0 : Math.toIntExact(definition().value(tier()) * 1024L);
  }
}
