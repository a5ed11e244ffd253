package com.teltavel.htgt6.api.hitech6.BaseMachines;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;

import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import ic2.api.energy.tile.IEnergySource;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Generator base: an item inventory and an EU buffer that subclasses fill with
 * addGeneratedEnergy and the IC2 energy net draws from, at most one packet of the tier's voltage
 * per tick, while the generator is enabled.
 */
public abstract class TileEntityBaseGenerator extends TileEntity implements IInventory, IEnergySource {

    public ItemStack[] inventory;
    public double energy;
    public double maxEnergy;
    public int machineTier = 1;
    public boolean enabled = true;
    private boolean addedToEnergyNet;

    protected TileEntityBaseGenerator(int slots, double capacity) {
        inventory = new ItemStack[slots];
        maxEnergy = capacity;
    }

    public long getOutputVoltage() {
        return MachineTierSystem.voltage(machineTier);
    }

    /** Adds what fits into the buffer and returns that amount. */
    protected double addGeneratedEnergy(double amount) {
        double added = Math.max(0.0D, Math.min(amount, maxEnergy - energy));
        energy += added;
        return added;
    }

    @Override
    public void func_145845_h() {
        if (field_145850_b != null && !field_145850_b.field_72995_K && !addedToEnergyNet) {
            MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
            addedToEnergyNet = true;
        }
    }

    private void leaveEnergyNet() {
        if (addedToEnergyNet && field_145850_b != null && !field_145850_b.field_72995_K) {
            MinecraftForge.EVENT_BUS.post(new EnergyTileUnloadEvent(this));
        }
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

    // IEnergySource

    @Override
    public boolean emitsEnergyTo(TileEntity receiver, ForgeDirection direction) {
        return true;
    }

    @Override
    public double getOfferedEnergy() {
        return enabled ? Math.min(energy, getOutputVoltage()) : 0.0D;
    }

    @Override
    public void drawEnergy(double amount) {
        energy = Math.max(0.0D, energy - amount);
    }

    @Override
    public int getSourceTier() {
        return Math.max(1, machineTier);
    }

    // IInventory

    @Override
    public int func_70302_i_() {
        return inventory.length;
    }

    @Override
    public ItemStack func_70301_a(int slot) {
        return slot >= 0 && slot < inventory.length ? inventory[slot] : null;
    }

    @Override
    public ItemStack func_70298_a(int slot, int amount) {
        ItemStack stack = func_70301_a(slot);
        if (stack == null || amount <= 0) {
            return null;
        }
        ItemStack taken = stack.field_77994_a <= amount ? stack : stack.func_77979_a(amount);
        if (taken == stack) {
            inventory[slot] = null;
        }
        func_70296_d();
        return taken;
    }

    @Override
    public ItemStack func_70304_b(int slot) {
        ItemStack stack = func_70301_a(slot);
        if (stack != null) {
            inventory[slot] = null;
        }
        return stack;
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot >= 0 && slot < inventory.length) {
            inventory[slot] = stack;
            func_70296_d();
        }
    }

    @Override
    public String func_145825_b() {
        return "container.htgt6.generator";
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
        nbt.func_74780_a("Energy", energy);
        nbt.func_74757_a("Enabled", enabled);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        inventory = new ItemStack[inventory.length];
        NBTTagList items = nbt.func_150295_c("Items", 10);
        for (int i = 0; i < items.func_74745_c(); i++) {
            NBTTagCompound item = items.func_150305_b(i);
            int slot = item.func_74762_e("Slot");
            if (slot >= 0 && slot < inventory.length) {
                inventory[slot] = ItemStack.func_77949_a(item);
            }
        }
        energy = Math.min(nbt.func_74769_h("Energy"), maxEnergy);
        enabled = !nbt.func_74764_b("Enabled") || nbt.func_74767_n("Enabled");
    }
}
