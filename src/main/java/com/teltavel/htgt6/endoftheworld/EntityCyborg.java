/*
 * Defines a hostile faction mob whose stats, armour, poison hit and display name depend on a biome
 * kind (0, 1 or 2) and a combat role (MELEE or RANGED), both kept in watcher slots. The
 * constructor wires three mutually exclusive attack tasks, the street patrol AI and idle movement
 * tasks that stand down while a patrol is assigned. Every targeting, alert and hit path goes
 * through canFight, so a target can be refused or dropped at any stage. Ranged units fire instant
 * traced shots from a 12-round magazine in bursts of three, and tickWeapon, fireAt and the NBT
 * methods share the cooldown, ammunition and burst counters.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

/**
 * Implementing CyborgFaction makes every instance fail canFight and func_70686_a for other
 * cyborgs, so faction members never target one another.
 */
public class EntityCyborg extends EntityMob implements CyborgFaction {

    /**
     * Role values are stored as a byte in COMBAT_WATCHER; any other stored value is read back as
     * MELEE by validCombatRole.
     */
    public static final int MELEE = 0;
    public static final int RANGED = 1;
    /**
     * Length handed to startMelee and used as the denominator of the melee animation progress.
     */
    public static final int MELEE_ANIMATION_TICKS = 8;
    /**
     * Slot 20 holds the normalized biome kind that getBiomeKind reads, slot 21 the combat role.
     */
    private static final int ROLE_WATCHER = 20;
    private static final int COMBAT_WATCHER = 21;
    /**
     * Passed to CombatAnimation as its slot; func_70652_k also writes 5 to it directly after a
     * MELEE unit lands a hit.
     */
    private static final int FIRING_WATCHER = 22;
    /**
     * Shots per magazine; tickWeapon refills to this only once the cooldown has run out with the
     * magazine empty.
     */
    private static final int MAGAZINE = 12;

    /**
     * Server-side ticks until the next shot: 12 inside a burst, 30 after a burst, 60 after
     * emptying the magazine, 5 after a shot refused at the muzzle or by a friendly hit.
     */
    private int shotCooldown;
    private int ammunition = MAGAZINE;
    /**
     * Counts down from 3 on each shot and is put back to 3 when it reaches zero.
     */
    private int burstRemaining = 3;
    /**
     * Created lazily by animation(); func_145781_i forwards to it only once it exists.
     */
    private CombatAnimation combatAnimation;
    /**
     * Null until the constructor assigns it, which hasStreetPatrol tolerates.
     */
    private final FutureCityStreetAI streetPatrol;

