/*
 * Living entity that cannot be pushed and keeps three display options as bits of one data-watcher
 * byte, so clients see them, while NBT stores them as separate booleans. A right click on the
 * server trades items between the player's selected slot and the stand's slot 0.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** Armor stand: holds equipment and shows it; flags for small size, arms and base plate. */
public class EntityBountifulArmorStand extends EntityLiving {
    public static final int FLAGS_WATCHER = 12;
    /**
     * Bit masks within the single flags byte in slot 12; each option is read and written through
     * flag and setFlag.
     */
    public static final int FLAG_SMALL = 0x01;
    public static final int FLAG_SHOW_ARMS = 0x04;
    public static final int FLAG_NO_BASE_PLATE = 0x08;

    public EntityBountifulArmorStand(World world) {
        super(world);
        func_70105_a(0.5F, 1.975F);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(FLAGS_WATCHER, (byte) 0);
    }

    private boolean flag(int flag) { return (field_70180_af.func_75683_a(FLAGS_WATCHER) & flag) != 0; }

    /**
     * Reads the current byte and sets or clears only the given bit, keeping the others; e.g. flags
     * 0x05 with FLAG_SHOW_ARMS turned off becomes 0x01.
     */
    private void setFlag(int flag, boolean on) {
        int flags = field_70180_af.func_75683_a(FLAGS_WATCHER);
        field_70180_af.func_75692_b(FLAGS_WATCHER, (byte) (on ? flags | flag : flags & ~flag));
    }

    public boolean isSmall() { return flag(FLAG_SMALL); }
    public void setSmall(boolean small) { setFlag(FLAG_SMALL, small); }
    public boolean getShowArms() { return flag(FLAG_SHOW_ARMS); }
    public void setShowArms(boolean show) { setFlag(FLAG_SHOW_ARMS, show); }
    public boolean hasNoBasePlate() { return flag(FLAG_NO_BASE_PLATE); }
    public void setNoBasePlate(boolean none) { setFlag(FLAG_NO_BASE_PLATE, none); }

    /**
     * Returning false keeps other entities from pushing the stand.
     */
    @Override
    public boolean func_70104_M() { return false; }

    /** A right click swaps the player's held item with the stand's hand slot. */
    @Override
    public boolean func_130002_c(EntityPlayer player) {
        // On the client the click is reported as handled without changing anything; only the
        // server does the swap.
        if (field_70170_p.field_72995_K) return true;
        ItemStack held = player.func_70694_bm();
        ItemStack old = func_71124_b(0);
        // The stand receives a copy of the held stack, or nothing for an empty hand, and the
        // player's currently selected slot receives whatever the stand held before, which may be
        // null.
        func_70062_b(0, held == null ? null : held.func_77946_l());
        player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, old);
        return true;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Small", isSmall());
        tag.func_74757_a("ShowArms", getShowArms());
        tag.func_74757_a("NoBasePlate", hasNoBasePlate());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Keys missing from the tag read as false and clear their bits.
        setSmall(tag.func_74767_n("Small"));
        setShowArms(tag.func_74767_n("ShowArms"));
        setNoBasePlate(tag.func_74767_n("NoBasePlate"));
    }
}
