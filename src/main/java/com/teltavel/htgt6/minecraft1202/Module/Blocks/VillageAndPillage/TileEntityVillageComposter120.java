/*
 * Presents a composter block as a one-slot sided inventory so automation can feed and empty it,
 * reading the fill level from the low four bits of the block's metadata instead of storing it.
 * Compostable items enter through the top below level 7 and go to
 * BlockVillagePoi120.insertCompost; at level 8 one bone meal is offered through the bottom. Taking
 * it only sets outputRemoved: a later slot write of bone meal undoes that, and the mark-dirty
 * callback clears the flag and calls BlockVillagePoi120.emptyComposter. The first server tick at
 * level 7 schedules a block update.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.inventory.ISidedInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.tileentity.TileEntity;

public final class TileEntityVillageComposter120 extends TileEntity implements ISidedInventory
{
    private static final int[] SLOT = {0};
    /**
     * Set on the first server tick so the level-7 check runs once per load; reading NBT clears it
     * again.
     */
    private boolean checkedMaturation;
    /**
     * True between a bottom extraction and the next mark-dirty or returning slot write; while set,
     * slot 0 reads as empty.
     */
    private boolean outputRemoved;

    @Override
    public void func_145845_h()
    {
        if(field_145850_b == null || field_145850_b.field_72995_K || checkedMaturation) return;
        checkedMaturation = true;
        // Level 7 asks for a block update on this block type 20 ticks later; every other level
        // schedules nothing.
        if(level() == 7)
        {
            field_145850_b.func_147464_a(field_145851_c, field_145848_d, field_145849_e, func_145838_q(), 20);
        }
    }

    private int level()
    {
        // Masks metadata to 0-15; with no world the level counts as 0, which rules out extraction.
        return field_145850_b == null ? 0 : field_145850_b.func_72805_g(field_145851_c, field_145848_d, field_145849_e) & 15;
    }

    private boolean boneMeal(ItemStack stack)
    {
        return stack != null && stack.func_77973_b() == Items.field_151100_aR && stack.func_77960_j() == 15;
    }

    @Override
    public int func_70302_i_()
    {
        return 1;
    }

    @Override
    public ItemStack func_70301_a(int slot)
    {
        return slot == 0 && !outputRemoved && level() == 8 ?
            new ItemStack(Items.field_151100_aR, 1, 15) : null;
    }

    @Override
    public ItemStack func_70298_a(int slot, int amount)
    {
        // Any amount of 1 or more yields a single bone meal; every failing condition yields null
        // and leaves the flag untouched.
        if(field_145850_b == null || field_145850_b.field_72995_K || slot != 0 || amount < 1 || outputRemoved || level() != 8)
            return null;
        ItemStack result = new ItemStack(Items.field_151100_aR, 1, 15);
        outputRemoved = true;
        return result;
    }

    @Override
    public ItemStack func_70304_b(int slot)
    {
        return null;
    }

    @Override
    public void func_70299_a(int slot, ItemStack stack)
    {
        if(field_145850_b == null || field_145850_b.field_72995_K || slot != 0) return;
        // Bone meal written back after a removal, still at level 8, cancels the removal instead of
        // being composted.
        if(outputRemoved && level() == 8
                && boneMeal(stack) && stack.field_77994_a > 0)
        {
            outputRemoved = false;
            return;
        }
        if(func_94041_b(slot, stack)) BlockVillagePoi120.insertCompost(field_145850_b, field_145851_c, field_145848_d, field_145849_e, stack);
    }

    @Override
    public void func_70296_d()
    {
        // The flag is cleared first; if the level has meanwhile left 8, nothing is emptied.
        if(field_145850_b != null && !field_145850_b.field_72995_K && outputRemoved)
        {
            outputRemoved = false;
            if(level() == 8)
            {
                BlockVillagePoi120.emptyComposter(field_145850_b, field_145851_c, field_145848_d, field_145849_e);
            }
        }
        super.func_70296_d();
    }

    @Override public String func_145825_b() { return "container.village_pillage_composter"; }
    @Override public boolean func_145818_k_() { return false; }
    @Override public int func_70297_j_() { return 1; }
    @Override public boolean func_70300_a(EntityPlayer player) { return false; }
    @Override public void func_70295_k_() {}
    @Override public void func_70305_f() {}

    @Override
    public boolean func_94041_b(int slot, ItemStack stack)
    {
        // A negative compostChance marks an item that cannot be composted, so only chances of zero
        // or more are accepted.
        return slot == 0 && stack != null && stack.field_77994_a > 0
            && level() < 7
            && BlockVillagePoi120.compostChance(stack) >= 0;
    }

    @Override
    public int[] func_94128_d(int side)
    {
        // Side 1 (top) exposes the slot for filling below level 7 and side 0 (bottom) for emptying
        // at level 8; every other case gets an empty array.
        return side == 1 && level() < 7
            || side == 0 && level() == 8 ? SLOT : new int[0];
    }

    @Override
    public boolean func_102007_a(int slot, ItemStack stack, int side)
    {
        return side == 1 && func_94041_b(slot, stack);
    }

    @Override
    public boolean func_102008_b(int slot, ItemStack stack, int side)
    {
        return side == 0 && slot == 0 && !outputRemoved
            && level() == 8 && boneMeal(stack);
    }

    @Override
    public void func_145841_b(NBTTagCompound tag) { super.func_145841_b(tag); }

    @Override
    public void func_145839_a(NBTTagCompound tag)
    {
        super.func_145839_a(tag);
        // The flags are not saved, so a reload forgets a pending removal and rechecks level 7 on
        // the next tick.
        outputRemoved = false;
        checkedMaturation = false;
    }
}
