/*
 * Builds a llama chest window: a grid of columns × 3 chest slots, then the player's 27 main slots
 * and 9 hotbar slots. On the server, every window open on the same llama shares one InventoryBasic
 * through SHARED, and VIEWERS counts the windows holding it. The items are loaded from the entity
 * data only when no matching shared inventory exists, and every server-side close writes the chest
 * back. When the last viewer closes, the shared entry is dropped. The client builds a fresh
 * inventory from the entity data each time it opens a window.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Exploration;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration.EntityLlama112;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.inventory.Container;
import net.minecraft.inventory.InventoryBasic;
import net.minecraft.inventory.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A llama's chest: columns of three slots, then the player's inventory. The items live in the
 * llama's entity data under "LlamaItems", read when the window opens and written when it closes.
 */
public final class ContainerLlama120 extends Container {
    public static final String ITEMS_KEY = "LlamaItems";
    public final EntityLlama112 llama;
    public final int columns;
    public final InventoryBasic chest;
    private static final Map<EntityLlama112, InventoryBasic> SHARED = new WeakHashMap<EntityLlama112, InventoryBasic>();
    private static final Map<InventoryBasic, Integer> VIEWERS = new WeakHashMap<InventoryBasic, Integer>();

    public ContainerLlama120(EntityPlayer player, EntityLlama112 llama, int columns) {
        this.llama = llama;
        // Columns are clamped to 0..5, so 7 becomes 5 and gives 15 slots. The inventory always has
        // at least one slot, so zero columns still creates a one-slot inventory, though no chest
        // slots are added for it.
        this.columns = Math.max(0, Math.min(5, columns));
        boolean server = !player.field_70170_p.field_72995_K;
        InventoryBasic shared = server ? SHARED.get(llama) : null;
        // A shared inventory is reused only while its size still matches. If the columns change
        // from 2 (6 slots) to 3 (9 slots), a new inventory is loaded from the entity data and
        // replaces the map entry.
        if (shared != null && shared.func_70302_i_() == Math.max(1, this.columns * 3)) {
            this.chest = shared;
        } else {
            this.chest = new InventoryBasic("container.llama", false, Math.max(1, this.columns * 3));
            NBTTagList items = llama.getEntityData().func_150295_c(ITEMS_KEY, 10);
            for (int i = 0; i < items.func_74745_c(); i++) {
                NBTTagCompound tag = items.func_150305_b(i);
                // The slot byte is masked to 0..255, and stored slots beyond the current capacity
                // are skipped. For example, slot 10 is skipped with 3 columns (9 slots).
                int slot = tag.func_74771_c("Slot") & 255;
                if (slot < this.columns * 3) chest.func_70299_a(slot, ItemStack.func_77949_a(tag));
            }
            if (server) SHARED.put(llama, chest);
        }
        if (server) {
            Integer n = VIEWERS.get(chest);
            VIEWERS.put(chest, n == null ? 1 : n + 1);
        }
        // Chest slot index col * 3 + row gives each column three consecutive indices, with columns
        // drawn 18 px apart from x 80.
        for (int row = 0; row < 3; row++) for (int col = 0; col < this.columns; col++)
            func_75146_a(new Slot(chest, col * 3 + row, 80 + col * 18, 18 + row * 18));
        // Player inventory indices 9 to 35 form the three main rows, and indices 0 to 8 form the
        // hotbar row at y 142.
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++)
            func_75146_a(new Slot(player.field_71071_by, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; col++) func_75146_a(new Slot(player.field_71071_by, col, 8 + col * 18, 142));
    }

    @Override
    public boolean func_75145_c(EntityPlayer player) {
        // The window stays open while the llama is alive, still has a chest with the same column
        // count, and is within 8 blocks (64 is 8 squared).
        return llama.func_70089_S() && llama.hasChest() && llama.getStorageColumns() == columns
            && player.func_70068_e(llama) <= 64.0;
    }

    @Override
    public ItemStack func_82846_b(EntityPlayer player, int index) {
        if (index < 0 || index >= field_75151_b.size()) return null;
        Slot slot = (Slot) field_75151_b.get(index);
        if (slot == null || !slot.func_75216_d()) return null;
        ItemStack stack = slot.func_75211_c();
        ItemStack copy = stack.func_77946_l();
        int chestSlots = columns * 3;
        // A chest slot sends its stack to the player range, searching from the end. A player slot
        // sends its stack to the front of the chest range. With zero columns, nothing can move
        // into the chest.
        boolean moved = index < chestSlots
            ? func_75135_a(stack, chestSlots, field_75151_b.size(), true)
            : chestSlots > 0 && func_75135_a(stack, 0, chestSlots, false);
        if (!moved) return null;
        // The merge works on the slot's own stack, so a count of 0 means the whole stack moved and
        // the slot is cleared.
        if (stack.field_77994_a == 0) slot.func_75215_d(null); else slot.func_75218_e();
        return copy;
    }

    @Override
    public void func_75134_a(EntityPlayer player) {
        super.func_75134_a(player);
        if (player.field_70170_p.field_72995_K) return;
        Integer n = VIEWERS.get(chest);
        if (n != null && n > 1) {
            VIEWERS.put(chest, n - 1);
        } else {
            VIEWERS.remove(chest);
            // The entry is removed only if it still points at this chest; a newer inventory of
            // another size may have replaced it.
            if (SHARED.get(llama) == chest) SHARED.remove(llama);
        }
        // The whole list is rebuilt from the non-empty slots and replaces the old one, so items
        // removed in the window disappear from the saved data.
        NBTTagList items = new NBTTagList();
        for (int i = 0; i < columns * 3; i++) {
            ItemStack stack = chest.func_70301_a(i);
            if (stack == null) continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte) i);
            stack.func_77955_b(tag);
            items.func_74742_a(tag);
        }
        llama.getEntityData().func_74782_a(ITEMS_KEY, items);
    }
}
