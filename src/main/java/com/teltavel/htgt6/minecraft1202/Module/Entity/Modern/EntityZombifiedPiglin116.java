/*
 * Defines a fire-immune zombie variant that stays neutral until hurt, then holds a timed grudge
 * and rallies nearby kin. angerAt starts anger for 400 to 780 ticks, remembers the enemy by UUID
 * and can alert nearby kin that have no target; tickAnger, run before every parent living update,
 * looks up the remembered entity, ends anger on death or timeout under the forgiveDeadPlayers and
 * universalAnger game rules, toggles a speed modifier and repeats alerts. The parent's tasks are
 * replaced, and SelectAngryPlayer only picks players that isAngryAt accepts. Anger time and the
 * remembered UUID are kept in NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.AttackCooldown112;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Frostburn.FrostburnContent;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

/** 1.16 zombified piglin with pack anger. */
public final class EntityZombifiedPiglin116 extends EntityZombie {
    /**
     * Fixed id of the anger speed modifier, so tickAnger can find and remove the same modifier it
     * added on an earlier tick.
     */
    private static final UUID SPEED = UUID.fromString("49455A49-7EC5-45BA-B886-3B90B23A1718");
    /**
     * Ticks of anger left; any positive value means angry, and a loaded value is clamped to at
     * most 780.
     */
    private int angerTime;
    /**
     * Ticks until the next alert of nearby kin while a target is held; reset to 80 to 120.
     */
    private int alertDelay;
    /**
     * Ticks until the angry sound plays once; -1 means none is pending.
     */
    private int soundDelay = -1;
    /**
     * UUID of the grudge's subject; null when calm or when universalAnger makes a player grudge
     * cover every player.
     */
    private UUID angryAt;

