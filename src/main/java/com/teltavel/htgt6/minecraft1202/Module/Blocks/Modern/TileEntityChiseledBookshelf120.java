/*
 * Holds up to six single books in fixed slots and remembers the last slot touched. signal exposes
 * that slot as a level from 1 to 6, or 0 before any change. Every insertion or removal goes
 * through changed, which records the slot, saves, resyncs clients and updates comparators. Only
 * four item kinds count as books. The saved tag holds the book list and the last slot, and the
 * same tag goes to clients, which reload it and redraw the block; the tile never ticks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import java.util.Arrays;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.S35PacketUpdateTileEntity;
import net.minecraft.tileentity.TileEntity;

public final class TileEntityChiseledBookshelf120 extends TileEntity implements ISidedInventory
{
    private final ItemStack[] books = new ItemStack[6];
    /**
     * Slot most recently inserted into or emptied, -1 until the first change.
     */
    private int lastSlot = -1;

    public static boolean isBook(ItemStack stack)
    {
        return stack != null && (stack.func_77973_b() == Items.field_151122_aG || stack.func_77973_b() == Items.field_151099_bA || stack.func_77973_b() == Items.field_151164_bB || stack.func_77973_b() == Items.field_151134_bR);
    }

    public int signal()
    {
        // Slot 0 gives 1 and slot 5 gives 6, while -1 gives 0.
        return lastSlot + 1;
    }

    private void changed(int slot)
    {
        lastSlot = slot;
        func_70296_d();
        if (field_145850_b != null)
        {
            field_145850_b.func_147471_g(field_145851_c, field_145848_d, field_145849_e);
            field_145850_b.func_147453_f(field_145851_c, field_145848_d, field_145849_e, func_145838_q());
        }
    }

    @Override public int func_70302_i_() { return 6; }

    @Override
    public ItemStack func_70301_a(int slot)
    {
        return slot >= 0 && slot < 6 ? books[slot] : null;
    }

    @Override
    public ItemStack func_70298_a(int slot, int amount)
    {
        // Any positive amount removes the whole stack, since each slot holds one book.
        if (amount <= 0 || func_70301_a(slot) == null)
        {
            return null;
        }
        ItemStack result = books[slot];
        books[slot] = null;
        changed(slot);
        return result;
    }

    @Override
    public ItemStack func_70304_b(int slot)
    {
        // Takes the book out through the normal removal path, so it also records the slot and
        // resyncs.
        return func_70298_a(slot, 1);
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack)
    {
        // Out-of-range slots and non-book stacks are ignored silently; null clears the slot.
        if (slot < 0 || slot >= 6 || stack != null && !isBook(stack))
        {
            return;
        }
        // Stores a copy trimmed to a count of 1, so a stack of 3 books placed here becomes one
        // book while the caller's stack keeps its count.
        books[slot] = stack == null ? null : stack.func_77946_l();
        if (books[slot] != null)
        {
            books[slot].field_77994_a = 1;
        }
        changed(slot);
    }

    @Override public String func_145825_b() { return "container.chiseled_bookshelf"; }
    @Override public boolean func_145818_k_() { return false; }
    @Override public int func_70297_j_() { return 1; }

    @Override
    public boolean func_70300_a(EntityPlayer player)
    {
        // Usable only while this tile is still the one at its position and the player is within 8
        // blocks, 64 being that distance squared.
        return field_145850_b != null && field_145850_b.func_147438_o(field_145851_c, field_145848_d, field_145849_e) == this && player.func_70092_e(field_145851_c + 0.5D, field_145848_d + 0.5D, field_145849_e + 0.5D) <= 64.0D;
    }

    @Override public void func_70295_k_() {}
    @Override public void func_70305_f() {}
    @Override public boolean func_94041_b(int slot, ItemStack stack) { return slot >= 0 && slot < 6 && isBook(stack); }
    /**
     * Every side exposes all six slots.
     */
    @Override public int[] func_94128_d(int side) { return new int[] {0, 1, 2, 3, 4, 5}; }
    /**
     * Automation may insert only a book into an empty slot, but may extract from any slot.
     */
    @Override public boolean func_102007_a(int slot, ItemStack stack, int side) { return func_94041_b(slot, stack) && books[slot] == null; }
    @Override public boolean func_102008_b(int slot, ItemStack stack, int side) { return slot >= 0 && slot < 6; }
    @Override public boolean canUpdate() { return false; }

    @Override
    public void func_145841_b(NBTTagCompound tag)
    {
        super.func_145841_b(tag);
        tag.func_74768_a("last_interacted_slot", lastSlot);
        NBTTagList list = new NBTTagList();
        for (int i = 0; i < 6; i++)
        {
            if (books[i] != null)
            {
                NBTTagCompound item = new NBTTagCompound();
                item.func_74774_a("Slot", (byte) i);
                books[i].func_77955_b(item);
                list.func_74742_a(item);
            }
        }
        tag.func_74782_a("Items", list);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag)
    {
        super.func_145839_a(tag);
        // Clamped to -1..5, defaulting to -1, so signal stays within 0..6.
        lastSlot = tag.func_74764_b("last_interacted_slot") ? Math.max(-1, Math.min(5, tag.func_74762_e("last_interacted_slot"))) : -1;
        // Cleared first so slots absent from the list end up empty, which matters when a client
        // reloads a packet after a book was taken.
        Arrays.fill(books, null);
        NBTTagList list = tag.func_150295_c("Items", 10);
        for (int i = 0; i < list.func_74745_c(); i++)
        {
            NBTTagCompound item = list.func_150305_b(i);
            // Masks the byte to read it unsigned, so negative stored values become large and fail
            // the slot < 6 test.
            int slot = item.func_74771_c("Slot") & 255;
            ItemStack stack = ItemStack.func_77949_a(item);
            // Entries that fail to load or are not books are dropped, and the books that remain
            // are forced back to a count of one.
            if (slot < 6 && isBook(stack))
            {
                stack.field_77994_a = 1;
                books[slot] = stack;
            }
        }
    }

    @Override
    public Packet func_145844_m()
    {
        NBTTagCompound tag = new NBTTagCompound();
        func_145841_b(tag);
        return new S35PacketUpdateTileEntity(field_145851_c, field_145848_d, field_145849_e, 0, tag);
    }

    @Override
    public void onDataPacket(NetworkManager manager, S35PacketUpdateTileEntity packet)
    {
        func_145839_a(packet.func_148857_g());
        if (field_145850_b != null)
        {
            // Re-renders just this block so the shelf shows its new set of books.
            field_145850_b.func_147458_c(field_145851_c, field_145848_d, field_145849_e, field_145851_c, field_145848_d, field_145849_e);
        }
    }
}
