/*
 * Creates and registers three item storage cells with one component each, kept in arrays that
 * share a tier index: TIERS, BYTES, COMPONENTS and CELLS. register() fills COMPONENTS and CELLS,
 * so it must run before recipes(). recipes() adds one shapeless recipe per tier that joins that
 * tier's component with a copy of the empty storage cell casing. If the casing is absent, no
 * recipes are added.
 */
package com.teltavel.htgt6.energistics.storage;

import appeng.api.AEApi;
import appeng.api.implementations.items.IStorageComponent;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;

/** Higher-tier ME item storage cells and their components. */
public final class HighTierCells {
  public static final String[] TIERS = {"64m", "256m", "1g"};
  /**
   * 64 MiB, 256 MiB and 1 GiB, that is 67108864, 268435456 and 1073741824 bytes.
   */
  public static final long[] BYTES = {64L << 20, 256L << 20, 1024L << 20};
  /**
   * Sized 3 by literal, matching the three TIERS entries.
   */
  public static final Item[] COMPONENTS = new Item[3];
  public static final ItemHighTierCell[] CELLS = new ItemHighTierCell[TIERS.length];

  private HighTierCells() {}

  public static void register() {
    for (int i = 0; i < TIERS.length; i++) {
      COMPONENTS[i] = new Component(i);
      CELLS[i] = new ItemHighTierCell(i, COMPONENTS[i]);
      GameRegistry.registerItem(COMPONENTS[i], "storage_component_" + TIERS[i]);
      GameRegistry.registerItem(CELLS[i], "storage_cell_" + TIERS[i]);
    }
  }

  public static void recipes() {
    for (ItemStack casing : AEApi.instance().definitions().materials().emptyStorageCell().maybeStack(1).asSet())
      for (int i = 0; i < TIERS.length; i++)
        GameRegistry.addShapelessRecipe(new ItemStack(CELLS[i]), new ItemStack(COMPONENTS[i]), casing.func_77946_l());
  }

  public static final class Component extends Item implements IStorageComponent {
    private final int tier;

    public Component(int tier) {
      this.tier = tier;
      func_77655_b("hitech6_energistics.storage_component_" + HighTierCells.TIERS[tier]);
      func_111206_d("hitech6_energistics:storage_component_" + HighTierCells.TIERS[tier]);
      func_77637_a(CreativeTabs.field_78028_d);
    }

    /**
     * The cast keeps every tier's value, since the largest, 1073741824, is below the int maximum.
     */
    public int getBytes(ItemStack stack) { return (int) BYTES[tier]; }
    public boolean isStorageComponent(ItemStack stack) { return stack != null && stack.func_77973_b() == this; }
  }
}
