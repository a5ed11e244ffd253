/*
 * Defines an AE basic storage cell whose capacity, per-type value, idle drain and names come from
 * its tier in HighTierCells. Sneak-using the held cell, in the air or on a block, takes an empty
 * cell apart. disassemblyDrops checks that the stack is a single cell with no stored items and
 * lists the component, an empty casing and copies of any upgrades. disassemble then swaps the held
 * stack for those drops on the server.
 */
package com.teltavel.htgt6.energistics.storage;

import appeng.api.AEApi;
import appeng.api.storage.IMEInventoryHandler;
import appeng.api.storage.StorageChannel;
import appeng.items.storage.ItemBasicStorageCell;

import com.google.common.base.Optional;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** AE basic storage cell with a tiered name, icon and capacity. */
public final class ItemHighTierCell extends ItemBasicStorageCell {
  private final Item part;
  private final String name;

  public ItemHighTierCell(int tier, Item component) {
    super(Optional.of("hitech6_" + HighTierCells.TIERS[tier]));
    this.part = component;
    name = "hitech6_energistics.storage_cell_" + HighTierCells.TIERS[tier];
    // totalBytes and the fields below are inherited and set here, after the superclass constructor
    // has run.
    totalBytes = HighTierCells.BYTES[tier];
    // Tier 2 (1g) gets 16384 here; tiers 0 and 1 get 4096.
    perType = tier == 2 ? 16384 : 4096;
    // Drain rises by 0.5 per tier: 4.5, 5.0 and 5.5.
    idleDrain = 4.5D + tier * 0.5D;
    func_77625_d(1);
    func_77637_a(CreativeTabs.field_78028_d);
    func_111206_d("hitech6_energistics:storage_cell_" + HighTierCells.TIERS[tier]);
  }

  @Override public String func_77658_a() { return "item." + name; }
  /**
   * Every stack shares the item-level name, so metadata and NBT never change it.
   */
  @Override public String func_77667_c(ItemStack stack) { return func_77658_a(); }
  @SideOnly(Side.CLIENT) @Override public void func_94581_a(IIconRegister register) { field_77791_bV = register.func_94245_a(func_111208_A()); }

  @Override public boolean hasContainerItem(ItemStack stack) { return false; }
  @Override public ItemStack getContainerItem(ItemStack stack) { return null; }

  public List<ItemStack> disassemblyDrops(ItemStack stack) {
    // Stacks of more than one cell are refused, so one set of drops never stands for several
    // cells.
    if (stack == null || stack.func_77973_b() != this || stack.field_77994_a != 1) return Collections.emptyList();
    final IMEInventoryHandler inventory = AEApi.instance().registries().cell().getCellInventory(stack, null, StorageChannel.ITEMS);
    // Only a cell whose item list is empty can be taken apart; a missing handler also refuses.
    if (inventory == null || !inventory.getAvailableItems(StorageChannel.ITEMS.createList()).isEmpty()) return Collections.emptyList();
    final Optional<ItemStack> casing = AEApi.instance().definitions().materials().emptyStorageCell().maybeStack(1);
    if (!casing.isPresent()) return Collections.emptyList();
    final List<ItemStack> drops = new ArrayList<ItemStack>();
    drops.add(new ItemStack(part));
    drops.add(casing.get());
    final IInventory upgrades = getUpgradesInventory(stack);
    for (int i = 0; i < upgrades.func_70302_i_(); i++)
      if (upgrades.func_70301_a(i) != null) drops.add(upgrades.func_70301_a(i).func_77946_l());
    return drops;
  }

  private boolean disassemble(ItemStack stack, World world, EntityPlayer player) {
    // Runs only on the server, only while sneaking, and only when the stack is the one held, since
    // it is the held slot that gets cleared.
    if (world.field_72995_K || !player.func_70093_af() || player.field_71071_by.func_70448_g() != stack) return false;
    final List<ItemStack> drops = disassemblyDrops(stack);
    if (drops.isEmpty()) return false;
    // The held slot is emptied before drops are added, so the first drop can land in it; any drop
    // that does not fit is thrown into the world.
    player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
    for (ItemStack drop : drops) if (!player.field_71071_by.func_70441_a(drop)) player.func_71019_a(drop, false);
    player.field_71071_by.func_70296_d();
    if (player.field_71070_bA != null) player.field_71070_bA.func_75142_b();
    return true;
  }

  @Override public ItemStack func_77659_a(ItemStack stack, World world, EntityPlayer player) {
    // After a disassembly the held slot holds one of the drops (or nothing); the host writes the answer back there.
    return disassemble(stack, world, player) ? player.field_71071_by.func_70448_g() : stack;
  }

  @Override public boolean onItemUseFirst(ItemStack stack, EntityPlayer player, World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ) {
    return disassemble(stack, world, player);
  }
}
