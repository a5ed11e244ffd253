/*
 * Keeps the screen of a held scanner open, optionally carrying scan results, which the
 * one-argument constructor leaves null. The player inventory slots sit far off screen, and clicks
 * and shift-clicks on them change nothing.
 */
package com.teltavel.htgt6.common.inventory;

import com.teltavel.htgt6.common.prospector.ScannerSupport;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;

public class ContainerScanner extends Container {

    private final ItemStack scanner;
    private final int selectedSlot;
    public final ScannerSupport.Results results;

    public ContainerScanner(InventoryPlayer playerInventory) {
        this(playerInventory, null);
    }

    public ContainerScanner(InventoryPlayer playerInventory, ScannerSupport.Results results) {
        this.results = results;
        this.selectedSlot = playerInventory.field_70461_c;
        this.scanner = playerInventory.func_70448_g();

        for (int i = 0; i < 3; i++)for (int j = 0; j < 9; j++)func_75146_a(new Slot(playerInventory, j + (i * 9) + 9, -1000, -1000));

        for (int i = 0; i < 9; i++)func_75146_a(new Slot(playerInventory, i, -1000, -1000));
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // The screen stays valid only while the player is alive, keeps the same hotbar slot
        // selected and still holds an item of the same kind as when it opened.
        return scanner != null
            && !player.field_70128_L
            && player.field_71071_by.field_70461_c == selectedSlot
            && player.func_70694_bm() != null
            && player.func_70694_bm().func_77973_b() == scanner.func_77973_b();
    }

    @Override
    public ItemStack func_75144_a(int slot, int button, int modifier, EntityPlayer player) {
        return null;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int slot) {
        return null;
    }
}
