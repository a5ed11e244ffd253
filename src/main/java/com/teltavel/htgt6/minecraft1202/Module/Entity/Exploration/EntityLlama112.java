package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Llama: a pack animal of strength 1 to 5 and one of four coat variants. A tamed llama with a chest carries
 * strength columns of three slots.
 */
public class EntityLlama112 extends EntityAnimal {
    public static final int STRENGTH_WATCHER = 20;
    public static final int VARIANT_WATCHER = 21;
    public static final int FLAGS_WATCHER = 22;
    private static final int FLAG_TAME = 0x02;
    private static final int FLAG_CHEST = 0x08;
    /** A ridden untamed llama is tamed with a chance of temper in MAX_TEMPER. */
    private static final int MAX_TEMPER = 30;
    private int temper;

    public EntityLlama112(World world) {
        super(world);
        func_70105_a(0.9F, 1.87F);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(STRENGTH_WATCHER, 1);
        field_70180_af.func_75682_a(VARIANT_WATCHER, 0);
        field_70180_af.func_75682_a(FLAGS_WATCHER, (byte) 0);
    }

    /** Strength rolls 1 to 5 with the higher values rarer; the coat is one of four. */
    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        int strength = field_70146_Z.nextFloat() < 0.04F ? 5 : 1 + field_70146_Z.nextInt(3) + (field_70146_Z.nextInt(2) == 0 ? 1 : 0);
        setStrength(Math.min(5, strength));
        setVariant(field_70146_Z.nextInt(4));
        return super.func_110161_a(data);
    }

    public int getStrength() { return field_70180_af.func_75679_c(STRENGTH_WATCHER); }
    public void setStrength(int strength) { field_70180_af.func_75692_b(STRENGTH_WATCHER, Math.max(1, Math.min(5, strength))); }
    public int getVariant() { return field_70180_af.func_75679_c(VARIANT_WATCHER); }
    public void setVariant(int variant) { field_70180_af.func_75692_b(VARIANT_WATCHER, variant & 3); }
    private boolean flag(int flag) { return (field_70180_af.func_75683_a(FLAGS_WATCHER) & flag) != 0; }
    private void setFlag(int flag, boolean on) {
        int flags = field_70180_af.func_75683_a(FLAGS_WATCHER);
        field_70180_af.func_75692_b(FLAGS_WATCHER, (byte) (on ? flags | flag : flags & ~flag));
    }
    public boolean isTamed() { return flag(FLAG_TAME); }
    public void setTamed(boolean tamed) { setFlag(FLAG_TAME, tamed); }
    public boolean hasChest() { return flag(FLAG_CHEST); }
    public void setChest(boolean chest) { setFlag(FLAG_CHEST, chest); }

    /** Columns of three storage slots: the strength when it carries a chest, none otherwise. */
    public int getStorageColumns() { return hasChest() ? getStrength() : 0; }

    /** Wheat and hay bales feed it, a chest on a tamed adult becomes its chest, and an empty hand mounts an adult. */
    @Override
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        Item item = held == null ? null : held.func_77973_b();
        boolean wheat = item == Items.field_151015_O, hay = item == Item.func_150898_a(Blocks.field_150407_cf);
        // A tamed adult fed a hay bale is ready to breed.
        boolean love = hay && isTamed() && func_70874_b() == 0 && !func_70880_s();
        boolean chest = item == Item.func_150898_a(Blocks.field_150486_ae) && isTamed() && !hasChest() && !func_70631_g_();
        if ((wheat || hay) && (love || func_110143_aJ() < func_110138_aP() || func_70631_g_() || !isTamed() && temper < MAX_TEMPER) || chest) {
            if (field_70170_p.field_72995_K) return true;
            if (chest) setChest(true);
            else {
                // Wheat heals 2, grows a foal by 10 seconds and adds 3 temper; a hay bale 10, 90 seconds and 6.
                func_70691_i(wheat ? 2.0F : 10.0F);
                if (func_70631_g_()) func_70873_a(Math.min(0, func_70874_b() + (wheat ? 200 : 1800)));
                if (!isTamed()) temper = Math.min(MAX_TEMPER, temper + (wheat ? 3 : 6));
                if (love) func_146082_f(player);
            }
            if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
            return true;
        }
        if (wheat) return false;
        if (held != null || func_70631_g_() || field_70153_n != null) return super.func_70085_c(player);
        if (!field_70170_p.field_72995_K) player.func_70078_a(this);
        return true;
    }

    /** Now and then an untamed llama tries its rider: it is tamed, or it throws the rider off and grows 5 temper. */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K || isTamed() || !(field_70153_n instanceof EntityPlayer) || field_70146_Z.nextInt(50) != 0) return;
        if (field_70146_Z.nextInt(MAX_TEMPER) < temper) setTamed(true);
        else {
            temper = Math.min(MAX_TEMPER, temper + 5);
            field_70153_n.func_70078_a(null);
        }
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) {
        EntityLlama112 baby = new EntityLlama112(field_70170_p);
        // A foal takes a random strength up to the stronger parent's, and one parent's coat.
        int best = other instanceof EntityLlama112 ? Math.max(getStrength(), ((EntityLlama112) other).getStrength()) : getStrength();
        baby.setStrength(1 + field_70146_Z.nextInt(best));
        baby.setVariant(field_70146_Z.nextBoolean() || !(other instanceof EntityLlama112) ? getVariant() : ((EntityLlama112) other).getVariant());
        return baby;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Strength", getStrength());
        tag.func_74768_a("Variant", getVariant());
        tag.func_74757_a("Tame", isTamed());
        tag.func_74757_a("ChestedHorse", hasChest());
        tag.func_74768_a("Temper", temper);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        setStrength(tag.func_74762_e("Strength"));
        setVariant(tag.func_74762_e("Variant"));
        setTamed(tag.func_74767_n("Tame"));
        setChest(tag.func_74767_n("ChestedHorse"));
        temper = tag.func_74762_e("Temper");
    }
}
