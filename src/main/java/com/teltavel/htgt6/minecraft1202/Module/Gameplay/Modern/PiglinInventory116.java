/*
 * Holds a piglin's eight-slot private inventory and the item tests used to decide what it wants.
 * Static loved and food classify stacks; hasRoom, insert and isEmpty manage the slots; write and
 * read store slots in an NBT list keyed by slot index, and drop empties every slot into the world
 * at a given entity.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import java.util.Arrays;

import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;

public final class PiglinInventory116 {

    /**
     * A null slot is empty; read clamps loaded counts to the max stack size.
     */
    private final ItemStack[] slots =
            new ItemStack[8];

    public static boolean loved(ItemStack stack) {
        if (stack == null) {
            return false;
        }
        Item i = stack.func_77973_b();
        // Any gold-material armor counts, plus a fixed list of items and of blocks, each block
        // turned into its item so it can be compared with the stack's item.
        if (i instanceof ItemArmor
                && ((ItemArmor) i).func_82812_d() == ItemArmor.ArmorMaterial.GOLD) {
            return true;
        }

        return i == Items.field_151043_k
                || i == Items.field_151113_aN
                || i == Items.field_151150_bK
                || i == Items.field_151060_bw
                || i == Items.field_151153_ao
                || i == Items.field_151136_bY
                || i == Items.field_151010_B
                || i == Items.field_151005_D
                || i == Items.field_151011_C
                || i == Items.field_151006_E
                || i == Items.field_151013_M
                || i == Backport120Content.rawGold
                || i == Item.func_150898_a(Blocks.field_150352_o)
                || i == Item.func_150898_a(Blocks.field_150340_R)
                || i == Item.func_150898_a(Blocks.field_150445_bS)
                || i == Item.func_150898_a(EtFVanillaGapContent120.netherGoldOre)
                || i == Item.func_150898_a(EtFVanillaGapContent120.gildedBlackstone)
                || i == Item.func_150898_a(Backport120Content.rawGoldBlock)
                || i == Item.func_150898_a(VillagePillageContent.bell);
    }

    public static boolean food(ItemStack stack) {
        return stack != null && (stack.func_77973_b() == Items.field_151147_al
                || stack.func_77973_b() == Items.field_151157_am);
    }

    /**
     * True if any slot is empty, or holds the same item, damage and tags and is below its max
     * stack size; it says nothing about how much fits, so insert may still hand back a remainder.
     */
    public boolean hasRoom(ItemStack item) {
        if (item == null) {
            return false;
        }

        for (ItemStack s : slots) {
            if (s == null
                    || s.func_77969_a(item)
                            && ItemStack.func_77970_a(s, item)
                            && s.field_77994_a < s.func_77976_d()) {
                return true;
            }
        }
        return false;
    }

    /** Merges into matching stacks first, then fills empty slots; returns what didn't fit. */
    public ItemStack insert(ItemStack source) {
        if (source == null || source.field_77994_a <= 0) {
            return null;
        }

        // Works on a copy so the caller's stack keeps its count; any leftover returned is that
        // copy.
        ItemStack remainder = source.func_77946_l();
        // Pass 0 tops up matching stacks in slot order, pass 1 places the rest into empty slots at
        // up to one full stack each; with a max stack of 64, a slot holding 60 and an input of 10
        // takes 4 in pass 0, the remaining 6 go to the first empty slot in pass 1, and null is
        // returned.
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < slots.length; i++) {
                ItemStack stored = slots[i];
                if (pass == 0 && stored != null
                        && stored.func_77969_a(remainder)
                        && ItemStack.func_77970_a(stored, remainder)) {
                    int count = Math.min(
                            remainder.field_77994_a,
                            Math.max(0, stored.func_77976_d() - stored.field_77994_a));
                    stored.field_77994_a += count;
                    remainder.field_77994_a -= count;
                } else if (pass == 1 && stored == null) {
                    int count = Math.min(
                            remainder.field_77994_a,
                            remainder.func_77976_d());
                    slots[i] = remainder.func_77946_l();
                    slots[i].field_77994_a = count;
                    remainder.field_77994_a -= count;
                }
                // Returns null as soon as nothing is left; otherwise the leftover comes back after
                // both passes.
                if (remainder.field_77994_a == 0) {
                    return null;
                }
            }
        }
        return remainder;
    }

    public boolean isEmpty() {
        for (ItemStack s : slots) {
            if (s != null) {
                return false;
            }
        }
        return true;
    }

    public NBTTagList write() {
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                // Only filled slots are written, each tagged with its slot index.
                NBTTagCompound n = slots[i].func_77955_b(new NBTTagCompound());
                n.func_74774_a("Slot", (byte) i);
                list.func_74742_a(n);
            }
        }
        return list;
    }

    public void read(NBTTagList list) {
        // Clears first so slots absent from the list end up empty.
        Arrays.fill(slots, null);
        for (int i = 0; i < list.func_74745_c(); i++) {
            NBTTagCompound n = list.func_150305_b(i);
            // Reads the byte as unsigned; slots beyond 7, unreadable stacks and non-positive
            // counts are skipped, and oversized counts are cut to the max stack size.
            int slot = n.func_74771_c("Slot") & 255;
            ItemStack s = ItemStack.func_77949_a(n);
            if (slot < slots.length && s != null && s.field_77994_a > 0) {
                s.field_77994_a = Math.min(s.field_77994_a, s.func_77976_d());
                slots[slot] = s;
            }
        }
    }

    public void drop(Entity entity) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null) {
                // Spawns each stack 1.0 above the entity and empties its slot, so a second call
                // drops nothing.
                entity.func_70099_a(slots[i], 1.0F);
                slots[i] = null;
            }
        }
    }
}
