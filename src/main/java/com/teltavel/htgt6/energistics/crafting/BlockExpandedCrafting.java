/*
 * Defines one block class that is either a crafting accelerator with four tiers or crafting
 * storage with three, chosen by the constructor flag, which also picks the tile class and name
 * prefix. The low two bits of metadata select the tier, and tier() folds any out-of-range value to
 * 0. value(), the item name and the icon lookup all go through that clamp into the CORES or KIB
 * table. Icons are registered as a pair per tier, and the 8 bit of metadata picks the second of
 * the pair.
 */
package com.teltavel.htgt6.energistics.crafting;

import appeng.block.crafting.BlockCraftingUnit;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IIcon;

/** Tiered crafting accelerator (four tiers) or crafting storage (three tiers); metadata bit 8 marks a formed block. */
public final class BlockExpandedCrafting extends BlockCraftingUnit {
  public final boolean storage;
  /**
   * Accelerator values per tier: 8192, 16384, 32768 and 65536; these numbers appear in the item
   * name and icon path.
   */
  private static final int[] CORES = {1 << 13, 1 << 14, 1 << 15, 1 << 16};
  /**
   * Storage sizes per tier in KiB: 65536, 262144 and 1048576; the storage tile multiplies by 1024
   * to get bytes, which still fits in an int at the top tier.
   */
  private static final int[] KIB = {1 << 16, 1 << 18, 1 << 20};
  @SideOnly(Side.CLIENT) private IIcon[] icons;

  public BlockExpandedCrafting(boolean storage) {
    this.storage = storage;
    hasSubtypes = true;
    setTileEntity(storage ? TileExpandedCraftingStorage.class : TileExpandedCraftingUnit.class);
    func_149663_c("hitech6_energistics." + (storage ? "crafting_storage" : "crafting_accelerator"));
    func_149647_a(CreativeTabs.field_78028_d);
  }

  public int variants() { return storage ? 3 : 4; }

  public int tier(int metadata) {
    // Example: metadata 11 (8 + 3) gives tier 3, which the accelerator keeps but storage folds to
    // 0, since storage only has tiers 0 to 2.
    final int tier = metadata & 3;
    return tier < variants() ? tier : 0;
  }

  public int value(int metadata) { return (storage ? KIB : CORES)[tier(metadata)]; }

  public int func_149692_a(int metadata) { return tier(metadata); }

  public String getUnlocalizedName(ItemStack stack) {
    return "tile.hitech6_energistics." + (storage ? "crafting_storage_" : "crafting_accelerator_") + value(stack.func_77960_j());
  }

  @SideOnly(Side.CLIENT)
  public void getCheckedSubBlocks(Item item, CreativeTabs tab, List<ItemStack> out) {
    for (int i = 0; i < variants(); i++) out.add(new ItemStack(item, 1, i));
  }

  @SideOnly(Side.CLIENT)
  public void func_149651_a(IIconRegister register) {
    // Two slots per tier, tier*2 for the plain form and tier*2+1 for the build form; storage tier
    // 1 fills slots 2 and 3 with paths ending in 262144K.
    icons = new IIcon[variants() * 2];
    for (int i = 0; i < variants(); i++) {
      for (int form = 0; form < 2; form++) {
        final String path = "hitech6_energistics:extreme_crafting_" + (storage ? "storage/" : "acc/") + (form == 1 ? "build/" : "") + value(i) + (storage ? "K" : "");
        icons[i * 2 + form] = register.func_94245_a(path);
      }
    }
  }

  @SideOnly(Side.CLIENT)
  public IIcon func_149691_a(int side, int metadata) {
    // Example: metadata 9 gives tier 1 with the 8 bit set, so index 3, the build icon of tier 1.
    return icons[tier(metadata) * 2 + ((metadata & 8) != 0 ? 1 : 0)];
  }
}
