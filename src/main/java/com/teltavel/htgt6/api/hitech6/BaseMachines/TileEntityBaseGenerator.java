package com.teltavel.htgt6.api.hitech6.BaseMachines;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;

import ic2.api.energy.tile.IEnergySource;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Generator base: an item inventory and an EU buffer that subclasses fill with
 * addGeneratedEnergy and the IC2 energy net draws from, at most one packet of the tier's voltage
 * per tick, while the generator is enabled.
 */
public abstract class TileEntityBaseGenerator extends TileEntityBaseInventory implements IEnergySource {

    public double energy;
    public double maxEnergy;
    public int machineTier = 1;
    public boolean enabled = true;

    protected TileEntityBaseGenerator(int slots, double capacity) {
        super(slots);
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
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            joinEnergyNet();
        }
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

    // NBT

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74780_a("Energy", energy);
        nbt.func_74757_a("Enabled", enabled);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        energy = Math.min(nbt.func_74769_h("Energy"), maxEnergy);
        enabled = !nbt.func_74764_b("Enabled") || nbt.func_74767_n("Enabled");
    }
}
