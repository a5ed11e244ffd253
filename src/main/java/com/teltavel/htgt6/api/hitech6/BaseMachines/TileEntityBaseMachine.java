/*
 * Adds an EU buffer, a progress counter and a tier to the inventory base, and drives them from the
 * server tick. Each tick joins the energy net if joinsEnergyNet allows, recomputes machineTier
 * from the module and transformer slots, then runs processMachineLogic. The tier bounds both the
 * IC2 sink tier and getMaxInputVoltage. The module and transformer slots accept only matching
 * items and are closed to automation, while every other slot is open on all sides.
 */
package com.teltavel.htgt6.api.hitech6.BaseMachines;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;

import ic2.api.energy.tile.IEnergySink;

import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Electric machine base: an item inventory, an EU buffer fed through the IC2 energy net, and a
 * tier taken from the module and transformer slots. Subclasses do their work in
 * processMachineLogic, which runs every server tick.
 */
public abstract class TileEntityBaseMachine extends TileEntityBaseInventory implements ISidedInventory, IEnergySink {

    public static final long[] VOLTAGES = MachineTierSystem.VOLTAGES;

    public long energy;
    /**
     * Capacity of the buffer; getDemandedEnergy and injectEnergy never push energy past it, and
     * loading clamps the saved value to it.
     */
    public long maxEnergy = 10_000L;
    public int progress;
    public int maxProgress = 100;
    public int machineTier = 1;

    protected TileEntityBaseMachine(int slots) {
        super(slots);
    }

    protected abstract void processMachineLogic();

    /** -1 when the machine has no module slot. */
    public int getModuleSlot() {
        return -1;
    }

    /** -1 when the machine has no transformer slot. */
    public int getTransformerSlot() {
        return -1;
    }

    /** Tier from the module and transformer slots; 1 without a module. */
    protected void updateMachineTier() {
        // slot returns null for index -1, so a machine without these slots resolves to tier 1.
        machineTier = MachineTierSystem.resolveMachineTier(slot(getModuleSlot()), slot(getTransformerSlot()));
    }

    public long getMaxInputVoltage() {
        return MachineTierSystem.voltage(machineTier);
    }

    @Override
    public void func_145845_h() {
        if (field_145850_b == null || field_145850_b.field_72995_K) {
            return;
        }
        if (joinsEnergyNet()) {
            joinEnergyNet();
        }
        updateMachineTier();
        processMachineLogic();
    }

    /** False for machines that take energy only through other tiles (multiblock gateways). */
    protected boolean joinsEnergyNet() {
        return true;
    }

    // IEnergySink

    public boolean acceptsEnergyFrom(TileEntity emitter, ForgeDirection side) {
        return true;
    }

    @Override
    public double getDemandedEnergy() {
        return Math.max(0L, maxEnergy - energy);
    }

    @Override
    public int getSinkTier() {
        return Math.max(1, machineTier);
    }

    /** Returns the part of amount that did not fit. */
    @Override
    public double injectEnergy(ForgeDirection side, double amount, double voltage) {
        // Example: with energy 9990 of 10000 and amount 32.5, accepted is 10 and 22.5 is returned;
        // with plenty of room and amount 5.7, the cast to long keeps 5 and returns 0.7.
        long accepted = (long) Math.min(Math.max(0.0D, amount), (double) Math.max(0L, maxEnergy - energy));
        energy += accepted;
        return amount - accepted;
    }

    // ISidedInventory

    @Override
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot < 0 || slot >= inventory.length) {
            return;
        }
        // Clamps the given stack itself to 64 before storing it.
        if (stack != null && stack.field_77994_a > func_70297_j_()) {
            stack.field_77994_a = func_70297_j_();
        }
        inventory[slot] = stack;
        func_70296_d();
    }

    @Override
    public String func_145825_b() {
        return "container.htgt6.machine";
    }

    @Override
    public boolean func_94041_b(int slot, ItemStack stack) {
        if (slot == getModuleSlot()) {
            return stack != null && MachineTierSystem.moduleTier(stack.func_77973_b()) > 0;
        }
        if (slot == getTransformerSlot()) {
            // transformerMaxTier returns 0 for null, so an empty stack is refused here.
            return MachineTierSystem.transformerMaxTier(stack) > 0;
        }
        return true;
    }

    @Override
    public int[] func_94128_d(int side) {
        int[] slots = new int[inventory.length];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = i;
        }
        return slots;
    }

    @Override
    public boolean func_102007_a(int slot, ItemStack stack, int side) {
        // With both slot getters returning -1, no real index matches and this reduces to
        // func_94041_b.
        return slot != getModuleSlot() && slot != getTransformerSlot() && func_94041_b(slot, stack);
    }

    @Override
    public boolean func_102008_b(int slot, ItemStack stack, int side) {
        return slot != getModuleSlot() && slot != getTransformerSlot();
    }

    // NBT

    @Override
    public void func_145841_b(NBTTagCompound nbt) {
        super.func_145841_b(nbt);
        nbt.func_74772_a("Energy", energy);
        nbt.func_74768_a("Progress", progress);
        nbt.func_74768_a("MaxProgress", maxProgress);
        nbt.func_74768_a("MachineTier", machineTier);
    }

    @Override
    public void func_145839_a(NBTTagCompound nbt) {
        super.func_145839_a(nbt);
        // Clamped against the current maxEnergy, so a subclass with a smaller buffer drops any
        // excess.
        energy = Math.min(nbt.func_74763_f("Energy"), maxEnergy);
        progress = nbt.func_74762_e("Progress");
        // Saves without this key keep the default maxProgress of 100.
        if (nbt.func_74764_b("MaxProgress")) {
            maxProgress = nbt.func_74762_e("MaxProgress");
        }
        // A missing or zero tier reads as 0 and is raised to 1; the next tick recomputes it from
        // the slots anyway.
        machineTier = Math.max(1, nbt.func_74762_e("MachineTier"));
    }
}
