/*
 * Creates four fluid cells and their components, held in arrays that share a tier index, and
 * registers one cell handler with AE after the items. register() fills COMPONENTS and CELLS, so it
 * must run before recipes(). recipes() adds one shapeless recipe per tier combining that component
 * with an ExtraCells storage casing stack. Unlike the item cells, these cell items hold no
 * component reference; their capacity is computed from BYTES by tier.
 */
package com.teltavel.htgt6.energistics.storage;

import appeng.api.AEApi;
import appeng.api.implementations.items.IStorageComponent;

import cpw.mods.fml.common.registry.GameRegistry;

import extracells.registries.ItemEnum;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Higher-tier fluid storage cells built on ExtraCells casings. */
public final class HighTierFluidCells {
  public static final String[] TIERS = {"16m", "64m", "256m", "1g"};
  /**
   * 16, 64, 256 and 1024 MiB; the fluid cell converts these to mB at 250 per byte.
   */
  public static final long[] BYTES = {16L << 20, 64L << 20, 256L << 20, 1024L << 20};
  public static final Item[] COMPONENTS = new Item[TIERS.length];
  public static final ItemHighTierFluidCell[] CELLS = new ItemHighTierFluidCell[TIERS.length];

  public static void register() {
    for (int i = 0; i < TIERS.length; i++) {
      COMPONENTS[i] = new Component(i);
      CELLS[i] = new ItemHighTierFluidCell(i);
      GameRegistry.registerItem(COMPONENTS[i], "fluid_component_" + TIERS[i]);
      GameRegistry.registerItem(CELLS[i], "fluid_cell_" + TIERS[i]);
    }
    // Added once, after every tier exists, outside the loop.
    AEApi.instance().registries().cell().addCellHandler(new LongFluidCellHandler());
  }

  public static void recipes() {
    for (int i = 0; i < TIERS.length; i++)
      GameRegistry.addShapelessRecipe(new ItemStack(CELLS[i]), new ItemStack(COMPONENTS[i]), ItemEnum.STORAGECASING.getDamagedStack(1));
  }

  private static final class Component extends Item implements IStorageComponent {
    private final int tier;
    Component(final int tier) {
      this.tier = tier;
      func_77637_a(CreativeTabs.field_78028_d);
      func_77655_b("hitech6_energistics.fluid_component_" + TIERS[tier]);
      func_111206_d("hitech6_energistics:fluid_component_" + TIERS[tier]);
    }
    /**
     * The largest tier, 1073741824, still fits in an int, so the cast loses nothing.
     */
    @Override public int getBytes(final ItemStack stack) { return (int) BYTES[tier]; }
    @Override public boolean isStorageComponent(final ItemStack stack) { return stack != null && stack.func_77973_b() == this; }
  }
}
