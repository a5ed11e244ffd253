/*
 * Defines a large melee raid beast that steps over full blocks, charges its target on contact,
 * strikes back at attackers and calls for help, and otherwise seeks players, villagers and iron
 * golems. Targeting runs on the target task list and the charge on the main task list; the
 * attribute method gives it heavy health and damage and partial knockback resistance.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage;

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
import net.minecraft.world.World;

/** Ravager: a huge raid beast that charges players, villagers and iron golems and shrugs off knockback. */
public class EntityRavager extends EntityMob {
    public EntityRavager(World world) {
        super(world);
        func_70105_a(1.95F, 2.2F);
        // A step height of 1 lets it walk up full blocks without jumping.
        field_70138_W = 1.0F;
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        // The true keeps chasing a target even when the path to it is briefly lost.
        field_70714_bg.func_75776_a(4, new EntityAIAttackOnCollide(this, 1.0D, true));
        field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.4D));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(10, new EntityAILookIdle(this));
        // The true also alerts nearby mobs of its kind to the attacker.
        field_70715_bh.func_75776_a(2, new EntityAIHurtByTarget(this, true));
        field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityPlayer.class, 0, true));
        field_70715_bh.func_75776_a(4, new EntityAINearestAttackableTarget(this, EntityVillager.class, 0, true));
        // Golems are chosen without needing sight, unlike players and villagers; villagers and
        // golems share priority 4.
        field_70715_bh.func_75776_a(4, new EntityAINearestAttackableTarget(this, EntityIronGolem.class, 0, false));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(100.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        // Knockback is ignored with chance 0.75 per hit.
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.75D);
        // Each hit deals 12 damage on top of the 100 health set above.
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(12.0D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }
}
