/*
 * Presents the player inventory as three compartment arrays (main, armour, offhand) addressed by
 * one flat slot index, and implements slot access, NBT save and load, dropping, copying, clearing,
 * item lookup and the player container's shift-click over that layout. An InventoryPlayer112 keeps
 * its offhand array on itself, created lazily and registered through htgt6$setAllInventories; any
 * other inventory gets a one-slot array from a weak side table. The four slot methods resolve an
 * index with locate(), which walks compartments() in order. NBT gives each compartment its own
 * range of slot bytes so reading can route each tag back.
 */
package com.teltavel.htgt6.minecraft1202.Module.Events.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.InventoryPlayer112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.InventoryPlayer;
import net.minecraft.inventory.ContainerPlayer;
import net.minecraft.inventory.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

/**
 * The 1.12 player inventory: 36 main slots, 4 armour slots (36-39) and the offhand (40). The
 * transformer replaces InventoryPlayer's slot methods with these, so every path sees one storage.
 * An inventory the transformer has not reached keeps its offhand in a side table.
 */
public final class OffhandHooks {
    public static final int OFFHAND = InventoryPlayer112.OFFHAND_SLOT;
    /** NBT slot byte of the offhand, beside 0-35 (main) and 100-103 (armour). */
    public static final int OFFHAND_NBT = 150;
    /**
     * Guarded by synchronized blocks because WeakHashMap is not thread-safe; an entry goes away
     * once its inventory is no longer strongly referenced.
     */
    private static final Map<InventoryPlayer, ItemStack[]> UNPATCHED = new WeakHashMap<InventoryPlayer, ItemStack[]>();

    private OffhandHooks() {}

    public static void initializeCompartments(InventoryPlayer inventory) {
        if (!(inventory instanceof InventoryPlayer112)) return;
        InventoryPlayer112 bridge = (InventoryPlayer112) inventory;
        // Created only when absent, so an offhand stack already held is kept; the list order main,
        // armour, offhand matches compartments().
        if (bridge.htgt6$getOffHandInventory() == null) bridge.htgt6$setOffHandInventory(new ItemStack[1]);
        bridge.htgt6$setAllInventories(Arrays.asList(inventory.field_70462_a, inventory.field_70460_b,
                bridge.htgt6$getOffHandInventory()));
    }

    public static ItemStack[] offhandInventory(InventoryPlayer inventory) {
        if (inventory instanceof InventoryPlayer112) {
            if (((InventoryPlayer112) inventory).htgt6$getOffHandInventory() == null) initializeCompartments(inventory);
            return ((InventoryPlayer112) inventory).htgt6$getOffHandInventory();
        }
        synchronized (UNPATCHED) {
            ItemStack[] stacks = UNPATCHED.get(inventory);
            // The first request stores an empty one-slot array, and later calls return that same
            // array, so writes made through setOffhand persist.
            if (stacks == null) UNPATCHED.put(inventory, stacks = new ItemStack[1]);
            return stacks;
        }
    }

    private static List<ItemStack[]> compartments(InventoryPlayer inventory) {
        return Arrays.asList(inventory.field_70462_a, inventory.field_70460_b, offhandInventory(inventory));
    }

    public static ItemStack getOffhand(EntityPlayer player) {
        // A null player yields null here, but setOffhand has no such guard.
        return player == null ? null : offhandInventory(player.field_71071_by)[0];
    }

    public static void setOffhand(EntityPlayer player, ItemStack stack) {
        offhandInventory(player.field_71071_by)[0] = stack;
    }

    public static int getSizeInventory(InventoryPlayer inventory) {
        // Main plus armour plus the one offhand slot, e.g. 36 + 4 + 1 = 41, giving flat slots
        // 0-40.
        return getArmorInventoryEnd(inventory) + 1;
    }

    public static int getArmorInventoryEnd(InventoryPlayer inventory) {
        return inventory.field_70462_a.length + inventory.field_70460_b.length;
    }

    public static ItemStack getCurrentItem(InventoryPlayer inventory) {
        int current = inventory.field_70461_c;
        // Only a hotbar index 0-8 selects a stack; any other value yields null rather than an
        // exception.
        return current >= 0 && current < 9 && current < inventory.field_70462_a.length ? inventory.field_70462_a[current] : null;
    }

