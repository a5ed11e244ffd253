package com.teltavel.htgt6.api.hitech6.BaseMachines;

import com.teltavel.htgt6.api.hitech6.Misc.MachineTierSystem;

import ic2.api.energy.event.EnergyTileLoadEvent;
import ic2.api.energy.event.EnergyTileUnloadEvent;
import ic2.api.energy.tile.IEnergySink;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.ForgeDirection;

/**
 * Electric machine base: an item inventory, an EU buffer fed through the IC2 energy net, and a
 * tier taken from the module and transformer slots. Subclasses do their work in
 * processMachineLogic, which runs every server tick.
 */
public abstract class TileEntityBaseMachine extends TileEntity implements ISidedInventory, IEnergySink {

    public static final long[] VOLTAGES = MachineTierSystem.VOLTAGES;

    public ItemStack[] inventory;
    public long energy;
    public long maxEnergy = 10_000L;
    public int progress;
    public int maxProgress = 100;
    public int machineTier = 1;
    private boolean addedToEnergyNet;

    protected TileEntityBaseMachine(int slots) {
        inventory = new ItemStack[slots];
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

    protected ItemStack slot(int index) {
        return index >= 0 && index < inventory.length ? inventory[index] : null;
    }

    /** Tier from the module and transformer slots; 1 without a module. */
    protected void updateMachineTier() {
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
        if (!addedToEnergyNet && joinsEnergyNet()) {
            MinecraftForge.EVENT_BUS.post(new EnergyTileLoadEvent(this));
            addedToEnergyNet = true;
        }
        updateMachineTier();
        processMachineLogic();
    }

    /** False for machines that take energy only through other tiles (multiblock gateways). */
    protected boolean joinsEnergyNet() {
        return true;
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

    public void onChunkUnload() {
        leaveEnergyNet();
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
        long accepted = (long) Math.min(Math.max(0.0D, amount), (double) Math.max(0L, maxEnergy - energy));
        energy += accepted;
        return amount - accepted;
    }

    // ISidedInventory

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
    public void func_70299_a(int slot, ItemStack stack) {
        if (slot < 0 || slot >= inventory.length) {
            return;
        }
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
        if (slot == getModuleSlot()) {
            return stack != null && MachineTierSystem.moduleTier(stack.func_77973_b()) > 0;
        }
        if (slot == getTransformerSlot()) {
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
        nbt.func_74772_a("Energy", energy);
        nbt.func_74768_a("Progress", progress);
        nbt.func_74768_a("MaxProgress", maxProgress);
        nbt.func_74768_a("MachineTier", machineTier);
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
        energy = Math.min(nbt.func_74763_f("Energy"), maxEnergy);
        progress = nbt.func_74762_e("Progress");
        if (nbt.func_74764_b("MaxProgress")) {
            maxProgress = nbt.func_74762_e("MaxProgress");
        }
        machineTier = Math.max(1, nbt.func_74762_e("MachineTier"));
    }
}
