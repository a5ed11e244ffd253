/*
 * Defines a fluid cell item that the cell workbench can edit through two ExtraCells inventories: a
 * 63-slot fluid filter built on the stack, and an upgrades inventory. Capacity in mB follows from
 * the tier's bytes. filter() turns the filter slots into a set of fluids by their metadata. The
 * tooltip reads the stored amount and type count from the NBT keys "ic" and "it".
 */
package com.teltavel.htgt6.energistics.storage;

import appeng.api.config.FuzzyMode;
import appeng.api.storage.ICellWorkbenchItem;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import extracells.util.inventory.ECFluidFilterInventory;
import extracells.util.inventory.ECPrivateInventory;

import java.text.NumberFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.StatCollector;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;

/** Tiered fluid cell using ExtraCells' filter and upgrade inventories. */
public final class ItemHighTierFluidCell extends Item implements ICellWorkbenchItem {
  public final int tier;
  public ItemHighTierFluidCell(final int tier) {
    this.tier = tier;
    func_77625_d(1);
    func_77637_a(CreativeTabs.field_78028_d);
    func_77655_b("hitech6_energistics.fluid_cell_" + HighTierFluidCells.TIERS[tier]);
    func_111206_d("hitech6_energistics:fluid_cell_" + HighTierFluidCells.TIERS[tier]);
  }

  /** Capacity in mB: 250 mB per byte. */
  public long capacity() { return HighTierFluidCells.BYTES[tier] * 250L; }
  @Override public boolean isEditable(final ItemStack stack) { return stack != null && stack.func_77973_b() == this; }
  @Override public IInventory getConfigInventory(final ItemStack stack) {
    // The filter inventory always receives a stack with an NBT compound, which is created here on
    // first use.
    if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
    return new ECFluidFilterInventory("configFluidCell", 63, stack);
  }
  /**
   * A new inventory object is built on each call.
   */
  @Override public IInventory getUpgradesInventory(final ItemStack stack) { return new ECPrivateInventory("configInventory", 0, 64); }
  /**
   * Fuzzy mode is fixed: the setter does nothing and the getter always reports IGNORE_ALL.
   */
  @Override public FuzzyMode getFuzzyMode(final ItemStack stack) { return FuzzyMode.IGNORE_ALL; }
  @Override public void setFuzzyMode(final ItemStack stack, final FuzzyMode mode) {}

  public Set<Fluid> filter(final ItemStack stack) {
    final Set<Fluid> fluids = new HashSet<Fluid>();
    final IInventory inventory = getConfigInventory(stack);
    for (int i = 0; i < inventory.func_70302_i_(); i++) {
      final ItemStack slot = inventory.func_70301_a(i);
      if (slot != null) {
        // Slot metadata is read as a fluid ID; IDs with no registered fluid are skipped, and
        // duplicates collapse in the set.
        final Fluid fluid = FluidRegistry.getFluid(slot.func_77960_j());
        if (fluid != null) fluids.add(fluid);
      }
    }
    return fluids;
  }

  @SideOnly(Side.CLIENT)
  @SuppressWarnings({"rawtypes", "unchecked"})
  @Override
  public void func_77624_a(final ItemStack stack, final EntityPlayer player, final List lines, final boolean advanced) {
    final NBTTagCompound tag = stack.func_77978_p();
    // A stack without NBT shows 0 mB and 0 types. Example: the tier 0 capacity is 16777216 × 250 =
    // 4194304000 mB.
    final long amount = tag == null ? 0L : tag.func_74763_f("ic");
    final int types = tag == null ? 0 : tag.func_74765_d("it");
    lines.add(NumberFormat.getInstance().format(amount) + " / " + NumberFormat.getInstance().format(capacity()) + " mB");
    lines.add(types + " / 63 " + StatCollector.func_74838_a("gui.appliedenergistics2.Types"));
  }
}