    /** The compartment array holding the slot, with the index inside it in index[0]; null outside. */
    private static ItemStack[] locate(InventoryPlayer inventory, int slot, int[] index) {
        // Each compartment's length is subtracted until the index fits: slot 38 becomes 2 in
        // armour, and slot 40 becomes 4, then 0 in the offhand. A negative or too-large slot never
        // fits and returns null.
        for (ItemStack[] compartment : compartments(inventory)) {
            if (slot >= 0 && slot < compartment.length) { index[0] = slot; return compartment; }
            slot -= compartment.length;
        }
        return null;
    }

    public static ItemStack getStackInSlot(InventoryPlayer inventory, int slot) {
        int[] index = new int[1];
        ItemStack[] compartment = locate(inventory, slot, index);
        return compartment == null ? null : compartment[index[0]];
    }

    public static ItemStack decrStackSize(InventoryPlayer inventory, int slot, int count) {
        int[] index = new int[1];
        ItemStack[] compartment = locate(inventory, slot, index);
        // An out-of-range slot or an empty slot both give null.
        if (compartment == null || compartment[index[0]] == null) return null;
        ItemStack stack = compartment[index[0]];
        // When the request covers the whole stack, the stack object itself is returned and the
        // slot is emptied.
        if (stack.field_77994_a <= count) {
            compartment[index[0]] = null;
            return stack;
        }
        ItemStack split = stack.func_77979_a(count);
        if (stack.field_77994_a == 0) compartment[index[0]] = null;
        return split;
    }

    public static ItemStack getStackInSlotOnClosing(InventoryPlayer inventory, int slot) {
        int[] index = new int[1];
        ItemStack[] compartment = locate(inventory, slot, index);
        if (compartment == null) return null;
        ItemStack stack = compartment[index[0]];
        // The stack is removed and returned as it was, including null for an empty slot.
        compartment[index[0]] = null;
        return stack;
    }

    public static void setInventorySlotContents(InventoryPlayer inventory, int slot, ItemStack stack) {
        int[] index = new int[1];
        ItemStack[] compartment = locate(inventory, slot, index);
        // Slots outside every compartment are ignored silently.
        if (compartment != null) compartment[index[0]] = stack;
    }

    public static NBTTagList writeToNBT(InventoryPlayer inventory, NBTTagList list) {
        // The bases 0, 100 and 150 keep the ranges apart. The byte cast stores 150 as -106, which
        // readFromNBT restores with & 255.
        write(list, inventory.field_70462_a, 0);
        write(list, inventory.field_70460_b, 100);
        write(list, offhandInventory(inventory), OFFHAND_NBT);
        return list;
    }

    private static void write(NBTTagList list, ItemStack[] stacks, int base) {
        for (int i = 0; i < stacks.length; i++) {
            // Empty slots write no tag, so their absence means empty on load.
            if (stacks[i] == null) continue;
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74774_a("Slot", (byte) (base + i));
            stacks[i].func_77955_b(tag);
            list.func_74742_a(tag);
        }
    }

