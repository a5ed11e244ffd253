/*
 * Defines an animal whose only extra saved state is an optional hive position. setHome stores
 * three ints and sets hasHome, the write stores them as a three-int array only when hasHome is
 * set, and the read restores them only from an array of exactly three. Each func_70636_d call
 * damps downward motion while off the ground. The fall handler does nothing, and breeding accepts
 * two block items.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.init.Blocks;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Bee: a small flying animal that belongs to a hive. Its home is the hive's position, kept with
 * the bee so a bee stored in a hive and let out again still knows it. Flowers breed it.
 */
public class EntityBee115 extends EntityAnimal {
    /**
     * The home coordinates mean something only while hasHome is true; no shown code clears it.
     */
    private boolean hasHome;
    private int homeX, homeY, homeZ;

    public EntityBee115(World world) {
        super(world);
        func_70105_a(0.7F, 0.6F);
        // Panic at 1 runs ahead of mating at 2 and wandering at 8.
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.25D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D));
        field_70714_bg.func_75776_a(8, new EntityAIWander(this, 1.0D));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public void setHome(int x, int y, int z) { hasHome = true; homeX = x; homeY = y; homeZ = z; }

    /** Hovers: a bee sinks slowly instead of falling. */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // This runs after the base update each call. For example, a fall speed of -0.5 becomes
        // -0.3.
        if (!field_70122_E && field_70181_x < 0.0D) field_70181_x *= 0.6D;
    }

    /**
     * Left empty, so the fall distance passed in has no effect.
     */
    @Override
    protected void func_70069_a(float distance) { }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        // Null is rejected first. Only items of Blocks.field_150327_N or field_150328_O qualify.
        return stack != null && (stack.func_77973_b() == Item.func_150898_a(Blocks.field_150327_N) || stack.func_77973_b() == Item.func_150898_a(Blocks.field_150328_O));
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) { return new EntityBee115(field_70170_p); }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        if (hasHome) tag.func_74783_a("HivePos", new int[]{homeX, homeY, homeZ});
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        int[] pos = tag.func_74759_k("HivePos");
        // The length check keeps a missing or malformed HivePos from setting a home, and hasHome
        // is then left as it was.
        if (pos.length == 3) setHome(pos[0], pos[1], pos[2]);
    }
}
