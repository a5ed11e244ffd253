package com.teltavel.htgt6.api.hitech6.BaseMachines;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.ICrafting;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

/**
 * Container of a TileEntityBaseMachine. Subclasses add the machine's slots, then the upgrade slots
 * and the player inventory. Window properties 0..3 carry progress, max progress and the energy
 * buffer in two 16-bit halves; subclasses use ids from 4 up.
 */
public class ContainerBaseMachine extends Container {

    protected final TileEntityBaseMachine tile;
    /** Index of the first player inventory slot; machine slots lie below it. */
    protected int playerSlotStart = -1;
    private int lastProgress = -1, lastMaxProgress = -1;
    private long lastEnergy = -1L;
    private int syncedEnergyLow, syncedEnergyHigh;

    public ContainerBaseMachine(InventoryPlayer playerInv, TileEntityBaseMachine tile) {
        this.tile = tile;
    }

    /** Module, transformer and battery slots, each at its own position. */
    protected void addUpgradeSlots(int moduleSlot, int moduleX, int moduleY, int transformerSlot, int transformerX, int transformerY,
            int batterySlot, int batteryX, int batteryY) {
        func_75146_a(new Slot(tile, moduleSlot, moduleX, moduleY));
        func_75146_a(new Slot(tile, transformerSlot, transformerX, transformerY));
        func_75146_a(new Slot(tile, batterySlot, batteryX, batteryY));
    }

    /** The three upgrade slots stacked down the right edge. */
    protected void addStandardUpgradeSlots(int moduleSlot, int transformerSlot, int batterySlot) {
        addUpgradeSlots(moduleSlot, 152, 18, transformerSlot, 152, 36, batterySlot, 152, 54);
    }

    /** Three rows of the player's inventory from x, y and the hotbar 58 pixels below. */
    protected void addPlayerInventory(InventoryPlayer playerInv, int x, int y) {
        playerSlotStart = field_75151_b.size();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                func_75146_a(new Slot(playerInv, col + row * 9 + 9, x + col * 18, y + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            func_75146_a(new Slot(playerInv, col, x + col * 18, y + 58));
        }
    }

    /** The player's inventory under a 190 pixel high screen. */
    protected void addStandardPlayerInventory(InventoryPlayer playerInv) {
        addPlayerInventory(playerInv, 8, 108);
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        return tile.func_70300_a(player);
    }

    @Override
    public void func_75142_b() {
        super.func_75142_b();
        int energy = (int) Math.min(Integer.MAX_VALUE, tile.energy);
        for (Object listener : field_75149_d) {
            ICrafting crafting = (ICrafting) listener;
            if (lastProgress != tile.progress) crafting.func_71112_a(this, 0, tile.progress);
            if (lastMaxProgress != tile.maxProgress) crafting.func_71112_a(this, 1, tile.maxProgress);
            if (lastEnergy != tile.energy) {
                crafting.func_71112_a(this, 2, energy & 0xFFFF);
                crafting.func_71112_a(this, 3, energy >>> 16);
            }
        }
        lastProgress = tile.progress;
        lastMaxProgress = tile.maxProgress;
        lastEnergy = tile.energy;
    }

    @Override
    public void func_75137_b(int id, int value) {
        if (id == 0) tile.progress = value;
        else if (id == 1) tile.maxProgress = value;
        else if (id == 2 || id == 3) {
            if (id == 2) syncedEnergyLow = value & 0xFFFF;
            else syncedEnergyHigh = value & 0xFFFF;
            tile.energy = ((long) syncedEnergyHigh << 16) | syncedEnergyLow;
        }
    }

    /** Shift-click: machine slots go to the player inventory, player slots into the machine. */
    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        Slot slot = index >= 0 && index < field_75151_b.size() ? (Slot) field_75151_b.get(index) : null;
        ItemStack stack = slot == null ? null : slot.func_75211_c();
        if (stack == null || playerSlotStart < 0) {
            return null;
        }
        ItemStack original = stack.func_77946_l();
        boolean moved = index < playerSlotStart
                ? func_75135_a(stack, playerSlotStart, field_75151_b.size(), true)
                : func_75135_a(stack, 0, playerSlotStart, false);
        if (!moved) {
            return null;
        }
        slot.func_75215_d(stack.field_77994_a <= 0 ? null : stack);
        slot.func_75218_e();
        return original;
    }
}
