/*
 * Holds four strings, each starting as BRICK, and moves them through one "Sherds" list, both in
 * the tile entity's own NBT and in an item stack's NBT. sherdList builds the list, and readSherds
 * copies up to four entries back in index order. getSherd reads one entry by index.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.tileentity.TileEntity;

/**
 * The four faces of a decorated pot (back, left, right, front), each a registry name of a sherd
 * or brick item. The same "Sherds" list is kept on the pot item.
 */
public final class TileEntityBackport120DecoratedPot extends TileEntity {
    public static final String BRICK = "minecraft:brick";
    private final String[] sherds = {BRICK, BRICK, BRICK, BRICK};

    /**
     * face & 3 wraps any index into 0..3, so getSherd(5) returns index 1 and getSherd(-1) returns
     * index 3 without throwing.
     */
    public String getSherd(int face) { return sherds[face & 3]; }
    @Override public boolean canUpdate() { return false; }

    public static NBTTagList sherdList(String[] names) {
        NBTTagList list = new NBTTagList();
        for (String n : names) list.func_74742_a(new NBTTagString(n));
        return list;
    }

    public void readFromStack(ItemStack stack) {
        if (stack != null && stack.func_77942_o()) readSherds(stack.func_77978_p());
    }

    public void writeToStack(ItemStack stack) {
        // Creates a tag when the stack has none, then replaces any earlier "Sherds" entry.
        if (stack.func_77978_p() == null) stack.func_77982_d(new NBTTagCompound());
        stack.func_77978_p().func_74782_a("Sherds", sherdList(sherds));
    }

    private void readSherds(NBTTagCompound tag) {
        if (!tag.func_74764_b("Sherds")) return;
        NBTTagList list = tag.func_150295_c("Sherds", 8);
        // A shorter list overwrites only its leading entries; e.g. a two-entry list leaves indexes
        // 2 and 3 at their earlier values.
        for (int i = 0; i < 4 && i < list.func_74745_c(); i++) sherds[i] = list.func_150307_f(i);
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) {
        super.func_145841_b(tag);
        tag.func_74782_a("Sherds", sherdList(sherds));
    }

    @Override
    public void func_145839_a(NBTTagCompound tag) {
        super.func_145839_a(tag);
        readSherds(tag);
    }
}