    public EntityZombifiedPiglin116(World world) {
        super(world);
        this.field_70178_ae = true;
        // Empties both task lists filled by the parent constructor, so only the tasks below run
        // and SelectAngryPlayer is the only target task.
        this.field_70714_bg.field_75782_a.clear();
        this.field_70715_bh.field_75782_a.clear();
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        this.field_70714_bg.func_75776_a(2, new EntityAIAttackOnCollide(this, 1.0D, false));
        this.field_70714_bg.func_75776_a(7, new EntityAIWander(this, 1.0D));
        this.field_70714_bg.func_75776_a(8, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        this.field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
        this.field_70715_bh.func_75776_a(2, new SelectAngryPlayer());
    }

    protected void func_110147_ax() {
        super.func_110147_ax();
        // Zeroes the inherited reinforcement-chance attribute; func_110161_a zeroes it again after
        // the parent's spawn setup.
        this.func_110148_a(field_110186_bp).func_111128_a(0.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.23D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(5.0D);
    }

    /**
     * Setting this mob on fire does nothing.
     */
    public void func_70015_d(int seconds) {}
    /**
     * Interaction always returns false.
     */
    public boolean func_70085_c(EntityPlayer player) { return false; }
    public int getAngerTime() { return this.angerTime; }
    public UUID getAngryAt() { return this.angryAt; }

    /**
     * Needs active anger and a live, non-creative target that either matches the stored UUID or,
     * with universalAnger on, is any player.
     */
    public boolean isAngryAt(EntityLivingBase target) {
        return this.angerTime > 0 && target != null && target.func_70089_S()
                && (!(target instanceof EntityPlayer) || !((EntityPlayer) target).field_71075_bZ.field_75098_d)
                && (target.func_110124_au().equals(this.angryAt)
                || target instanceof EntityPlayer && this.field_70170_p.func_82736_K().func_82766_b("universalAnger"));
    }

    public void angerAt(EntityLivingBase enemy, boolean broadcast) {
        if (this.field_70170_p.field_72995_K || enemy == null || enemy == this || enemy instanceof EntityZombifiedPiglin116
                || enemy instanceof EntityPlayer && ((EntityPlayer) enemy).field_71075_bZ.field_75098_d) return;
        // nextInt(381) yields 0 to 380, so anger lasts 400 to 780 ticks, matching the 780 cap used
        // when loading.
        this.angerTime = 400 + this.field_70146_Z.nextInt(381);
        // Under universalAnger a player grudge stores no UUID, so isAngryAt then accepts every
        // player.
        this.angryAt = enemy instanceof EntityPlayer && this.field_70170_p.func_82736_K().func_82766_b("universalAnger")
                ? null : enemy.func_110124_au();
        this.func_70624_b(enemy);
        // The first re-alert comes 80 to 120 ticks later and the angry sound after 0 to 20 ticks.
        this.alertDelay = 80 + this.field_70146_Z.nextInt(41);
        this.soundDelay = this.field_70146_Z.nextInt(21);
        // Kin are angered with broadcast false, so alerts do not cascade through them.
        if (broadcast) this.alert(enemy);
    }

    private void alert(EntityLivingBase enemy) {
        // Searches a box grown by the follow range horizontally and 10 blocks vertically; only kin
        // with no target that are not on the enemy's team join in.
        double range = this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e();
        for (Object object : this.field_70170_p.func_72872_a(EntityZombifiedPiglin116.class,
                this.field_70121_D.func_72314_b(range, 10.0D, range))) {
            EntityZombifiedPiglin116 ally = (EntityZombifiedPiglin116) object;
            if (ally != this && ally.func_70638_az() == null && !ally.func_142014_c(enemy))
                ally.angerAt(enemy, false);
        }
    }

    /**
     * Resets anger, targets, path and the pending sound; the speed modifier is removed on the next
     * tickAnger.
     */
    public void clearAnger() {
        this.angerTime = 0;
        this.angryAt = null;
        this.func_70624_b(null);
        this.func_70604_c(null);
        this.func_70661_as().func_75499_g();
        this.soundDelay = -1;
    }

    public void tickAnger() {
        if (this.field_70170_p.field_72995_K) return;
        EntityLivingBase target = this.func_70638_az();
        EntityLivingBase remembered = null;
        // Scans every loaded entity for the stored UUID; if none is loaded, remembered stays null
        // and nothing is forgiven here.
        if (this.angryAt != null) {
            for (Object object : this.field_70170_p.field_72996_f)
                if (object instanceof EntityLivingBase && this.angryAt.equals(((Entity) object).func_110124_au())) {
                    remembered = (EntityLivingBase) object;
                    break;
                }
        }
        // forgiveDeadPlayers counts as on when the rule is absent; otherwise its boolean value
        // decides.
        boolean forgive = !this.field_70170_p.func_82736_K().func_82765_e("forgiveDeadPlayers")
                || this.field_70170_p.func_82736_K().func_82766_b("forgiveDeadPlayers");
        // A dead remembered entity ends all anger, except a dead player while forgiveness is off.
        if (remembered != null && !remembered.func_70089_S() && (!(remembered instanceof EntityPlayer) || forgive)) {
            this.clearAnger();
            target = null;
        }
        // Dead or creative targets are dropped; an unforgiven player only loses target status, so
        // anger and the stored UUID remain.
        if (target != null && (!target.func_70089_S()
                || target instanceof EntityPlayer && ((EntityPlayer) target).field_71075_bZ.field_75098_d)) {
            if (target instanceof EntityPlayer && !forgive) this.func_70624_b(null);
            else this.clearAnger();
            target = null;
        }
        // Anger only runs down while the target is not a player: 400 ticks spent idle or chasing a
        // mob ends it, but chasing a player holds it.
        if (this.angerTime > 0 && !(target instanceof EntityPlayer) && --this.angerTime == 0)
            clearAnger();

        IAttributeInstance speed = this.func_110148_a(SharedMonsterAttributes.field_111263_d);
        AttributeModifier old = speed.func_111127_a(SPEED);
        // Adults gain +0.05 additive speed while angry; it is added once and removed when anger
        // ends or for children, and setSaved(false) keeps it out of saved data.
        if (this.angerTime > 0 && !this.func_70631_g_()) {
            if (old == null) speed.func_111121_a(
                    new AttributeModifier(SPEED, "Attacking speed boost", 0.05D, 0).func_111168_a(false));
        } else if (old != null) speed.func_111124_b(old);

        if (this.angerTime > 0) {
            // Holds the recently-hit timer at 100 for the whole time anger lasts.
            this.field_70718_bc = 100;
            // The post-decrement fires the sound on the tick the delay passes 0 and leaves it at
            // -1, so it plays once per angerAt.
            if (this.soundDelay >= 0 && this.soundDelay-- == 0)
                this.func_85030_a("htgt6:entity.zombified_piglin.angry", 2.0F, 1.8F);
        }
        // Every 80 to 120 ticks while a target exists, kin are re-alerted if the target is in
        // sight; the delay resets either way.
        if (target != null && --this.alertDelay <= 0) {
            if (this.func_70635_at().func_75522_a(target)) this.alert(target);
            this.alertDelay = 80 + this.field_70146_Z.nextInt(41);
        }
    }

    /**
     * Returns the nearest visible player within follow range (compared squared) that isAngryAt
     * accepts, or null if none.
     */
    public EntityPlayer selectAngryPlayer() {
        EntityPlayer next = null;
        double distance = Math.pow(this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111126_e(), 2.0D);
        for (Object object : this.field_70170_p.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            double d = this.func_70068_e(player);
            if (d < distance && this.isAngryAt(player) && this.func_70635_at().func_75522_a(player)) {
                next = player;
                distance = d;
            }
        }
        return next;
    }

    private final class SelectAngryPlayer extends EntityAIBase {
        EntityPlayer next;
        public boolean func_75250_a() {
            // Searches only every 10 ticks and only while there is no living target.
            if (EntityZombifiedPiglin116.this.field_70173_aa % 10 != 0 || EntityZombifiedPiglin116.this.func_70638_az() != null
                    && EntityZombifiedPiglin116.this.func_70638_az().func_70089_S()) return false;
            this.next = EntityZombifiedPiglin116.this.selectAngryPlayer();
            return this.next != null;
        }
        /**
         * Applies the chosen player once; func_75253_b returning false ends the task straight
         * away.
         */
        public void func_75249_e() { EntityZombifiedPiglin116.this.func_70624_b(this.next); }
        public boolean func_75253_b() { return false; }
    }

    /**
     * Anger bookkeeping runs before the parent update, so movement and attacks see this tick's
     * target and speed.
     */
    public void func_70636_d() { this.tickAnger(); super.func_70636_d(); }

    public boolean func_70652_k(Entity target) {
        ItemStack held = this.func_70694_bm();
        // AttackCooldown112 gives a damage value or NaN; NaN, or a held item whose NBT carries its
        // own AttributeModifiers, falls through to the plain parent attack.
        float modern = AttackCooldown112.getVanillaAttackDamage(held);
        if (!Float.isNaN(modern) && (!held.func_77942_o() || !held.func_77978_p().func_74764_b("AttributeModifiers"))) {
            UUID weapon = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
            IAttributeInstance attribute = this.func_110148_a(SharedMonsterAttributes.field_111264_e);
            AttributeModifier before = attribute.func_111127_a(weapon);
            // An existing modifier under this id with a non-additive operation is left alone and
            // the parent attack runs unchanged.
            if (before != null && before.func_111169_c() != 0) return super.func_70652_k(target);
            if (before != null) attribute.func_111124_b(before);
            // For this one attack the weapon bonus becomes modern - 1 added to base damage; for
            // example, modern 7 gives +6.
            AttributeModifier adjusted = new AttributeModifier(weapon, "Modern piglin weapon", modern - 1.0F, 0);
            attribute.func_111121_a(adjusted);
            try {
                return super.func_70652_k(target);
            } finally {
                attribute.func_111124_b(adjusted);
                if (before != null) attribute.func_111121_a(before);
            }
        }
        return super.func_70652_k(target);
    }

    public boolean func_70097_a(DamageSource source, float amount) {
        boolean attacked = super.func_70097_a(source, amount);
        // Any living attacker whose hit landed becomes the grudge and is broadcast to kin; angerAt
        // itself skips client worlds, kin and creative players.
        if (attacked && source.func_76346_g() instanceof EntityLivingBase)
            this.angerAt((EntityLivingBase) source.func_76346_g(), true);
        return attacked;
    }

    public boolean func_70601_bi() {
        int x = MathHelper.func_76128_c(this.field_70165_t);
        int y = MathHelper.func_76128_c(this.field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        // Spawning needs non-peaceful difficulty, a block below that is not
        // FrostburnContent.netherWartBlock, no overlapping entities or block collisions, and no
        // liquid in the bounding box.
        return this.field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL
                && this.field_70170_p.func_147439_a(x, y - 1, z) != FrostburnContent.netherWartBlock
                && this.field_70170_p.func_72855_b(this.field_70121_D)
                && this.field_70170_p.func_72945_a(this, this.field_70121_D).isEmpty()
                && !this.field_70170_p.func_72953_d(this.field_70121_D);
    }

    protected void func_82164_bB() {
        // Equipment setup always puts a golden sword in slot 0.
        this.func_70062_b(0, new ItemStack(Items.field_151010_B));
    }

    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        IEntityLivingData result = super.func_110161_a(data);
        // Clears the villager flag and reinforcement chance the parent's spawn setup may have set.
        this.func_82229_g(false);
        this.func_110148_a(field_110186_bp).func_111128_a(0.0D);
        return result;
    }

    protected void func_70628_a(boolean playerHit, int looting) {
        // Flesh and nuggets are each 0 or 1 plus round(random * looting); a count of zero drops
        // nothing.
        int flesh = this.field_70146_Z.nextInt(2) + Math.round(this.field_70146_Z.nextFloat() * looting);
        int nuggets = this.field_70146_Z.nextInt(2) + Math.round(this.field_70146_Z.nextFloat() * looting);
        if (flesh > 0) this.func_145779_a(Items.field_151078_bh, flesh);
        if (nuggets > 0) this.func_145779_a(Items.field_151074_bl, nuggets);
    }

    protected void func_70600_l(int looting) {
        // The rare drop is always one gold ingot.
        this.func_145779_a(Items.field_151043_k, 1);
    }

    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("AngerTime", this.angerTime);
        // Removes any old tag first so a null UUID leaves no stale value behind.
        tag.func_82580_o("AngryAt");
        if (this.angryAt != null) tag.func_74778_a("AngryAt", this.angryAt.toString());
    }

    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Forces the villager flag off after the parent has read its own data.
        this.func_82229_g(false);
        // Reads AngerTime, falling back to a short Anger tag, and clamps the result to 0..780.
        this.angerTime = MathHelper.func_76125_a(tag.func_74764_b("AngerTime")
                ? tag.func_74762_e("AngerTime") : tag.func_74765_d("Anger"), 0, 780);
        try {
            // Any value that does not parse as a UUID leaves angryAt null.
            this.angryAt = UUID.fromString(tag.func_74779_i("AngryAt"));
        } catch (IllegalArgumentException ignored) {
            this.angryAt = null;
        }
    }

    protected String func_70639_aQ() {
        // The ambient sound switches to the angry one while anger lasts.
        return "htgt6:entity.zombified_piglin." + (this.angerTime > 0 ? "angry" : "ambient");
    }

    protected String func_70621_aR() { return "htgt6:entity.zombified_piglin.hurt"; }
    protected String func_70673_aS() { return "htgt6:entity.zombified_piglin.death"; }
}