    public static void readFromNBT(InventoryPlayer inventory, NBTTagList list) {
        // Everything is cleared first so that slots missing from the list end up empty rather than
        // keeping old stacks.
        for (ItemStack[] compartment : compartments(inventory)) Arrays.fill(compartment, null);
        ItemStack[] offhand = offhandInventory(inventory);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound tag = list.func_150305_b(i);
            int slot = tag.func_74771_c("Slot") & 255;
            ItemStack stack = ItemStack.func_77949_a(tag);
            // Tags whose stack fails to load are skipped.
            if (stack == null) continue;
            // A slot byte outside all three ranges is dropped without error.
            if (slot < inventory.field_70462_a.length) inventory.field_70462_a[slot] = stack;
            else if (slot >= 100 && slot < 100 + inventory.field_70460_b.length) inventory.field_70460_b[slot - 100] = stack;
            else if (slot >= OFFHAND_NBT && slot < OFFHAND_NBT + offhand.length) offhand[slot - OFFHAND_NBT] = stack;
        }
    }

    public static void dropAllItems(InventoryPlayer inventory) {
        for (ItemStack[] compartment : compartments(inventory)) {
            for (int i = 0; i < compartment.length; i++) {
                if (compartment[i] == null) continue;
                // Each non-empty stack is passed to the inventory's player and then its slot is
                // cleared.
                inventory.field_70458_d.func_146097_a(compartment[i], true, false);
                compartment[i] = null;
            }
        }
    }

    public static void copyInventory(InventoryPlayer inventory, InventoryPlayer source) {
        List<ItemStack[]> to = compartments(inventory), from = compartments(source);
        // Compartments are paired by position and copied up to the shorter length; entries past it
        // keep their old contents.
        for (int c = 0; c < to.size(); c++) {
            for (int i = 0; i < to.get(c).length && i < from.get(c).length; i++)
                to.get(c)[i] = ItemStack.func_77944_b(from.get(c)[i]);
        }
        inventory.field_70461_c = source.field_70461_c;
    }

    /** Removes matching stacks (null item or -1 meta match any) and returns how many items went. */
    public static int clearInventory(InventoryPlayer inventory, Item item, int meta) {
        int removed = 0;
        for (ItemStack[] compartment : compartments(inventory)) {
            for (int i = 0; i < compartment.length; i++) {
                ItemStack stack = compartment[i];
                // A stack is kept when its item or meta differs; with item null and meta -1 every
                // stack matches.
                if (stack == null || item != null && stack.func_77973_b() != item
                        || meta > -1 && stack.func_77960_j() != meta) continue;
                removed += stack.field_77994_a;
                compartment[i] = null;
            }
        }
        // The stack returned by func_70445_o is matched by the same rules and counted too.
        ItemStack held = inventory.func_70445_o();
        if (held != null && (item == null || held.func_77973_b() == item) && (meta <= -1 || held.func_77960_j() == meta)) {
            removed += held.field_77994_a;
            inventory.func_70437_b(null);
        }
        return removed;
    }

    public static boolean consumeInventoryItem(InventoryPlayer inventory, Item item) {
        // Only main and offhand are searched, main first, so a main-inventory match is used before
        // the offhand.
        for (ItemStack[] compartment : new ItemStack[][] {inventory.field_70462_a, offhandInventory(inventory)}) {
            for (int i = 0; i < compartment.length; i++) {
                if (compartment[i] == null || compartment[i].func_77973_b() != item) continue;
                // One item is taken from the first match only; a stack reaching zero is nulled.
                if (--compartment[i].field_77994_a <= 0) compartment[i] = null;
                return true;
            }
        }
        return false;
    }

    public static boolean hasItem(InventoryPlayer inventory, Item item) {
        // Searches the same two compartments as consumeInventoryItem, so true here means that call
        // would find an item.
        for (ItemStack[] compartment : new ItemStack[][] {inventory.field_70462_a, offhandInventory(inventory)})
            for (ItemStack stack : compartment) if (stack != null && stack.func_77973_b() == item) return true;
        return false;
    }

    public static boolean hasItemStack(InventoryPlayer inventory, ItemStack wanted) {
        // Unlike hasItem, armour is searched too.
        for (ItemStack[] compartment : compartments(inventory))
            for (ItemStack stack : compartment) if (stack != null && stack.func_77969_a(wanted)) return true;
        return false;
    }

    /** Runs at the end of decrementAnimations: the offhand item ticks like a held item that is not selected. */
    public static void decrementOffhandAnimation(InventoryPlayer inventory) {
        ItemStack stack = offhandInventory(inventory)[0];
        // Without a player there is no world to tick the item in.
        if (stack == null || inventory.field_70458_d == null) return;
        // The item is updated with OFFHAND as its slot index and false as the last argument.
        stack.func_77945_a(inventory.field_70458_d.field_70170_p, inventory.field_70458_d, OFFHAND, false);
    }

    /**
     * Shift-click in the 1.12 player container: 0 result, 1-4 crafting, 5-8 armour, 9-35 main,
     * 36-44 hotbar, 45 offhand.
     */
    public static ItemStack transferStackInSlot112(ContainerPlayer container, EntityPlayer player, int index) {
        // An out-of-range index or an empty slot moves nothing.
        Slot slot = index >= 0 && index < container.field_75151_b.size() ? (Slot) container.field_75151_b.get(index) : null;
        if (slot == null || !slot.func_75216_d()) return null;
        ItemStack stack = slot.func_75211_c();
        // The untouched copy is used to measure what moved and is the value returned.
        ItemStack copy = stack.func_77946_l();
        int end = container.field_75151_b.size();
        boolean moved;
        if (index == 0) {
            // The crafting result fills slots 9-44 from the end, so the hotbar comes first; the
            // slot is then notified with the original copy.
            moved = merge(container, stack, 9, 45, true);
            if (moved) slot.func_75220_a(stack, copy);
        } else if (index < 9) {
            // Crafting inputs and armour slots (1-8) move into main and hotbar.
            moved = merge(container, stack, 9, 45, false);
        } else if (stack.func_77973_b() instanceof ItemArmor
                && !((Slot) container.field_75151_b.get(5 + ((ItemArmor) stack.func_77973_b()).field_77881_a)).func_75216_d()) {
            // The armour type 0-3 maps to slots 5-8, e.g. type 1 to slot 6, and this branch runs
            // only while that slot is empty.
            int armor = 5 + ((ItemArmor) stack.func_77973_b()).field_77881_a;
            moved = merge(container, stack, armor, armor + 1, false);
        } else if (end > 45 && stack.func_77973_b() == CombatContent.shield
                && !((Slot) container.field_75151_b.get(45)).func_75216_d()) {
            moved = merge(container, stack, 45, 46, false);
        } else if (index < 36) {
            // Main (9-35) goes to the hotbar, the hotbar (36-44) to main, and slot 45 or beyond to
            // both.
            moved = merge(container, stack, 36, 45, false);
        } else if (index < 45) {
            moved = merge(container, stack, 9, 36, false);
        } else {
            moved = merge(container, stack, 9, 45, false);
        }
        if (!moved) return null;
        // A used-up stack empties its slot; otherwise the slot is only marked changed.
        if (stack.field_77994_a == 0) slot.func_75215_d(null); else slot.func_75218_e();
        if (stack.field_77994_a == copy.field_77994_a) return null;
        // The slot's pickup handling runs with what is left before the copy is returned.
        slot.func_82870_a(player, stack);
        return copy;
    }

    /** Fills matching stacks in [from, to) first, then the first empty slot; true when anything moved. */
    private static boolean merge(ContainerPlayer container, ItemStack stack, int from, int to, boolean reverse) {
        // The starting count is kept so the result can tell whether anything moved.
        int before = stack.field_77994_a;
        List<Integer> order = new ArrayList<Integer>();
        // The range is clamped to the container's size, so a range past the last slot gets
        // shorter.
        for (int i = from; i < to && i < container.field_75151_b.size(); i++) order.add(i);
        if (reverse) java.util.Collections.reverse(order);
        // Only stackable items top up existing stacks.
        if (stack.func_77985_e()) {
            for (int i : order) {
                if (stack.field_77994_a <= 0) break;
                Slot slot = (Slot) container.field_75151_b.get(i);
                ItemStack there = slot.func_75211_c();
                // A target must have the same item, the same damage when the item has subtypes,
                // and matching tags.
                if (there == null || there.func_77973_b() != stack.func_77973_b()
                        || stack.func_77981_g() && stack.func_77960_j() != there.func_77960_j()
                        || !ItemStack.func_77970_a(stack, there)) continue;
                // Room is the smaller of item and slot limit, minus what is there: with 64, 64 and
                // 40 present, a stack of 30 moves 24 and keeps 6.
                int room = Math.min(stack.func_77976_d(), slot.func_75219_a()) - there.field_77994_a;
                if (room <= 0) continue;
                int move = Math.min(room, stack.field_77994_a);
                there.field_77994_a += move;
                stack.field_77994_a -= move;
                slot.func_75218_e();
            }
        }
        // Any remainder is placed whole as a copy in the first empty slot that accepts it, in the
        // same order.
        if (stack.field_77994_a > 0) {
            for (int i : order) {
                Slot slot = (Slot) container.field_75151_b.get(i);
                if (slot.func_75216_d() || !slot.func_75214_a(stack)) continue;
                slot.func_75215_d(stack.func_77946_l());
                stack.field_77994_a = 0;
                break;
            }
        }
        return stack.field_77994_a != before;
    }
}
