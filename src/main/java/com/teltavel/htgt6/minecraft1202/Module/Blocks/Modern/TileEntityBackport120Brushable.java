/*
 * Holds at most one ItemStack for a block. setLoot stores it, and takeLoot returns it and leaves
 * null behind, so a second call yields null. The "Item" NBT key is written only while a stack is
 * present.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

/** The item hidden in a suspicious block, handed out once when brushing finishes. */
public final class TileEntityBackport120Brushable extends TileEntity {
    private ItemStack loot;

    public void setLoot(ItemStack loot) { this.loot = loot == null ? null : loot.func_77946_l(); func_70296_d(); }

    public ItemStack takeLoot() {
        ItemStack result = loot;
        loot = null;
        func_70296_d();
        return result;
    }

    @Override public boolean canUpdate() { return false; }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        if (loot != null) tag.func_74782_a("Item", loot.func_77955_b(new NBTTagCompound()));
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        // A missing "Item" key loads as null, which matches the save side skipping the key when
        // the slot is empty.
        loot = tag.func_74764_b("Item") ? ItemStack.func_77949_a(tag.func_74775_l("Item")) : null;
    }
}
