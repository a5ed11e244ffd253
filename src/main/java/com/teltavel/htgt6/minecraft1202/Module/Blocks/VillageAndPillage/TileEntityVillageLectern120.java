/*
 * Keeps one book and the page it lies open at, exposed as a one-slot inventory with a stack limit
 * of one. Putting a stack into slot 0 or taking the book out resets the page to 0 and marks the
 * tile dirty. setPage clamps its argument into the range that pageCount reads from the book's
 * "pages" list. Book and page are written under the "Book" and "Page" keys and read back from
 * them.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.IInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/** A lectern holding one book and the page it is open at. */
public final class TileEntityVillageLectern120 extends TileEntity implements IInventory {
    private ItemStack book;
    private int page;

    /** Written books count their "pages" list; any other book has one page. */
    public int pageCount() {
        if (book == null || !book.func_77942_o() || !book.func_77978_p().func_74764_b("pages")) return 1;
        // Type 8 asks for a list of string tags. Math.max keeps an empty list at one page, so
        // setPage's upper bound never drops below 0.
        return Math.max(1, book.func_77978_p().func_150295_c("pages", 8).func_74745_c());
    }

    public int getPage() { return page; }
    /**
     * Clamps to 0..pageCount()-1. With a three-page book, setPage(7) stores 2 and setPage(-1)
     * stores 0.
     */
    public void setPage(int page) { this.page = Math.max(0, Math.min(pageCount() - 1, page)); func_70296_d(); }

    @Override public int func_70302_i_() { return 1; }
    @Override public ItemStack func_70301_a(int slot) { return slot == 0 ? book : null; }
    @Override public void func_70299_a(int slot, ItemStack stack) { if (slot == 0) { book = stack; page = 0; func_70296_d(); } }
    @Override public ItemStack func_70304_b(int slot) { return null; }
    /**
     * Hands over the whole book whatever amount is asked for, because the slot never holds more
     * than one item.
     */
    @Override public ItemStack func_70298_a(int slot, int amount) {
        if (slot != 0 || book == null || amount < 1) return null;
        ItemStack taken = book;
        book = null;
        page = 0;
        func_70296_d();
        return taken;
    }
    @Override public int func_70297_j_() { return 1; }
    @Override public String func_145825_b() { return "container.village_pillage_lectern"; }
    @Override public boolean func_145818_k_() { return false; }
    @Override public boolean func_70300_a(EntityPlayer player) { return true; }
    @Override public void func_70295_k_() {}
    @Override public void func_70305_f() {}
    /**
     * Accepts a stack only into an empty slot 0, and only the two items listed here.
     */
    @Override public boolean func_94041_b(int slot, ItemStack stack) {
        return slot == 0 && book == null && stack != null
                && (stack.func_77973_b() == Items.field_151164_bB || stack.func_77973_b() == Items.field_151099_bA);
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        if (book != null) tag.func_74782_a("Book", book.func_77955_b(new NBTTagCompound()));
        tag.func_74768_a("Page", page);
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        book = tag.func_74764_b("Book") ? ItemStack.func_77949_a(tag.func_74775_l("Book")) : null;
        // A missing "Page" key reads as 0.
        page = tag.func_74762_e("Page");
    }
}