    public EntityCyborg(World world) {
        super(world);
        func_70105_a(0.65F, 1.95F);
        field_70178_ae = true;
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        // The three priority-2 attack tasks split by role and patrol: this one covers unpatrolled
        // MELEE units, StreetMeleeAttack patrolled MELEE units, RifleAttack RANGED units.
        field_70714_bg.func_75776_a(2, new EntityAIAttackOnCollide(this, 1.0, true) {
            public boolean func_75250_a() {
                return !hasStreetPatrol() && getCombatRole() == MELEE && super.func_75250_a();
            }
            public boolean func_75253_b() {
                return !hasStreetPatrol() && getCombatRole() == MELEE && super.func_75253_b();
            }
        });
        field_70714_bg.func_75776_a(2, new StreetMeleeAttack());
        field_70714_bg.func_75776_a(2, new RifleAttack());
        streetPatrol = new FutureCityStreetAI(this);
        field_70714_bg.func_75776_a(3, streetPatrol);
        // Restriction and wander movement only run without a patrol, so the patrol AI alone steers
        // an assigned unit.
        field_70714_bg.func_75776_a(4, new EntityAIMoveTowardsRestriction(this, 1.0) {
            public boolean func_75250_a() {
                return !hasStreetPatrol() && super.func_75250_a();
            }
            public boolean func_75253_b() {
                return !hasStreetPatrol() && super.func_75253_b();
            }
        });
        field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.75) {
            public boolean func_75250_a() {
                return !hasStreetPatrol() && super.func_75250_a();
            }
            public boolean func_75253_b() {
                return !hasStreetPatrol() && super.func_75253_b();
            }
        });
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 12.0F));
        field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        // Start checks the revenge entity and continuation checks the current target, both through
        // canFight, so being hit by an unfightable entity starts no retaliation.
        field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, true) {
            public boolean func_75250_a() {
                return canFight(EntityCyborg.this.func_70643_av()) && super.func_75250_a();
            }
            public boolean func_75253_b() {
                return canFight(EntityCyborg.this.func_70638_az()) && super.func_75253_b();
            }
        });
        // Accepts players, villagers and EntityResistance units, and only when canFight also
        // passes.
        field_70715_bh.func_75776_a(2, new FutureFactionTargetAI(this) {
            @Override
            protected boolean accepts(EntityLivingBase target) {
                return EntityCyborg.this.canFight(target) && (target instanceof EntityPlayer
                        || target instanceof EntityVillager || target instanceof EntityResistance);
            }
        });
    }

    /**
     * True only after the patrol reports an assignment; it decides which attack and movement tasks
     * may run and narrows canFight to the patrol area.
     */
    public boolean hasStreetPatrol() {
        return streetPatrol != null && streetPatrol.assigned();
    }

    /**
     * Spawning is refused wherever FutureBunkerSpawnGuard protects the position, before the
     * inherited checks run.
     */
    @Override
    public boolean func_70601_bi() {
        return !FutureBunkerSpawnGuard.protectedAt(field_70170_p, field_70165_t, field_70163_u, field_70161_v)
                && super.func_70601_bi();
    }

    /**
     * Delegates to the patrol AI and returns whether it accepted the home point and block
     * rectangle.
     */
    public boolean setStreetPatrol(int homeX, int homeY, int homeZ, int minBlockX, int minBlockZ,
            int maxBlockX, int maxBlockZ) {
        return streetPatrol.assign(homeX, homeY, homeZ, minBlockX, minBlockZ, maxBlockX, maxBlockZ);
    }

    public boolean setStreetPatrolRoute(int[][] worldPoints) {
        return streetPatrol.assignRoute(worldPoints);
    }

    FutureCityStreetAI streetPatrol() {
        return streetPatrol;
    }

    /**
     * Rejects null, self, any CyborgFaction, other worlds and targets failing func_70089_S; with a
     * patrol, targets outside it; players with their field_75102_a capability set; and, when
     * func_110175_bO holds, targets whose floored block position fails func_110176_b. A player
     * outside the patrol area is refused even if it is attacking this unit.
     */
    private boolean canFight(EntityLivingBase target) {
        return target != null && target != this && !(target instanceof CyborgFaction)
                && target.field_70170_p == field_70170_p && target.func_70089_S()
                && (!hasStreetPatrol() || streetPatrol.contains(target))
                && (!(target instanceof EntityPlayer) || !((EntityPlayer) target).field_71075_bZ.field_75102_a)
                && (!func_110175_bO()
                        || func_110176_b(MathHelper.func_76128_c(target.field_70165_t),
                                MathHelper.func_76128_c(target.field_70163_u),
                                MathHelper.func_76128_c(target.field_70161_v)));
    }

    /**
     * Rejects any class assignable to CyborgFaction, subclasses included, before the inherited
     * check.
     */
    @Override
    public boolean func_70686_a(Class target) {
        return !CyborgFaction.class.isAssignableFrom(target) && super.func_70686_a(target);
    }

    /**
     * A non-null target that fails canFight is stored as null, so every caller can only set a
     * fightable target or clear it.
     */
    @Override
    public void func_70624_b(EntityLivingBase target) {
        super.func_70624_b(target != null && !canFight(target) ? null : target);
    }

    /**
     * Returns true only when the player is adopted. Range is compared squared: 48 gives 2304 for
     * RANGED, 28 gives 784 for MELEE. A living target that is a different entity is kept, while an
     * alert from the current target succeeds again.
     */
    public boolean receiveSentryAlert(EntityPlayer player) {
        if (field_70170_p.field_72995_K || !canFight(player)
                || func_70068_e(player) > getCombatRange() * getCombatRange()) {
            return false;
        }
        EntityLivingBase current = func_70638_az();
        if (current != null && current.func_70089_S() && current != player) {
            return false;
        }
        // Sets both the revenge and the attack target, so the alert survives the hurt-by-target
        // and faction target tasks.
        func_70604_c(player);
        func_70624_b(player);
        return true;
    }

    /**
     * All slots start at 0, meaning biome kind 0 and MELEE until configure or setCombatRole writes
     * them.
     */
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(ROLE_WATCHER, Byte.valueOf((byte) 0));
        field_70180_af.func_75682_a(COMBAT_WATCHER, Byte.valueOf((byte) 0));
        field_70180_af.func_75682_a(FIRING_WATCHER, Byte.valueOf((byte) 0));
        field_70180_af.func_75682_a(23, Byte.valueOf((byte) 0));
        field_70180_af.func_75682_a(24, Byte.valueOf((byte) 0));
        field_70180_af.func_75682_a(25, Byte.valueOf((byte) 0));
    }

    public final int getBiomeKind() {
        return normalizeKind(field_70180_af.func_75683_a(ROLE_WATCHER));
    }

    /**
     * EntityFutureBoss instances report MELEE whatever the slot holds.
     */
    public final int getCombatRole() {
        return this instanceof EntityFutureBoss ? MELEE : validCombatRole(field_70180_af.func_75683_a(COMBAT_WATCHER));
    }

    private CombatAnimation animation() {
        if (combatAnimation == null) {
            combatAnimation = new CombatAnimation(this, FIRING_WATCHER);
        }
        return combatAnimation;
    }

    /**
     * A watcher change that arrives before the animation is first used does not create it.
     */
    @Override
    public void func_145781_i(int index) {
        super.func_145781_i(index);
        if (combatAnimation != null) {
            combatAnimation.watcherChanged(index);
        }
    }

    public int getFiringTicks() {
        return animation().firing();
    }

    public int getMeleeAnimationTicks() {
        return animation().melee();
    }

    /**
     * Turns the remaining melee ticks and the partial tick into a fraction of the 8-tick swing.
     */
    public float getMeleeAnimationProgress(float partialTicks) {
        return CombatAnimation.progress(getMeleeAnimationTicks(), MELEE_ANIMATION_TICKS, partialTicks);
    }

    public int getReloadTicks() {
        return animation().reload();
    }

    /**
     * Matches the 60-tick cooldown fireAt sets on an empty magazine, so the reload animation and
     * the refill in tickWeapon end together.
     */
    public int getReloadDuration() {
        return 60;
    }

    public float getReloadProgress(float partialTicks) {
        return CombatAnimation.progress(getReloadTicks(), getReloadDuration(), partialTicks);
    }

    public int getShotAnimationTicks() {
        return animation().shot();
    }

    public int getShotAnimationDuration() {
        return 8;
    }

    public float getShotProgress(float partialTicks) {
        return CombatAnimation.progress(getShotAnimationTicks(), getShotAnimationDuration(), partialTicks);
    }

    /**
     * Also used as the follow-range attribute in applyProfile, the alert radius and the maximum
     * shot range.
     */
    public double getCombatRange() {
        return getCombatRole() == RANGED ? 48.0 : 28.0;
    }

    /**
     * Every value other than RANGED, such as 7 or -1, becomes MELEE.
     */
    private static int validCombatRole(int role) {
        return role == RANGED ? RANGED : MELEE;
    }

    /**
     * Server only. Current health is kept but capped to the new maximum; the weapon counters and
     * animation reset so the new role starts with a full magazine and a fresh burst.
     */
    public void setCombatRole(int role) {
        if (field_70170_p.field_72995_K) {
            return;
        }
        float health = func_110143_aJ();
        field_70180_af.func_75692_b(COMBAT_WATCHER,
                Byte.valueOf((byte) (this instanceof EntityFutureBoss ? MELEE : validCombatRole(role))));
        applyProfile();
        func_70606_j(Math.min(health, func_110138_aP()));
        shotCooldown = 0;
        ammunition = MAGAZINE;
        burstRemaining = 3;
        animation().reset();
        func_70661_as().func_75499_g();
    }

    /**
     * Only 1 and 2 pass through; 3, -1 and every other value become 0.
     */
    static int normalizeKind(int kind) {
        if (kind == 1 || kind == 2) {
            return kind;
        }
        return 0;
    }

    /**
     * Server only. Unlike setCombatRole it heals to the new maximum, since the kind decides
     * maximum health.
     */
    public void configure(int kind) {
        if (field_70170_p.field_72995_K) {
            return;
        }
        field_70180_af.func_75692_b(ROLE_WATCHER, Byte.valueOf((byte) normalizeKind(kind)));
        applyProfile();
        func_70606_j(func_110138_aP());
    }

    /**
     * RANGED chance is 50 percent for kind 1, 33 for kind 2 and 40 otherwise; floorMod keeps
     * negative rolls in 0 to 99. For kind 2, roll 32 gives RANGED and 33 gives MELEE; roll -1 maps
     * to 99 and gives MELEE.
     */
    static int spawnCombatRole(int kind, int roll) {
        int chance = kind == 1 ? 50
                : kind == 2 ? 33 : 40;
        return Math.floorMod(roll, 100) < chance ? RANGED : MELEE;
    }

    /**
     * configure runs first so getBiomeKind returns the normalized kind that the role chance uses;
     * biomes other than FutureBiome give kind 0.
     */
    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        IEntityLivingData result = super.func_110161_a(data);
        BiomeGenBase biome = field_70170_p.func_72807_a(
                MathHelper.func_76128_c(field_70165_t), MathHelper.func_76128_c(field_70161_v));
        configure(biome instanceof FutureBiome ? ((FutureBiome) biome).kind : 0);
        if (!field_70170_p.field_72995_K) {
            setCombatRole(spawnCombatRole(getBiomeKind(), field_70146_Z.nextInt(100)));
        }
        return result;
    }

    @Override
    public boolean func_70650_aV() {
        return true;
    }

    /**
     * Reapplies the profile for whatever kind and role the slots hold when attributes are set up.
     */
    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        applyProfile();
    }

    /**
     * Sets base values only and leaves current health to the caller. Kind 1 RANGED gets health 48,
     * speed 0.22 × 0.9 = 0.198, damage 4.0, range 48.0 and resistance 0.65; RANGED units always
     * get damage 4.0 regardless of kind.
     */
    private void applyProfile() {
        int kind = getBiomeKind();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(profileHealth(kind));
        func_110148_a(SharedMonsterAttributes.field_111263_d)
                .func_111128_a(profileSpeed(kind) * (getCombatRole() == RANGED ? 0.9 : 1.0));
        func_110148_a(SharedMonsterAttributes.field_111264_e)
                .func_111128_a(getCombatRole() == RANGED ? 4.0 : profileDamage(kind));
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(getCombatRange());
        func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(profileResistance(kind));
    }

    /**
     * Kind 0 and any unnormalized value fall to the last branch in each profile method.
     */
    protected double profileHealth(int kind) {
        return kind == 1 ? 48.0
                : kind == 2 ? 40.0 : 36.0;
    }

    protected double profileSpeed(int kind) {
        return kind == 1 ? 0.22
                : kind == 2 ? 0.25 : 0.29;
    }

    protected double profileDamage(int kind) {
        return kind == 1 ? 10.0
                : kind == 2 ? 9.0 : 8.0;
    }

    /**
     * Kinds 0 and 2 share 0.45.
     */
    protected double profileResistance(int kind) {
        return kind == 1 ? 0.65 : 0.45;
    }

    /**
     * Kind 2 applies effect field_76436_u for 60 ticks at amplifier 0; func_70687_e refuses that
     * same effect id for cyborgs.
     */
    protected void hitTrait(EntityLivingBase target) {
        if (getBiomeKind() == 2) {
            target.func_70690_d(new PotionEffect(Potion.field_76436_u.field_76415_H, 60, 0));
        }
    }

    /**
     * Refuses on the client side, while dead, for non-living entities or unfightable targets,
     * before the inherited attack runs. The trait, swing and melee animation follow only a
     * successful hit; RifleAttack also calls this at close range, and a running melee animation
     * blocks fireAt.
     */
    @Override
    public boolean func_70652_k(Entity entity) {
        if (field_70170_p.field_72995_K || !func_70089_S() || !(entity instanceof EntityLivingBase)
                || !canFight((EntityLivingBase) entity)) {
            return false;
        }
        boolean attacked = super.func_70652_k(entity);
        if (attacked) {
            hitTrait((EntityLivingBase) entity);
            func_71038_i();
            animation().startMelee(MELEE_ANIMATION_TICKS);
            if (getCombatRole() == MELEE) {
                field_70180_af.func_75692_b(FIRING_WATCHER, Byte.valueOf((byte) 5));
            }
        }
        return attacked;
    }

    /**
     * Bosses keep the inherited value. Others get 8 for kind 1 or 6 otherwise, minus 2 for RANGED,
     * never below the inherited value: kind 2 RANGED gives at least 4.
     */
    @Override
    public int func_70658_aO() {
        if (this instanceof EntityFutureBoss) {
            return super.func_70658_aO();
        }
        int armour = getBiomeKind() == 1 ? 8 : 6;
        return Math.max(super.func_70658_aO(), armour - (getCombatRole() == RANGED ? 2 : 0));
    }

    int getAmmoRemaining() {
        return ammunition;
    }

    /**
     * Dead units only reset the animation. The animation ticks on both sides, but the counters
     * change only on the server: after the last round sets a cooldown of 60, the magazine refills
     * to 12 on the tick it reaches 0.
     */
    void tickWeapon() {
        if (!func_70089_S()) {
            animation().reset();
            return;
        }
        animation().tick();
        if (field_70170_p.field_72995_K) {
            return;
        }
        if (shotCooldown > 0) {
            shotCooldown--;
        }
        if (shotCooldown == 0 && ammunition == 0) {
            ammunition = MAGAZINE;
        }
    }

    @Override
    public void func_70636_d() {
        // Weapon state advances before the inherited update runs the AI tasks.
        tickWeapon();
        if (!field_70170_p.field_72995_K && hasStreetPatrol()) {
            streetPatrol.guardLoadedPath();
        }
        // Drops a target that has stopped being fightable, for example by leaving the patrol area,
        // so no task keeps chasing it.
        if (!field_70170_p.field_72995_K && func_70638_az() != null && !canFight(func_70638_az())) {
            func_70624_b(null);
            func_70661_as().func_75499_g();
        }
        super.func_70636_d();
    }

    /**
     * Overridable hook for the entities a shot may strike within the swept box.
     */
    protected List<Entity> shotCandidates(AxisAlignedBB bounds) {
        return field_70170_p.func_72839_b(this, bounds);
    }

    protected MovingObjectPosition shotBlock(Vec3 from, Vec3 to) {
        // An unloaded area along the line counts as blocking the shot.
        if (!field_70170_p.func_72904_c(MathHelper.func_76128_c(Math.min(from.field_72450_a, to.field_72450_a)) - 1,
                MathHelper.func_76128_c(Math.min(from.field_72448_b, to.field_72448_b)) - 1,
                MathHelper.func_76128_c(Math.min(from.field_72449_c, to.field_72449_c)) - 1,
                MathHelper.func_76128_c(Math.max(from.field_72450_a, to.field_72450_a)) + 1,
                MathHelper.func_76128_c(Math.max(from.field_72448_b, to.field_72448_b)) + 1,
                MathHelper.func_76128_c(Math.max(from.field_72449_c, to.field_72449_c)) + 1)) {
            // The fake hit lies on the start point, so its distance is 0 and fireAt treats the
            // shot as blocked at the muzzle.
            return new MovingObjectPosition(MathHelper.func_76128_c(from.field_72450_a),
                    MathHelper.func_76128_c(from.field_72448_b), MathHelper.func_76128_c(from.field_72449_c), 0, from);
        }
        return field_70170_p.func_147447_a(from, to, false, true, false);
    }

    /**
     * Traces eye to eye through shotBlock only, so entities in between do not block sight.
     */
    private boolean visible(EntityLivingBase target) {
        Vec3 eye = Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        Vec3 targetEye = Vec3.func_72443_a(target.field_70165_t,
                target.field_70163_u + (double) target.func_70047_e(), target.field_70161_v);
        return shotBlock(eye, targetEye) == null;
    }

    /**
     * Guards cover client side, death, role, cooldown, ammunition, a running melee animation,
     * canFight and range. Failing a guard spends nothing.
     */
    boolean fireAt(EntityLivingBase target) {
        if (field_70170_p.field_72995_K || !func_70089_S() || getCombatRole() != RANGED || shotCooldown > 0
                || ammunition <= 0 || getMeleeAnimationTicks() > 0
                || !canFight(target)
                || func_70068_e(target) > getCombatRange() * getCombatRange()) {
            return false;
        }
        Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
        double dx = target.field_70165_t - from.field_72450_a;
        // Aims at 0.65 of the target's height above its feet.
        double dy = target.field_70163_u + target.field_70131_O * 0.65 - from.field_72448_b;
        double dz = target.field_70161_v - from.field_72449_c;
        double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Avoids dividing by a near-zero length when the target sits at the muzzle.
        if (length < 0.01) {
            return false;
        }
        // The ray stops just past the target: a target 10 away and 0.6 wide gives min(48, 10.85) =
        // 10.85.
        double traceRange = Math.min(getCombatRange(), length + target.field_70130_N + 0.25);
        // Each axis of the unit direction gets Gaussian spread with deviation 0.009; dividing by
        // directionLength below keeps the end exactly traceRange away.
        dx = dx / length + field_70146_Z.nextGaussian() * 0.009;
        dy = dy / length + field_70146_Z.nextGaussian() * 0.009;
        dz = dz / length + field_70146_Z.nextGaussian() * 0.009;
        double directionLength = Math.sqrt(dx * dx + dy * dy + dz * dz);
        Vec3 end = Vec3.func_72443_a(from.field_72450_a + dx * traceRange / directionLength,
                from.field_72448_b + dy * traceRange / directionLength,
                from.field_72449_c + dz * traceRange / directionLength);
        MovingObjectPosition block = shotBlock(
                Vec3.func_72443_a(from.field_72450_a, from.field_72448_b, from.field_72449_c), end);
        // Any entity hit must be strictly nearer than the first block hit, or the whole range when
        // no block is hit.
        double closest = block == null ? traceRange : from.func_72438_d(block.field_72307_f);
        // A shot blocked at the muzzle uses no ammunition but waits 5 ticks before retrying.
        if (closest < 0.001) {
            shotCooldown = 5;
            return false;
        }
        Entity hitEntity = null;
        // The shooter's own box, stretched along the ray and padded by one block, bounds the
        // candidate query.
        AxisAlignedBB sweep = field_70121_D.func_72321_a(end.field_72450_a - from.field_72450_a,
                end.field_72448_b - from.field_72448_b, end.field_72449_c - from.field_72449_c)
                .func_72314_b(1.0, 1.0, 1.0);
        for (Entity candidate : shotCandidates(sweep)) {
            if (candidate == this || !(candidate instanceof EntityLivingBase) || !candidate.func_70089_S()
                    || !candidate.func_70067_L()) {
                continue;
            }
            AxisAlignedBB box = candidate.field_70121_D.func_72314_b(0.1, 0.1, 0.1);
            MovingObjectPosition hit = box.func_72327_a(from, end);
            // A candidate whose padded box already contains the muzzle counts as distance 0; one
            // the ray misses is never chosen.
            double distance = box.func_72318_a(from) ? 0.0
                    : hit == null ? Double.POSITIVE_INFINITY : from.func_72438_d(hit.field_72307_f);
            if (distance < closest) {
                closest = distance;
                hitEntity = candidate;
            }
        }
        // If the nearest living entity is one this unit may not fight, such as another cyborg, the
        // shot is withheld rather than hitting it.
        if (hitEntity instanceof EntityLivingBase && !canFight((EntityLivingBase) hitEntity)) {
            shotCooldown = 5;
            return false;
        }
        if (hitEntity instanceof EntityLivingBase) {
            // Deals 7 damage from a mob source marked by func_76349_b; a shot that hits nothing
            // still uses a round.
            hitEntity.func_70097_a(DamageSource.func_76358_a(this).func_76349_b(), 7.0F);
        }
        ammunition--;
        burstRemaining--;
        // With 12 rounds in bursts of 3: shots 1 and 2 wait 12, shot 3 waits 30, and shot 12
        // empties the magazine and waits 60, which takes precedence over the burst end.
        shotCooldown = ammunition == 0 ? 60 : burstRemaining == 0 ? 30 : 12;
        if (burstRemaining == 0) {
            burstRemaining = 3;
        }
        animation().startShot(getShotAnimationDuration());
        if (ammunition == 0) {
            animation().setReload(getReloadDuration());
        }
        func_85030_a("fireworks.blast", 0.6F, 1.25F + field_70146_Z.nextFloat() * 0.15F);
        return true;
    }

    /**
     * Uses mutex bits 3 and runs only for RANGED units with a fightable target within 48, the same
     * as their combat range.
     */
    private final class RifleAttack extends EntityAIBase {
        private int pathDelay;
        private int meleeDelay;

        RifleAttack() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            return getCombatRole() == RANGED && canFight(func_70638_az())
                    && func_70068_e(func_70638_az()) <= 48.0 * 48.0;
        }

        @Override
        public boolean func_75253_b() {
            return func_75250_a();
        }

        @Override
        public void func_75251_c() {
            func_70661_as().func_75499_g();
            pathDelay = 0;
            meleeDelay = 0;
        }

        /**
         * Holds position when the target is visible within 42, otherwise repaths every 10 ticks
         * through the patrol or navigator. Under 2 blocks (squared distance below 4) it swings at
         * most every 20 ticks; otherwise each visible tick tries fireAt, which its own cooldown
         * limits.
         */
        @Override
        public void func_75246_d() {
            EntityLivingBase target = func_70638_az();
            if (!canFight(target)) {
                return;
            }
            func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            boolean canSee = visible(target);
            double distance = func_70068_e(target);
            if (canSee && distance <= 42.0 * 42.0) {
                func_70661_as().func_75499_g();
            } else if (--pathDelay <= 0) {
                pathDelay = 10;
                if (hasStreetPatrol()) {
                    streetPatrol.pursue(target, 1.0);
                } else {
                    func_70661_as().func_75497_a(target, 1.0);
                }
            }
            if (meleeDelay > 0) {
                meleeDelay--;
            }
            if (canSee && distance < 4.0 && meleeDelay == 0) {
                func_70652_k(target);
                meleeDelay = 20;
            } else if (canSee) {
                fireAt(target);
            }
        }
    }

    /**
     * Replaces the collide melee task for patrolled MELEE units so pursuit goes through the patrol
     * AI.
     */
    private final class StreetMeleeAttack extends EntityAIBase {
        private int pathDelay;
        private int attackDelay;

        StreetMeleeAttack() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            return hasStreetPatrol() && getCombatRole() == MELEE && canFight(func_70638_az());
        }

        @Override
        public boolean func_75253_b() {
            return func_75250_a();
        }

        @Override
        public void func_75251_c() {
            func_70661_as().func_75499_g();
            pathDelay = 0;
            attackDelay = 0;
        }

        @Override
        public void func_75246_d() {
            EntityLivingBase target = func_70638_az();
            if (!canFight(target)) {
                return;
            }
            func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            // Squared reach is (2 × own width)² plus target width: 1.69 + 0.6 = 2.29 for a target
            // 0.6 wide, about 1.51 blocks.
            double reach = field_70130_N * 2.0F * field_70130_N * 2.0F + target.field_70130_N;
            if (func_70068_e(target) <= reach && visible(target)) {
                func_70661_as().func_75499_g();
                if (attackDelay <= 0) {
                    func_70652_k(target);
                    attackDelay = 20;
                }
            } else if (--pathDelay <= 0) {
                pathDelay = 10;
                streetPatrol.pursue(target, 1.0);
            }
            // Counting down after the attack check leaves 20 ticks between swings.
            if (attackDelay > 0) {
                attackDelay--;
            }
        }
    }

    public boolean func_70648_aU() {
        return true;
    }

    public boolean func_70687_e(PotionEffect effect) {
        return effect.func_76456_a() != Potion.field_76436_u.field_76415_H && super.func_70687_e(effect);
    }

    /**
     * Patrol state is written after the role and weapon counters.
     */
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("FutureRole", getBiomeKind());
        tag.func_74768_a("FutureCombatRole", getCombatRole());
        tag.func_74768_a("FutureShotCooldown", shotCooldown);
        tag.func_74768_a("FutureAmmunition", ammunition);
        tag.func_74768_a("FutureBurstRemaining", burstRemaining);
        streetPatrol.write(tag);
    }

    /**
     * Health is captured after the inherited read, then capped to the maximum applyProfile sets
     * for the restored kind and role. Counters are clamped: cooldown 0 to 60, ammunition 0 to 12,
     * burst 1 to 3; a missing int key gives a full magazine or burst. An empty RANGED unit resumes
     * its reload animation for the remaining cooldown, when tickWeapon will refill it.
     */
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        float health = func_110143_aJ();
        FutureBunkerSpawnGuard.restored(this);
        field_70180_af.func_75692_b(ROLE_WATCHER, Byte.valueOf((byte) normalizeKind(tag.func_74762_e("FutureRole"))));
        field_70180_af.func_75692_b(COMBAT_WATCHER, Byte.valueOf((byte) (this instanceof EntityFutureBoss
                ? MELEE : validCombatRole(tag.func_74762_e("FutureCombatRole")))));
        applyProfile();
        func_70606_j(Math.min(health, func_110138_aP()));
        shotCooldown = MathHelper.func_76125_a(tag.func_74762_e("FutureShotCooldown"), 0, 60);
        ammunition = tag.func_150297_b("FutureAmmunition", 3)
                ? MathHelper.func_76125_a(tag.func_74762_e("FutureAmmunition"), 0, MAGAZINE) : MAGAZINE;
        burstRemaining = tag.func_150297_b("FutureBurstRemaining", 3)
                ? MathHelper.func_76125_a(tag.func_74762_e("FutureBurstRemaining"), 1, 3) : 3;
        animation().reset();
        if (getCombatRole() == RANGED && ammunition == 0) {
            animation().setReload(shotCooldown);
        }
        streetPatrol.read(tag);
    }

    /**
     * A custom name wins; otherwise kind 1 RANGED shows the translations of
     * entity.FutureCyborg.role.1.name and entity.FutureCyborg.combat.1.name joined by a dash.
     */
    public String func_70005_c_() {
        return func_94056_bM() ? super.func_70005_c_()
                : StatCollector.func_74838_a("entity.FutureCyborg.role." + getBiomeKind() + ".name") + " — "
                        + StatCollector.func_74838_a("entity.FutureCyborg.combat." + getCombatRole() + ".name");
    }

    /**
     * Drops 1 or 2 of field_151042_j and, one time in four, a single field_151137_ax.
     */
    protected void func_70628_a(boolean player, int looting) {
        func_145779_a(Items.field_151042_j, 1 + field_70146_Z.nextInt(2));
        if (field_70146_Z.nextInt(4) == 0) {
            func_145779_a(Items.field_151137_ax, 1);
        }
    }

    protected String func_70639_aQ() {
        return "mob.zombie.say";
    }

    protected String func_70621_aR() {
        return "mob.irongolem.hit";
    }

    protected String func_70673_aS() {
        return "mob.irongolem.death";
    }

}
