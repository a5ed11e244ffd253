/*
 * A large hostile mob that reacts to vibrations, keeps per-entity anger scores and runs a small
 * state machine of emerging, roaring, sniffing, melee, sonic attack and digging. A disturbance
 * enters through queueVibration, waits a distance-based delay in tickVibration, then hearVibration
 * raises scores in the suspects table, from which refreshAnger chooses the target. The living
 * update in func_70636_d runs the cooldowns and state timers, pulses darkness, and picks between
 * melee, sonic attack and pathing, while setState and finishState handle transitions. State, anger
 * and remaining state ticks live in fields on the server and are copied to watcher slots so the
 * client getters can read them; all of it is saved to and restored from NBT.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.CombatAttack120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.WardenAnger120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.List;
import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.projectile.EntityArrow;
import net.minecraft.entity.projectile.EntityThrowable;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public final class EntityWarden120 extends EntityMob {
    public static final double MAX_HEALTH = 500D;
    public static final double MOVEMENT_SPEED = 0.30D;
    public static final double KNOCKBACK_RESISTANCE = 1.0D;
    public static final double ATTACK_DAMAGE = 30.0D;
    public static final double ATTACK_KNOCKBACK = 1.5D;
    /**
     * State codes kept in state and in watcher slot 20 as a byte; the update loop and refreshAnger
     * start melee, sonic, roar or sniff only from IDLE.
     */
    public static final int IDLE = 0;
    public static final int EMERGING = 1;
    public static final int ROARING = 2;
    public static final int SNIFFING = 3;
    public static final int MELEE = 4;
    public static final int SONIC = 5;
    public static final int DIGGING = 6;
    /**
     * Durations in ticks. The sonic hit lands when stateTicks has counted down from 60 to 60 - 34
     * = 26.
     */
    public static final int EMERGE_TICKS = 135;
    public static final int DIG_TICKS = 100;
    public static final int SONIC_DURATION = 60;
    public static final int SONIC_HIT_TICK = 34;

    /**
     * Set to 40 by each vibration that is heard; while it is above zero, both queueVibration and
     * hearVibration drop new input.
     */
    private int vibrationCooldown;
    /**
     * Set to 100 after a projectile vibration with a known shooter. While it is positive, another
     * projectile near that shooter adds 35 anger instead of 10 and moves the disturbance point
     * onto the shooter.
     */
    private int recentProjectileTicks;
    private int attackCooldown;
    private int state;
    private int stateTicks;
    private int anger;
    /**
     * Counts updates without a target and is reset by vibrations, damage and having a target.
     * Above 1200 the warden starts digging.
     */
    private int quietTicks;
    private int sonicCooldown;
    /**
     * Per-UUID anger scores. anger always mirrors the highest score, and target choice reads
     * individual scores.
     */
    private final WardenAnger120 suspects = new WardenAnger120();
    /**
     * Last point of interest, used as the walk destination when sniffing starts.
     */
    private double disturbanceX;
    private double disturbanceY;
    private double disturbanceZ;
    /**
     * Holds one queued vibration at a time. The source is kept both as a reference and as a UUID,
     * so it can be found again after loading.
     */
    private int pendingVibrationTicks;
    private int pendingFrequency;
    private double pendingX;
    private double pendingY;
    private double pendingZ;
    private Entity pendingSource;
    private UUID pendingSourceId;

    public EntityWarden120(World world) {
        super(world);
        func_70105_a(0.9F, 2.9F);
        field_70138_W = 1.0F;
        field_70728_aV = 5;
        field_70178_ae = true;
    }

    // Watcher slots: 20 = state, 21 = anger, 22 = remaining state ticks
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(20, (byte) 0);
        field_70180_af.func_75682_a(21, 0);
        field_70180_af.func_75682_a(22, 0);
    }

    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(MAX_HEALTH);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(MOVEMENT_SPEED);
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(KNOCKBACK_RESISTANCE);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(ATTACK_DAMAGE);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(32.0D);
    }

    protected boolean func_70650_aV() { return true; }
    protected boolean func_70692_ba() { return false; }
    public boolean func_70648_aU() { return true; }
    public int func_70658_aO() { return 0; }
    /**
     * Each getter returns the watcher copy when field_72995_K is set and the field otherwise, so
     * both sides agree only if every write to state, anger or stateTicks also updates its slot.
     */
    public int getWardenState() { return field_70170_p.field_72995_K ? (int) field_70180_af.func_75683_a(20) : state; }
    public int getWardenStateTicks() { return field_70170_p.field_72995_K ? field_70180_af.func_75679_c(22) : stateTicks; }
    public int getAnger() { return field_70170_p.field_72995_K ? field_70180_af.func_75679_c(21) : anger; }
    /**
     * Scales anger to an intensity: anger 75 gives 0.5, and 150 or more is capped at 1.
     */
    public float getHeartIntensity() { return Math.min(1F, getAnger() / 150F); }

    /**
     * Starts the 135-tick emerging state. During it, damage other than field_76380_i is refused
     * and the update loop freezes movement and pathing.
     */
    public void beginEmerging() {
        setState(EMERGING, EMERGE_TICKS);
        field_70145_X = false;
        func_85030_a("htgt6:entity.warden.emerge", 5F, 1F);
    }

    /**
     * Ignored while a vibration is pending, during the cooldown, or while emerging or digging.
     * Otherwise the delay is the floor of the distance, at least 1: a point 10.5 blocks away has
     * squared distance 110.25 and waits 10 updates.
     */
    public void queueVibration(Entity source, double x, double y, double z, int frequency) {
        if (field_70170_p.field_72995_K || pendingVibrationTicks > 0 || vibrationCooldown > 0 || getWardenState() == EMERGING || getWardenState() == DIGGING) return;
        pendingSource = source;
        pendingSourceId = source == null ? null : source.func_110124_au();
        pendingX = x; pendingY = y; pendingZ = z; pendingFrequency = frequency;
        pendingVibrationTicks = Math.max(1, (int) Math.floor(Math.sqrt(func_70092_e(x, y, z))));
    }

    public void tickVibration() {
        // The pre-decrement delivers the vibration on the call where the counter reaches zero, so
        // a delay of 1 fires on the next update.
        if (field_70170_p.field_72995_K || pendingVibrationTicks <= 0 || --pendingVibrationTicks != 0) return;
        // After loading only the UUID remains, so the source is searched for in the world entity
        // list. If none matches, the vibration is heard with a null source and only moves the
        // disturbance point.
        if (pendingSource == null && pendingSourceId != null) for (Object o : field_70170_p.field_72996_f) { Entity e = (Entity) o; if (e.func_110124_au().equals(pendingSourceId)) { pendingSource = e; break; } }
        hearVibration(pendingSource, pendingX, pendingY, pendingZ, pendingFrequency);
        pendingSource = null; pendingSourceId = null;
    }

    public void hearVibration(Entity source, double x, double y, double z, int frequency) {
        if (field_70170_p.field_72995_K || getWardenState() == EMERGING || getWardenState() == DIGGING || vibrationCooldown > 0) return;
        // A living source that cannot be targeted is ignored completely and starts no cooldown.
        if (source instanceof EntityLivingBase && !canTarget((EntityLivingBase) source)) return;
        vibrationCooldown = 40;
        // A projectile is replaced by its shooter before anger is applied. The shooter may be null
        // or untargetable, so it is checked again below.
        boolean projectile = source instanceof EntityArrow || source instanceof EntityThrowable;
        if (source instanceof EntityArrow) source = ((EntityArrow) source).field_70250_c;
        else if (source instanceof EntityThrowable) source = ((EntityThrowable) source).func_85052_h();
        disturbanceX = x; disturbanceY = y; disturbanceZ = z; quietTicks = 0;
        if (source instanceof EntityLivingBase && source != this && canTarget((EntityLivingBase) source)) {
            if (!projectile) increaseAnger((EntityLivingBase) source, 35);
            else if (func_70068_e(source) <= 900D) {
                if (recentProjectileTicks > 0) { disturbanceX = source.field_70165_t; disturbanceY = source.field_70163_u; disturbanceZ = source.field_70161_v; }
                increaseAnger((EntityLivingBase) source, recentProjectileTicks > 0 ? 35 : 10);
            }
        }
        // Only projectiles whose shooter resolved to an entity open the 100-tick window.
        if (projectile && source != null) recentProjectileTicks = 100;
        field_70180_af.func_75692_b(21, anger);
        func_85030_a("htgt6:entity.warden.listening", 2F, 0.9F + field_70146_Z.nextFloat() * 0.2F);
    }

    /**
     * Dead entities, the warden itself, other wardens and players with field_75102_a set are never
     * targeted.
     */
    private boolean canTarget(EntityLivingBase entity) {
        return entity.func_70089_S() && entity != this && !(entity instanceof EntityWarden120) && (!(entity instanceof EntityPlayer) || !((EntityPlayer) entity).field_71075_bZ.field_75102_a);
    }

    private void increaseAnger(EntityLivingBase target, int amount) {
        if (!canTarget(target)) return;
        suspects.increase(target.func_110124_au(), amount);
        refreshAnger();
    }

    /**
     * Rereads the top score, then scans living entities within 80 blocks for those scoring at
     * least 80. A player beats a non-player whatever the scores; within the same kind the higher
     * score wins, and a tie keeps the earlier one. If none qualifies the target is cleared, and a
     * new target chosen while IDLE starts an 84-tick roar.
     */
    private void refreshAnger() {
        anger = suspects.highest();
        field_70180_af.func_75692_b(21, anger);
        EntityLivingBase selected = null;
        for (Object o : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(80, 80, 80))) {
            EntityLivingBase c = (EntityLivingBase) o;
            if (canTarget(c) && suspects.get(c.func_110124_au()) >= 80 && (selected == null || (c instanceof EntityPlayer && !(selected instanceof EntityPlayer)) || (c instanceof EntityPlayer == selected instanceof EntityPlayer && suspects.get(c.func_110124_au()) > suspects.get(selected.func_110124_au())))) selected = c;
        }
        EntityLivingBase previous = func_70638_az();
        func_70624_b(selected);
        if (selected != null && selected != previous && state == IDLE) setState(ROARING, 84);
    }

    /**
     * Picks the nearest targetable entity within 6 blocks horizontally and 20 vertically, measured
     * from centres after a wider box search. It records that position, adds 35 anger and walks
     * there at speed 0.7.
     */
    private void sniff() {
        EntityLivingBase nearest = null; double distance = Double.MAX_VALUE;
        for (Object o : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(6, 20, 6))) {
            EntityLivingBase c = (EntityLivingBase) o;
            double dx = c.field_70165_t - field_70165_t, dz = c.field_70161_v - field_70161_v;
            if (canTarget(c) && dx * dx + dz * dz <= 36D && Math.abs(c.field_70163_u - field_70163_u) <= 20D && func_70068_e(c) < distance) { nearest = c; distance = func_70068_e(c); }
        }
        if (nearest != null) { disturbanceX = nearest.field_70165_t; disturbanceY = nearest.field_70163_u; disturbanceZ = nearest.field_70161_v; increaseAnger(nearest, 35); func_70661_as().func_75492_a(disturbanceX, disturbanceY, disturbanceZ, 0.7D); }
    }

    /**
     * Emerging and digging refuse all damage except field_76380_i. A landed hit from a targetable
     * attacker adds 100 anger. A non-projectile hit, or any hit from within 5 blocks (squared 25),
     * also forces that attacker as target, resets the sonic cooldown to 200 and drops the current
     * state to IDLE.
     */
    public boolean func_70097_a(DamageSource source, float amount) {
        if ((state == EMERGING || state == DIGGING) && source != DamageSource.field_76380_i) return false;
        boolean hit = super.func_70097_a(source, amount);
        if (!field_70170_p.field_72995_K && hit && source.func_76346_g() instanceof EntityLivingBase && canTarget((EntityLivingBase) source.func_76346_g())) {
            EntityLivingBase attacker = (EntityLivingBase) source.func_76346_g(); increaseAnger(attacker, 100); quietTicks = 0;
            if (!source.func_76352_a() || func_70068_e(attacker) <= 25D) { func_70624_b(attacker); sonicCooldown = 200; setState(IDLE, 0); }
        }
        return hit;
    }

    /**
     * A switch to a different non-null target restarts the 200-tick sonic cooldown.
     */
    public void func_70624_b(EntityLivingBase target) { if (target != null && target != func_70638_az()) sonicCooldown = 200; super.func_70624_b(target); }

    /**
     * MELEE lasts 18 ticks and blocks new actions until it returns to IDLE. Knockback is applied
     * only if the base attack lands, with its yaw taken from the horizontal offset to the target.
     */
    public boolean func_70652_k(Entity target) {
        attackCooldown = 18; sonicCooldown = 40; setState(MELEE, 18); func_85030_a("htgt6:entity.warden.attack_impact", 3F, 1F);
        boolean hit = super.func_70652_k(target);
        if (hit) { float yaw = (float) (Math.atan2(-(target.field_70165_t - field_70165_t), target.field_70161_v - field_70161_v) * 180D / Math.PI); CombatAttack120.knockback(target, 0.75D, yaw); }
        return hit;
    }

    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        if (field_70170_p.field_73013_u == EnumDifficulty.PEACEFUL) { func_70106_y(); return; }
        // Every 20 ticks the scores decay and the target is chosen again, so a suspect whose score
        // falls below 80 stops qualifying.
        if (field_70173_aa % 20 == 0) { suspects.decay(); refreshAnger(); }
        tickVibration();
        if (vibrationCooldown > 0) vibrationCooldown--;
        if (recentProjectileTicks > 0) recentProjectileTicks--;
        if (attackCooldown > 0) attackCooldown--;
        if (sonicCooldown > 0) sonicCooldown--;
        // finishState runs in the same update in which the timer reaches zero, so the state may
        // already be IDLE for the checks below.
        if (stateTicks > 0) { stateTicks--; field_70180_af.func_75692_b(22, stateTicks); if (stateTicks == 0) finishState(); }
        // Emerging and digging stop horizontal motion and pathing and skip the rest of the update.
        if (state == EMERGING || state == DIGGING) { field_70159_w = field_70179_y = 0; func_70661_as().func_75499_g(); return; }
        if (field_70173_aa % 120 == 0) applyDarkness();
        EntityLivingBase target = func_70638_az();
        if (target != null && !canTarget(target)) { func_70624_b(null); target = null; }
        // With no target, the warden digs after 1200 quiet updates. Otherwise, while IDLE, every
        // 100th quiet update starts an 84-tick sniff and walks to the last disturbance.
        if (target == null) { quietTicks++; if (quietTicks > 1200) setState(DIGGING, DIG_TICKS); else if (state == IDLE && quietTicks % 100 == 0) { setState(SNIFFING, 84); func_70661_as().func_75492_a(disturbanceX, disturbanceY, disturbanceZ, 0.7D); } return; }
        quietTicks = 0; func_70671_ap().func_75651_a(target, 30F, 30F);
        // Melee reach is the bounding box grown horizontally by sqrt(2.04) - 0.6, about 0.83
        // blocks, and it also needs line of sight. Failing that, a target within 15 blocks
        // horizontally and 20 vertically starts the 60-tick sonic state; otherwise the warden
        // paths toward the target at speed 1.2.
        if (field_70121_D.func_72314_b(Math.sqrt(2.04F) - 0.6D, 0, Math.sqrt(2.04F) - 0.6D).func_72326_a(target.field_70121_D) && state == IDLE && attackCooldown == 0 && func_70685_l(target)) func_70652_k(target);
        else if (withinSonicRange(target) && sonicCooldown == 0 && state == IDLE) setState(SONIC, SONIC_DURATION);
        else if (state == IDLE) func_70661_as().func_75497_a(target, 1.2D);
        // Matches exactly one tick of the sonic state, at 26 remaining, so the boom fires once and
        // sonicBoom rechecks range at that moment.
        if (state == SONIC && stateTicks == SONIC_DURATION - SONIC_HIT_TICK) sonicBoom(target);
    }

    private boolean withinSonicRange(EntityLivingBase target) { double dx = target.field_70165_t - field_70165_t, dz = target.field_70161_v - field_70161_v; return dx * dx + dz * dz <= 225D && Math.abs(target.field_70163_u - field_70163_u) <= 20D; }
    /**
     * Deals 10 damage, then pushes the target along the line from warden height y + 1.6 to the
     * target's eyes: 2.5 horizontally and 0.5 vertically, scaled by 1 minus knockback resistance.
     * Full resistance, or a zero-length offset, gives no push and avoids dividing by zero.
     */
    private void sonicBoom(EntityLivingBase target) {
        if (target == null || !canTarget(target) || !withinSonicRange(target)) return;
        DamageSource source = new EntityDamageSource("sonic_boom", this).func_76348_h().func_82726_p().func_76351_m();
        target.func_70097_a(source, 10F);
        double dx = target.field_70165_t - field_70165_t, dy = target.field_70163_u + target.func_70047_e() - (field_70163_u + 1.6D), dz = target.field_70161_v - field_70161_v, l = Math.sqrt(dx * dx + dy * dy + dz * dz), r = Math.max(0D, 1D - target.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e());
        if (l > 1.0E-6D && r > 0D) { target.func_70024_g(dx / l * 2.5D * r, dy / l * 0.5D * r, dz / l * 2.5D * r); target.field_70133_I = true; }
        field_70170_p.func_72908_a(field_70165_t, field_70163_u, field_70161_v, "htgt6:entity.warden.sonic_boom", 3F, 1F);
    }
    /**
     * Called every 120 updates. Players within 20 blocks (squared 400) without field_75102_a get
     * 260 ticks of darkness at level 0, which outlasts the gap before the next pulse.
     */
    private void applyDarkness() { List<EntityPlayer> players = field_70170_p.func_72872_a(EntityPlayer.class, AxisAlignedBB.func_72330_a(field_70165_t - 20, field_70163_u - 20, field_70161_v - 20, field_70165_t + 20, field_70163_u + 20, field_70161_v + 20)); for (EntityPlayer p : players) if (!p.field_71075_bZ.field_75102_a && func_70068_e(p) < 400D) p.func_70690_d(new PotionEffect(Backport120Content.darkness.field_76415_H, 260, 0)); }
    /**
     * Roar sounds, sniff sounds and the roar's extra 20 anger on the current target fire only on a
     * real change. The timer reset, halt for roar or sonic, and watcher sync happen on every call,
     * so repeating the same state restarts its timer.
     */
    private void setState(int next, int ticks) {
        if (state != next) {
            if (next == ROARING && func_70638_az() != null) suspects.increase(func_70638_az().func_110124_au(), 20);
            if (next == ROARING) func_85030_a("htgt6:entity.warden.roar", 5F, 0.9F + field_70146_Z.nextFloat() * 0.15F);
            else if (next == SNIFFING) func_85030_a("htgt6:entity.warden.listening", 2F, 0.8F);
        }
        if (next == ROARING || next == SONIC) { func_70661_as().func_75499_g(); field_70159_w = field_70179_y = 0; }
        state = next; stateTicks = ticks; field_70180_af.func_75692_b(20, (byte) next); field_70180_af.func_75692_b(22, ticks);
    }
    /**
     * Digging ends by removing the warden. Sonic leaves a 40-tick cooldown and roar a 200-tick
     * one. A finished sniff searches for prey only after returning to IDLE, so a roar that sniff
     * triggers can start.
     */
    private void finishState() { if (state == DIGGING) { func_70106_y(); return; } if (state == SONIC) sonicCooldown = 40; if (state == ROARING) sonicCooldown = 200; int old = state; setState(IDLE, 0); if (old == SNIFFING) sniff(); }
    protected String func_70639_aQ() { return "htgt6:entity.warden.ambient"; }
    protected String func_70621_aR() { return "htgt6:entity.warden.hurt"; }
    protected String func_70673_aS() { return "htgt6:entity.warden.death"; }
    protected float func_70599_aP() { return 3F; }

    /**
     * Timers and cooldowns are saved as shorts and the state as a byte. The pending source is
     * saved only as its UUID string.
     */
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("PendingVibrationTicks", pendingVibrationTicks);
        tag.func_74768_a("PendingFrequency", pendingFrequency);
        tag.func_74780_a("PendingX", pendingX);
        tag.func_74780_a("PendingY", pendingY);
        tag.func_74780_a("PendingZ", pendingZ);
        if (pendingSourceId != null) tag.func_74778_a("PendingSource", pendingSourceId.toString());
        suspects.write(tag);
        tag.func_74774_a("WardenState", (byte) state);
        tag.func_74777_a("StateTicks", (short) stateTicks);
        tag.func_74777_a("Anger", (short) anger);
        tag.func_74768_a("QuietTicks", quietTicks);
        tag.func_74777_a("SonicCooldown", (short) sonicCooldown);
        tag.func_74777_a("AttackCooldown", (short) attackCooldown);
        tag.func_74777_a("VibrationCooldown", (short) vibrationCooldown);
        tag.func_74777_a("RecentProjectile", (short) recentProjectileTicks);
        tag.func_74780_a("DisturbanceX", disturbanceX);
        tag.func_74780_a("DisturbanceY", disturbanceY);
        tag.func_74780_a("DisturbanceZ", disturbanceZ);
    }

    /**
     * Pending delay is clamped to 0..16, frequency to 1..15 and cooldowns to zero or more, and a
     * malformed UUID string is ignored. Anger is rebuilt from the suspect table rather than the
     * saved value, and the watcher slots are refreshed to match the fields.
     */
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        pendingVibrationTicks = MathHelper.func_76125_a(tag.func_74762_e("PendingVibrationTicks"), 0, 16);
        pendingFrequency = MathHelper.func_76125_a(tag.func_74762_e("PendingFrequency"), 1, 15);
        pendingX = tag.func_74769_h("PendingX");
        pendingY = tag.func_74769_h("PendingY");
        pendingZ = tag.func_74769_h("PendingZ");
        pendingSource = null;
        pendingSourceId = null;
        try { if (tag.func_150297_b("PendingSource", 8)) pendingSourceId = UUID.fromString(tag.func_74779_i("PendingSource")); }
        catch (IllegalArgumentException ignored) { }
        suspects.read(tag);
        state = tag.func_74771_c("WardenState");
        stateTicks = tag.func_74765_d("StateTicks");
        anger = suspects.highest();
        quietTicks = Math.max(0, tag.func_74762_e("QuietTicks"));
        sonicCooldown = Math.max(0, tag.func_74765_d("SonicCooldown"));
        attackCooldown = Math.max(0, tag.func_74765_d("AttackCooldown"));
        vibrationCooldown = Math.max(0, tag.func_74765_d("VibrationCooldown"));
        recentProjectileTicks = Math.max(0, tag.func_74765_d("RecentProjectile"));
        disturbanceX = tag.func_74769_h("DisturbanceX");
        disturbanceY = tag.func_74769_h("DisturbanceY");
        disturbanceZ = tag.func_74769_h("DisturbanceZ");
        field_70180_af.func_75692_b(20, (byte) state);
        field_70180_af.func_75692_b(21, anger);
        field_70180_af.func_75692_b(22, stateTicks);
    }
}
