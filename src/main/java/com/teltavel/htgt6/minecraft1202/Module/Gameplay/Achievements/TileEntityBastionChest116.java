/*
 * Builds a chest tile entity that carries a pending-loot flag. generated() raises the flag and the
 * first slot read, take or write clears it through claim(). Each flag change is pushed to the
 * world with the tile's own coordinates, and the flag is saved to and loaded from NBT so it
 * survives reloads.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements;

import cpw.mods.fml.common.registry.GameRegistry;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntityChest;

public final class TileEntityBastionChest116 extends TileEntityChest {
  private boolean pending; private static boolean registered;
  /**
   * Guarded by a synchronized static flag, so the tile id is registered at most once.
   */
  public static synchronized void register() { if (!registered) { GameRegistry.registerTileEntity(TileEntityBastionChest116.class, "htgt6.bastion_chest116"); registered = true; } }
  private void markCriterionDirty() { if (field_145850_b != null) field_145850_b.func_147476_b(field_145851_c, field_145848_d, field_145849_e, this); }
  public void generated() { pending = true; markCriterionDirty(); }
  /**
   * Returns true only for the first call after generated(); later calls return false until
   * generated() runs again.
   */
  public boolean claim() { if (!pending) return false; pending = false; markCriterionDirty(); return true; }
  /**
   * Each slot accessor calls claim() before the inventory logic, so any inventory access clears
   * the flag.
   */
  public ItemStack func_70301_a(int slot) { claim(); return super.func_70301_a(slot); }
  public ItemStack func_70298_a(int slot, int amount) { claim(); return super.func_70298_a(slot, amount); }
  public ItemStack func_70304_b(int slot) { claim(); return super.func_70304_b(slot); }
  public void func_70299_a(int slot, ItemStack stack) { claim(); super.func_70299_a(slot, stack); }
  /**
   * A missing key reads as false, so chests saved without it start with no pending flag.
   */
  public void func_145839_a(NBTTagCompound tags) { super.func_145839_a(tags); pending = tags.func_74767_n("HTGT6BastionLootPending"); }
  public void func_145841_b(NBTTagCompound tags) { super.func_145841_b(tags); tags.func_74757_a("HTGT6BastionLootPending", pending); }
}
