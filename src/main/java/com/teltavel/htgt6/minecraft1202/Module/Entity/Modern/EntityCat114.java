/*
 * Defines a small passive animal that swims, flees when hurt, mates, trails a player holding raw
 * fish, follows a parent while young, and otherwise wanders and looks around. The constructor
 * fills the AI task list and the attribute method sets health and speed. Raw fish is both the lure
 * and the breeding item, so the item that draws the cat is also the one that makes it mate.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** Cat: a small village animal that follows raw fish and breeds with it. */
public class EntityCat114 extends EntityAnimal {
    public EntityCat114(World world) {
        super(world);
        // Hitbox is 0.6 wide and 0.7 tall; among competing tasks the lower number wins, so
        // swimming and panic take over from mating, tempting and wandering.
        func_70105_a(0.6F, 0.7F);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.5D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 0.8D));
        // The final true makes the cat give up following when the tempting player moves abruptly.
        field_70714_bg.func_75776_a(3, new EntityAITempt(this, 0.6D, Items.field_151115_aP, true));
        field_70714_bg.func_75776_a(5, new EntityAIFollowParent(this, 0.8D));
        field_70714_bg.func_75776_a(8, new EntityAIWander(this, 0.8D));
        field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityPlayer.class, 10.0F));
        field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        // Ten health and a movement speed of 0.3.
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
    }

    /**
     * Returning true lets the task list built in the constructor drive the cat.
     */
    @Override
    protected boolean func_70650_aV() { return true; }

    @Override
    public boolean func_70877_b(ItemStack stack) { return stack != null && stack.func_77973_b() == Items.field_151115_aP; }

    /**
     * Any partner yields a plain new cat, since nothing about either parent is copied.
     */
    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) { return new EntityCat114(field_70170_p); }
}
