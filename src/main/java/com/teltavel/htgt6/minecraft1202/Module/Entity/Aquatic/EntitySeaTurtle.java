/*
 * Passive animal that records the block it first ticks in on the server as home. It accepts one
 * marine plant item as breeding food and, instead of producing a child, sets an egg flag held in
 * the data watcher so clients can see it. On each server tick the flag is cleared once the turtle
 * is out of water and close enough to home horizontally. Home, its set flag and the egg flag are
 * all saved.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * Sea turtle: remembers the beach it hatched on, breeds with seagrass and then carries an egg
 * until it is back home.
 */
public class EntitySeaTurtle extends EntityAnimal {
    /**
     * Data-watcher slot for the egg flag, kept as a byte of 0 or 1.
     */
    public static final int EGG_WATCHER = 20;
    private int homeX, homeY, homeZ;
    private boolean homeSet;

    public EntitySeaTurtle(World world) {
        super(world);
        func_70105_a(1.2F, 0.4F);
        // Lower numbers are higher task priority: panic outranks mating, which outranks wandering
        // and idle looking.
        field_70714_bg.func_75776_a(0, new EntityAIPanic(this, 1.2D));
        field_70714_bg.func_75776_a(1, new EntityAIMate(this, 1.0D));
        field_70714_bg.func_75776_a(7, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(9, new EntityAILookIdle(this));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(EGG_WATCHER, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(30.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public boolean hasEgg() { return field_70180_af.func_75683_a(EGG_WATCHER) != 0; }

    public void setHasEgg(boolean egg) { field_70180_af.func_75692_b(EGG_WATCHER, (byte) (egg ? 1 : 0)); }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        // Positions are floored to block coordinates. The home test that follows uses squared
        // horizontal distance, so 64 means within 8 blocks and height is ignored; e.g. 6 east and
        // 5 south gives 61, which counts.
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u), z = MathHelper.func_76128_c(field_70161_v);
        // Home is fixed only once, unless it was loaded from NBT with HomeSet true.
        if (!homeSet) { homeX = x; homeY = y; homeZ = z; homeSet = true; }
        // Back on the home beach the egg is laid and the turtle is free to breed again.
        if (hasEgg() && !func_70090_H() && (x - homeX) * (x - homeX) + (z - homeZ) * (z - homeZ) <= 64) setHasEgg(false);
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        // Only metadata 0 of the marine plant item counts, and a null stack is refused.
        return stack != null && stack.func_77973_b() == Item.func_150898_a(OceanContent.marinePlant) && stack.func_77960_j() == 0;
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) {
        // Returning null means no child entity appears; only the turtle this is called on is
        // marked as carrying an egg.
        setHasEgg(true);
        return null;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("HasEgg", hasEgg());
        tag.func_74757_a("HomeSet", homeSet);
        tag.func_74768_a("HomePosX", homeX);
        tag.func_74768_a("HomePosY", homeY);
        tag.func_74768_a("HomePosZ", homeZ);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        setHasEgg(tag.func_74767_n("HasEgg"));
        // A missing HomeSet key reads false, so home is taken again at the current position on the
        // next tick.
        homeSet = tag.func_74767_n("HomeSet");
        homeX = tag.func_74762_e("HomePosX");
        homeY = tag.func_74762_e("HomePosY");
        homeZ = tag.func_74762_e("HomePosZ");
    }
}
