/*
 * Sets up a melee mob through two task lists. field_70714_bg holds swimming, attack on collide,
 * wandering and looking. field_70715_bh picks what to attack: whoever hurt it first, then players,
 * then villagers and iron golems. func_110147_ax fixes its attribute bases. func_110161_a puts
 * Items.field_151036_c in slot 0 before the base setup runs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Exploration;

import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityIronGolem;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Vindicator: an axe-wielding illager that runs down players, villagers and iron golems. */
public class EntityVindicator112 extends EntityMob {
    public EntityVindicator112(World world) {
        super(world);
        func_70105_a(0.6F, 1.95F);
        // Lower numbers are higher priority in the task list, so swimming at 0 runs ahead of the
        // attack at 4.
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(4, new EntityAIAttackOnCollide(this, 1.0D, false));
        field_70714_bg.func_75776_a(8, new EntityAIWander(this, 0.6D));
        field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityPlayer.class, 3.0F));
        field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
        // Retaliation sits at 1, ahead of seeking players at 2.
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true));
        field_70715_bh.func_75776_a(2, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
        // Villagers and iron golems share priority 3, below players at 2.
        field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityVillager.class, 0, true));
        field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityIronGolem.class, 0, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(24.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.35D);
        // field_111264_e is the value a strike reads as damage, as in the vex's attack, here 5.
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(5.0D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    /** Spawns holding an iron axe. */
    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        // The item is placed before super.func_110161_a runs, so it is already held during the
        // base setup.
        func_70062_b(0, new ItemStack(Items.field_151036_c));
        return super.func_110161_a(data);
    }
}
