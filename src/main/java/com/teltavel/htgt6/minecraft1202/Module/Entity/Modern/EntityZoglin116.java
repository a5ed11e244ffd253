/*
 * Defines a fire-immune undead mob whose melee hits go through HoglinCombat116 and whose targeting
 * is custom. The child flag lives in data-watcher slot 20, so setChild, the client-side size
 * refresh in the living update and the IsBaby NBT tag all read or write that one byte. Targets
 * come from two paths: the SelectTarget task picks the nearest visible valid entity every 10
 * ticks, and taking damage makes the attacker the target for a 200-tick retaliation window that
 * the living update counts down. Each attack starts a 10-tick animation counter on the server and,
 * through entity state 4, on clients.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.HoglinCombat116;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureAttribute;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityCreeper;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/** 1.16 Zoglin that fights with Hoglin combat. */
public final class EntityZoglin116 extends EntityMob implements HoglinCombat116.Animated {
    /**
     * Ticks left of the attack animation; set to 10 per hit, counted down once per living update
     * and read by attackAnimationTicks.
     */
    private int attackTicks;
    /**
     * Server-side countdown started when hurt; the target is dropped on the tick it reaches zero,
     * and zero means no retaliation is running.
     */
    private int retaliation;

    /**
     * The adult hitbox is 1.3964844 by 1.4 and the child size used elsewhere is exactly half of
     * each. Swimming at priority 0 outranks the HoglinCombat116 melee at 2, and wandering and
     * looking fill idle time.
     */
    public EntityZoglin116(World world) {
        super(world);
        this.func_70105_a(1.3964844F, 1.4F);
        this.field_70178_ae = true;
        this.field_70728_aV = 5;
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, new HoglinCombat116.Melee(this));
        this.field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.4D));
        this.field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(1, new SelectTarget());
    }

    protected void func_70088_a() {
        super.func_70088_a();
        // Registers the byte at index 20 as the child flag, 0 for adult; it must exist before
        // setChild or func_70631_g_ touch it.
        this.field_70180_af.func_75682_a(20, Byte.valueOf((byte) 0));
    }

    protected boolean func_70650_aV() {
        return true;
    }

    /**
     * Base stats are 40 health, 0.3 speed, 0.6 knockback resistance and 6 attack damage; setChild
     * later swaps the damage between 6 and 0.5.
     */
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(40.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        this.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.6D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(6.0D);
    }

    /**
     * Writes the synced flag, then resizes and sets damage only on the side that calls it; clients
     * take the size from the flag in func_70636_d.
     */
    public void setChild(boolean child) {
        this.field_70180_af.func_75692_b(20, Byte.valueOf((byte) (child ? 1 : 0)));
        this.func_70105_a(child ? 0.6982422F : 1.3964844F, child ? 0.7F : 1.4F);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(child ? 0.5D : 6.0D);
    }

    public boolean func_70631_g_() { return this.field_70180_af.func_75683_a(20) != 0; }
    public EnumCreatureAttribute func_70668_bt() { return EnumCreatureAttribute.UNDEAD; }
    /**
     * Leashing is allowed only while not already leashed.
     */
    public boolean func_110164_bC() { return !this.func_110167_bD(); }
    /**
     * Always false, so natural-spawn checks never place this mob.
     */
    public boolean func_70601_bi() { return false; }
    public int attackAnimationTicks() { return this.attackTicks; }

    public void func_70636_d() {
        // Counted down before the parent update, so the animation lasts 10 living updates after a
        // hit.
        if (this.attackTicks > 0) this.attackTicks--;
        super.func_70636_d();
        // Clients only receive the flag, so the size is reapplied from it every tick. The server
        // instead runs the retaliation countdown: starting at 200, the 200th tick decrements it to
        // 0 and clears the target, and the > 0 test keeps it from going negative.
        if (this.field_70170_p.field_72995_K) this.func_70105_a(this.func_70631_g_() ? 0.6982422F : 1.3964844F, this.func_70631_g_() ? 0.7F : 1.4F);
        else if (this.retaliation > 0 && --this.retaliation == 0) this.func_70624_b(null);
    }

    public boolean func_70652_k(Entity entity) {
        // Only the server resolves hits, and only against living entities; anything else deals no
        // damage and returns false.
        if (this.field_70170_p.field_72995_K || !(entity instanceof EntityLivingBase)) return false;
        this.attackTicks = 10;
        // Broadcasts state 4 so clients start the same 10-tick animation in func_70103_a.
        this.field_70170_p.func_72960_a(this, (byte) 4);
        this.func_85030_a("htgt6:entity.zoglin.attack", 1.0F, 1.0F);
        // Damage and the return value come from HoglinCombat116.attack.
        return HoglinCombat116.attack(this, entity);
    }

    public void func_70103_a(byte id) {
        // State 4 only restarts the animation; every other id goes to the parent handler.
        if (id == 4) this.attackTicks = 10;
        else super.func_70103_a(id);
    }

    /**
     * Any living entity qualifies except itself, dead ones, other zoglins, creepers and
     * creative-mode players, so other mobs are valid targets.
     */
    public boolean canTarget(EntityLivingBase entity) {
        return entity != this && entity.func_70089_S() && !(entity instanceof EntityZoglin116)
                && !(entity instanceof EntityCreeper)
                && (!(entity instanceof EntityPlayer) || !((EntityPlayer) entity).field_71075_bZ.field_75098_d);
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        // Retaliation starts only when the hit landed, on the server, and the attacker is a living
        // entity that canTarget accepts.
        boolean attacked = super.func_70097_a(source, amount);
        if (attacked && !this.field_70170_p.field_72995_K && source.func_76346_g() instanceof EntityLivingBase
                && this.canTarget((EntityLivingBase) source.func_76346_g())) {
            this.func_70624_b((EntityLivingBase) source.func_76346_g());
            // Starts the 200-tick window after which func_70636_d clears the target unless
            // SelectTarget picks one first.
            this.retaliation = 200;
        }
        return attacked;
    }

    /**
     * One-shot target task: func_75250_a does the search, func_75249_e applies the result, and
     * func_75253_b returning false ends it at once.
     */
    private final class SelectTarget extends EntityAIBase {
        EntityLivingBase next;
        SelectTarget() { this.func_75248_a(1); }
        public boolean func_75250_a() {
            // Searches only on every tenth tick of the entity's life.
            if (EntityZoglin116.this.field_70173_aa % 10 != 0) return false;
            EntityLivingBase current = EntityZoglin116.this.func_70638_az();
            // A current target that is still valid and under 16 blocks away (256 squared) is kept
            // and no search happens.
            if (current != null && EntityZoglin116.this.canTarget(current)
                    && EntityZoglin116.this.func_70068_e(current) < 256.0D) return false;
            this.next = null;
            // The best distance starts at 16 blocks squared, so only strictly closer, targetable,
            // visible candidates replace it and the loop ends holding the nearest.
            double distance = 256.0D;
            for (Object object : EntityZoglin116.this.field_70170_p.func_72872_a(EntityLivingBase.class,
                    EntityZoglin116.this.field_70121_D.func_72314_b(16.0D, 16.0D, 16.0D))) {
                EntityLivingBase candidate = (EntityLivingBase) object;
                double d = EntityZoglin116.this.func_70068_e(candidate);
                if (EntityZoglin116.this.canTarget(candidate) && d < distance
                        && EntityZoglin116.this.func_70635_at().func_75522_a(candidate)) {
                    this.next = candidate;
                    distance = d;
                }
            }
            // The target is cleared inside the check itself, so an invalid or distant target is
            // dropped even when nothing replaces it.
            if (this.next == null) EntityZoglin116.this.func_70624_b(null);
            return this.next != null;
        }
        public void func_75249_e() {
            EntityZoglin116.this.func_70624_b(this.next);
            // Cancels any retaliation countdown so func_70636_d does not drop the newly chosen
            // target.
            EntityZoglin116.this.retaliation = 0;
            EntityZoglin116.this.func_85030_a("htgt6:entity.zoglin.angry", 1.0F, 1.0F);
        }
        public boolean func_75253_b() { return false; }
    }

    protected void func_70628_a(boolean hit, int looting) {
        // Drops 1 to 3 rotten flesh plus round(random * looting); with looting 2 and a roll of 0.6
        // that adds 1, for 2 to 4 in total.
        this.func_145779_a(Items.field_151078_bh,
                1 + this.field_70146_Z.nextInt(3) + Math.round(this.field_70146_Z.nextFloat() * looting));
    }

    protected String func_70639_aQ() { return "htgt6:entity.zoglin.ambient"; }
    protected String func_70621_aR() { return "htgt6:entity.zoglin.hurt"; }
    protected String func_70673_aS() { return "htgt6:entity.zoglin.death"; }
    protected void func_145780_a(int x, int y, int z, Block block) {
        this.func_85030_a("htgt6:entity.zoglin.step", 0.15F, 1.0F);
    }

    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Saves the child flag as IsBaby.
        tag.func_74757_a("IsBaby", this.func_70631_g_());
    }

    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Goes through setChild so size and attack damage match the restored flag.
        this.setChild(tag.func_74767_n("IsBaby"));
    }
}
