/*
 * Hostile mob that melee-attacks players and removes itself on the server after 2400 ticks of
 * life. The age counter and a player-spawned marker are saved, so the countdown continues across
 * reloads. The marker is only stored here, through a plain getter and setter.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful;

import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Endermite: lives 2400 ticks and then despawns. One hatched from a thrown ender pearl is marked
 * player-spawned, which is what makes endermen hunt it.
 */
public class EntityBountifulEndermite extends EntityMob {
    public static final int LIFETIME = 2400;
    private int lifetime;
    private boolean playerSpawned;

    public EntityBountifulEndermite(World world) {
        super(world);
        func_70105_a(0.4F, 0.3F);
        field_70728_aV = 3;
        field_70714_bg.func_75776_a(1, new EntityAISwimming(this));
        // The melee task is limited to players, and the nearest-player targeting task supplies its
        // target.
        field_70714_bg.func_75776_a(2, new EntityAIAttackOnCollide(this, EntityPlayer.class, 1.0D, false));
        field_70714_bg.func_75776_a(3, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(4, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(8.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(2.0D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public boolean isPlayerSpawned() { return playerSpawned; }

    public void setPlayerSpawned(boolean playerSpawned) { this.playerSpawned = playerSpawned; }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // The counter only advances on the server and while func_104002_bU is false; e.g. a mite
        // loaded with Lifetime 2399 is removed on its next tick.
        if (!field_70170_p.field_72995_K && !func_104002_bU() && ++lifetime >= LIFETIME) func_70106_y();
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Lifetime", lifetime);
        tag.func_74757_a("PlayerSpawned", playerSpawned);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A tag without these keys gives age 0 and no player-spawned mark.
        lifetime = tag.func_74762_e("Lifetime");
        playerSpawned = tag.func_74767_n("PlayerSpawned");
    }
}
