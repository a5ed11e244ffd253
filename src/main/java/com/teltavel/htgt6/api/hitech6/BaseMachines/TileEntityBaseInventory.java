/*
 * Keeps a fixed-size ItemStack array behind the IInventory methods, saves it as an "Items" list of
 * slot-tagged compounds, and records whether the tile has posted its IC2 energy-net load event.
 * Subclasses call joinEnergyNet from their server tick. Removal (func_145843_s) and chunk unload
 * both go through leaveEnergyNet, which posts the unload event only when a load was posted and the
 * world check passes, so each join is matched by at most one leave. Slot reads go through slot,
 * which turns an out-of-range index into null instead of throwing.
 */
package com.teltavel.htgt6.api.hitech6.BaseMachines;

import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.MinecraftForge;

/**
 * What the machine and generator bases share: the item inventory with its NBT "Items" list, and
 * the tile's place in the IC2 energy net, left when the tile is removed or unloaded.
 */
public abstract class TileEntityBaseInventory extends TileEntity implements IInventory {

    /**
     * Sized once by the constructor; func_145839_a replaces it with a fresh array of the same
     * length, so the slot count never changes after construction.
     */
    public ItemStack[] inventory;
    private boolean addedToEnergyNet;

    protected TileEntityBaseInventory(int slots) {
        inventory = new ItemStack[slots];
    }

    protected ItemStack slot(int index) {
        return index >= 0 && index < inventory.length ? inventory[index] : null;
    }

    /** Server side only. */
    protected void joinEnergyNet() {
        // The flag stops a tile that calls this every tick from posting a second load event while
        // it is already in the net.
        if (!addedToEnergyNet) {
            MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
            addedToEnergyNet = true;
        }
    }

    private void leaveEnergyNet() {
        if (addedToEnergyNet && field_145850_b != null && !field_145850_b.field_72995_K) {
            MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
        }
        // Cleared even when no event was posted, so a tile whose chunk reloads can join again
        // through joinEnergyNet.
        addedToEnergyNet = false;
    }

    @Override
    public void func_145843_s() {
        leaveEnergyNet();
        super.func_145843_s();
    }

    @Override
    public void onChunkUnload() {
        leaveEnergyNet();
    }

    // IInventory

    @Override
    public int func_70302_i_() {
        return inventory.length;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        return slot(slot);
    }

    @Override
    public ItemStack func_70298_a(int slot, int amount) {
        ItemStack stack = slot(slot);
        if (stack == null || amount <= 0) {
            return null;
        }
        // Example: with 10 items, amount 3 takes the split branch, while amount 10 or more empties
        // the slot and hands back the slot's own stack.
        if (stack.field_77994_a <= amount) {
            inventory[slot] = null;
            func_70296_d();
            return stack;
        }
        ItemStack split = stack.func_77979_a(amount);
        func_70296_d();
        return split;
    }

    @Override
    public ItemStack func_70304_b(int slot) {
        ItemStack stack = slot(slot);
        if (stack != null) {
            inventory[slot] = null;
        }
        return stack;
    }

    @Override
    public boolean func_145818_k_() {
        return false;
    }

    @Override
    public int func_70297_j_() {
        return 64;
    }

    @Override
    public boolean func_70300_a(EntityPlayer player) {
        return field_145850_b != null && field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this
                && player.func_70092_e(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D) <= 64.0D;
    }

    @Override
    public void func_70295_k_() {
    }

    @Override
    public void func_70305_f() {
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        return true;
    }

    // NBT

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        NBTTagList items = new NBTTagList();
        for (int i = 0; i < inventory.length; i++) {
            if (inventory[i] != null) {
                NBTTagCompound item = new NBTTagCompound();
                item.func_74768_a("Slot", i);
                inventory[i].func_77955_b(item);
                items.func_74742_a(item);
            }
        }
        nbt.func_74782_a("Items", items);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // Starting from an empty array means slots missing from the saved list end up empty, and
        // entries whose Slot index is outside the current size are skipped.
        inventory = new ItemStack[inventory.length];
        NBTTagList items = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound item = items.func_150305_b(i);
            int slot = item.func_74762_e("Slot");
            if (slot >= 0 && slot < inventory.length) {
                inventory[slot] = ItemStack.func_77949_a(item);
            }
        }
    }
}
