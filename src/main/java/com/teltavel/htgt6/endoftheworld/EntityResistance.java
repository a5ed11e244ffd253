/*
 * Defines a resistance fighter creature in three fighter types (melee, shotgun, heavy), and the
 * type decides its attributes, range, ammo and animation timings. The type sits in a data watcher
 * slot so both sides can read it, while cooldowns, ammo and burst counts are plain fields changed
 * only where field_72995_K is false. ChainsawAttack and GunAttack turn the current target into
 * calls to sawAt, fireAt and func_70652_k. pursue sends movement through FutureBunkerPatrolAI
 * whenever a patrol is assigned. canDefendAgainst is the common gate checked by targeting and
 * attacks, tickWeapon counts cooldowns down each tick, and the NBT methods save and restore type,
 * counters, home and patrol.
 */
package com.teltavel.htgt6.endoftheworld;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIHurtByTarget;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMoveTowardsRestriction;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public class EntityResistance extends EntityCreature {

	/**
	 * Fighter type codes stored under TYPE_WATCHER; validType maps anything outside 0 to 2 back to
	 * MELEE.
	 */
	public static final int MELEE = 0;
	public static final int SHOTGUN = 1;
	public static final int HEAVY = 2;
	/**
	 * Length of the melee swing in ticks, used both to start it and to turn remaining ticks into
	 * progress.
	 */
	public static final int MELEE_ANIMATION_TICKS = 8;

	/**
	 * Watcher indices for the fighter type, the slot handed to CombatAnimation, and the entity id
	 * of the current saw target, where -1 means none.
	 */
	private static final int TYPE_WATCHER = 20;
	private static final int FIRING_WATCHER = 21;
	private static final int SAW_TARGET_WATCHER = 22;

	/**
	 * Counts down once per tick in tickWeapon and blocks fireAt while positive; an empty magazine
	 * refills only once this reaches zero.
	 */
	private int shotCooldown;
	private int ammoRemaining = 6;
	/**
	 * Shots left before the longer pause of a burst; counted only for non-shotgun types and reset
	 * to 6 when it reaches zero.
	 */
	private int burstRemaining = 6;
	/**
	 * Ticks until the chainsaw may deal damage again; sawAt sets it to 10 after each cut.
	 */
	private int sawCooldown;
	/**
	 * Created lazily by animation(), so it may still be null when func_145781_i runs.
	 */
	private CombatAnimation combatAnimation;
	/**
	 * hasBunkerPatrol decides whether this task or the restriction and wander tasks control
	 * movement.
	 */
	private final FutureBunkerPatrolAI bunkerPatrol;

	public EntityResistance(World world) {
		super(world);
		func_70105_a(0.6F, 1.8F);
		func_110163_bv();
		func_70661_as().func_75495_e(true);

		// The two attack tasks share priority 2 but need opposite fighter types (MELEE versus not
		// MELEE), so at most one of them can start.
		field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
		field_70714_bg.func_75776_a(2, new ChainsawAttack());
		field_70714_bg.func_75776_a(2, new GunAttack());
		// The restriction and wander tasks stand down while a patrol is assigned, leaving movement
		// to bunkerPatrol at priority 4.
		field_70714_bg.func_75776_a(3, new EntityAIMoveTowardsRestriction(this, 1.0D) {
			@Override
			public boolean func_75250_a() {
				return !hasBunkerPatrol() && super.func_75250_a();
			}

			@Override
			public boolean func_75253_b() {
				return !hasBunkerPatrol() && super.func_75253_b();
			}
		});
		bunkerPatrol = new FutureBunkerPatrolAI(this);
		field_70714_bg.func_75776_a(4, bunkerPatrol);
		field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.65D) {
			@Override
			public boolean func_75250_a() {
				return !hasBunkerPatrol() && super.func_75250_a();
			}

			@Override
			public boolean func_75253_b() {
				return !hasBunkerPatrol() && super.func_75253_b();
			}
		});
		field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
		field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));

		// Retaliation starts only against an attacker that canDefendAgainst accepts, and it
		// continues and accepts targets only while canEngage holds, so route and home limits
		// apply.
		field_70715_bh.func_75776_a(1, new EntityAIHurtByTarget(this, false) {
			@Override
			public boolean func_75250_a() {
				return canDefendAgainst(EntityResistance.this.func_70643_av()) && super.func_75250_a();
			}

			@Override
			public boolean func_75253_b() {
				return canEngage(EntityResistance.this.func_70638_az()) && super.func_75253_b();
			}

			@Override
			protected boolean func_75296_a(EntityLivingBase target, boolean includeInvulnerable) {
				return canEngage(target);
			}
		});
		// Seeks cyborg-faction entities, or mobs threatening a survivor or this fighter, within
		// the current combat range and with a loaded, unblocked line of sight.
		field_70715_bh.func_75776_a(2, new FutureFactionTargetAI(this) {
			@Override
			protected boolean accepts(EntityLivingBase target) {
				return (target instanceof CyborgFaction || threatensSurvivor(target))
						&& canEngage(target);
			}

			@Override
			protected double range() {
				return getCombatRange();
			}

			@Override
			protected boolean visible(EntityLivingBase target) {
				return EntityResistance.this.hasLoadedSight(target);
			}
		});

		// Slots 0 to 4 are set to 0 here, and the same loop runs again after NBT is read.
		for (int slot = 0; slot < 5; slot++) {
			func_96120_a(slot, 0.0F);
		}
	}

	/**
	 * False while bunkerPatrol is still null, which is its state for any call made before the
	 * constructor assigns it; otherwise whatever assigned() reports.
	 */
	public boolean hasBunkerPatrol() {
		return bunkerPatrol != null && bunkerPatrol.assigned();
	}

	/**
	 * Forwards the anchor chunk coordinates to the patrol task and returns its answer.
	 */
	public boolean setBunkerPatrol(int anchorChunkX, int anchorChunkZ) {
		return bunkerPatrol.assign(anchorChunkX, anchorChunkZ);
	}

	FutureBunkerPatrolAI bunkerPatrol() {
		return bunkerPatrol;
	}

	/**
	 * True only for an EntityMob whose own target is alive, in this world, and a survivor or this
	 * fighter. The self case also needs this fighter to be targeting that mob already.
	 */
	private boolean threatensSurvivor(EntityLivingBase target) {
		if (!(target instanceof EntityMob)) return false;
		EntityLivingBase victim = ((EntityMob) target).func_70638_az();
		return victim != null && victim.func_70089_S() && victim.field_70170_p == field_70170_p
				&& (victim instanceof EntitySurvivor
						|| victim == this && func_70638_az() == target);
	}

	@Override
	protected void func_70088_a() {
		super.func_70088_a();
		// Type starts as MELEE, the firing slot at 0 and the saw target at -1; slots 23 to 25 are
		// registered with zero bytes and are not read in this class.
		field_70180_af.func_75682_a(TYPE_WATCHER, Integer.valueOf(MELEE));
		field_70180_af.func_75682_a(FIRING_WATCHER, Byte.valueOf((byte) 0));
		field_70180_af.func_75682_a(SAW_TARGET_WATCHER, Integer.valueOf(-1));
		field_70180_af.func_75682_a(23, Byte.valueOf((byte) 0));
		field_70180_af.func_75682_a(24, Byte.valueOf((byte) 0));
		field_70180_af.func_75682_a(25, Byte.valueOf((byte) 0));
	}

	public int getFighterType() {
		return field_70180_af.func_75679_c(TYPE_WATCHER);
	}

	/**
	 * Every animation getter goes through here, so the CombatAnimation bound to FIRING_WATCHER is
	 * built on first use.
	 */
	private CombatAnimation animation() {
		if (combatAnimation == null) {
			combatAnimation = new CombatAnimation(this, FIRING_WATCHER);
		}
		return combatAnimation;
	}

	@Override
	public void func_145781_i(int index) {
		// Passes watcher changes on only if the animation already exists, so this path never
		// creates it.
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

	public float getMeleeAnimationProgress(float partialTicks) {
		// CombatAnimation.progress combines remaining ticks, total length and the partial tick.
		return CombatAnimation.progress(getMeleeAnimationTicks(), MELEE_ANIMATION_TICKS, partialTicks);
	}

	public int getReloadTicks() {
		return animation().reload();
	}

	/**
	 * Shotgun reloads last 70 ticks and the others 60, the same values fireAt sets as cooldown
	 * when the magazine empties.
	 */
	public int getReloadDuration() {
		return getFighterType() == SHOTGUN ? 70 : 60;
	}

	public float getReloadProgress(float partialTicks) {
		return CombatAnimation.progress(getReloadTicks(), getReloadDuration(), partialTicks);
	}

	public int getShotAnimationTicks() {
		return animation().shot();
	}

	public int getShotAnimationDuration() {
		// The shotgun recoil animation lasts 16 ticks, the others 8.
		return getFighterType() == SHOTGUN ? 16 : 8;
	}

	public float getShotProgress(float partialTicks) {
		return CombatAnimation.progress(
				getShotAnimationTicks(), getShotAnimationDuration(), partialTicks);
	}

	public void setFighterType(int type) {
		// Does nothing where field_72995_K is set. Otherwise it reapplies attributes, refills
		// health if it was full, and resets all weapon state, so the new type starts with a full
		// magazine and no running saw.
		if (field_70170_p.field_72995_K) return;
		configureType(type, true);
		shotCooldown = 0;
		ammoRemaining = capacity();
		burstRemaining = 6;
		sawCooldown = 0;
		stopSaw();
		animation().reset();
	}

	private static int validType(int type) {
		return type >= MELEE && type <= HEAVY ? type : MELEE;
	}

	private void configureType(int type, boolean refillHealthy) {
		type = validType(type);
		// Health is read and compared with func_110138_aP before any attribute changes. With
		// refillHealthy and full health it is set to the new func_110138_aP; otherwise it becomes
		// the smaller of the old health and that new value.
		float health = func_110143_aJ();
		boolean healthy = health >= func_110138_aP();
		field_70180_af.func_75692_b(TYPE_WATCHER, Integer.valueOf(type));
		// Per-type values: 72, 40 or 48 for heavy, shotgun and melee. The line setting
		// field_111265_b uses getCombatRange, which already reads the type just written to the
		// watcher.
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(
				type == HEAVY ? 72.0D : type == SHOTGUN ? 40.0D : 48.0D);
		func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(type == HEAVY ? 0.23D : type == SHOTGUN ? 0.27D : 0.31D);
		func_110148_a(SharedMonsterAttributes.field_111266_c)
				.func_111128_a(type == HEAVY ? 0.65D : 0.30D);
		func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(type == MELEE ? 9.0D : 4.0D);
		func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(getCombatRange());
		func_70606_j(refillHealthy && healthy ? func_110138_aP() : Math.min(health, func_110138_aP()));
	}

	@Override
	public boolean func_70650_aV() {
		return true;
	}

	@Override
	protected boolean func_70692_ba() {
		return false;
	}

	@Override
	protected void func_110147_ax() {
		super.func_110147_ax();
		// These defaults equal the MELEE values that configureType sets, so a fresh fighter starts
		// as a melee type.
		func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(48.0D);
		func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.31D);
		func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(24.0D);
		func_110148_a(SharedMonsterAttributes.field_111266_c).func_111128_a(0.30D);
		func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(9.0D);
	}

	@Override
	public int func_70658_aO() {
		// Never lower than 8, or 14 for heavy, whatever the superclass returns.
		return Math.max(super.func_70658_aO(), getFighterType() == HEAVY ? 14 : 8);
	}

	public double getCombatRange() {
		// Heavy engages out to 48 blocks and the others to 24; callers compare squared distance
		// against this value squared.
		return getFighterType() == HEAVY ? 48.0D : 24.0D;
	}

	protected String func_70639_aQ() { return "mob.villager.idle"; }
	protected String func_70621_aR() { return "mob.villager.hit"; }
	protected String func_70673_aS() { return "mob.villager.death"; }

	public boolean canDefendAgainst(EntityLivingBase target) {
		// A null target fails both instanceof tests and returns false, which the tasks rely on
		// when no target is set. Example: a melee fighter ignores a mob 25 blocks away because 625
		// exceeds 24 squared, 576.
		if (!(target instanceof EntityMob) && !(target instanceof CyborgFaction)
				|| target.field_70170_p != field_70170_p || !target.func_70089_S()) return false;
		if (func_70068_e(target) > getCombatRange() * getCombatRange()) return false;
		return true;
	}

	private boolean mayPursue(EntityLivingBase target) {
		// With a patrol, both this fighter and the target must lie on the route. Without one,
		// pursuit is free when func_110175_bO is false; otherwise it needs func_110173_bK and the
		// target's floored position passing func_110176_b.
		if (hasBunkerPatrol()) {
			return bunkerPatrol.withinRoute(field_70165_t, field_70163_u, field_70161_v)
					&& bunkerPatrol.withinRoute(target.field_70165_t, target.field_70163_u, target.field_70161_v);
		}
		return !func_110175_bO() || func_110173_bK() && func_110176_b(
				MathHelper.func_76128_c(target.field_70165_t), MathHelper.func_76128_c(target.field_70163_u),
				MathHelper.func_76128_c(target.field_70161_v));
	}

	private boolean canEngage(EntityLivingBase target) {
		// Melee fighters engage sentry drones only inside saw reach. Other targets qualify if they
		// can be pursued, or if they are already close: saw reach for melee, 48 blocks for heavy,
		// 12 for shotgun.
		if (!canDefendAgainst(target)) return false;
		if (getFighterType() == MELEE && target instanceof EntityCitySentryDrone) return inSawReach(target);
		return mayPursue(target) || (getFighterType() == MELEE
				? inSawReach(target)
				: func_70068_e(target) <= (getFighterType() == HEAVY ? 48.0D * 48.0D : 12.0D * 12.0D));
	}

	@Override
	public void func_70624_b(EntityLivingBase target) {
		// A non-null target that canDefendAgainst rejects is replaced by null, so it is cleared
		// rather than set.
		super.func_70624_b(target == null || canDefendAgainst(target) ? target : null);
	}

	@Override
	public boolean func_70652_k(Entity target) {
		// Strikes for the field_111264_e value only where field_72995_K is false and only at a
		// living, defendable target in saw reach with loaded sight; the swing animation starts
		// only when the damage call reports a hit.
		if (field_70170_p.field_72995_K || !func_70089_S() || !(target instanceof EntityLivingBase)
				|| !canDefendAgainst((EntityLivingBase) target)
				|| !inSawReach((EntityLivingBase) target)
				|| !hasLoadedSight((EntityLivingBase) target)) return false;
		boolean hit = target.func_70097_a(DamageSource.func_76358_a(this),
				(float) func_110148_a(SharedMonsterAttributes.field_111264_e).func_111126_e());
		if (hit) {
			animation().startMelee(MELEE_ANIMATION_TICKS);
			func_71038_i();
		}
		return hit;
	}

	private int capacity() {
		// Magazine size: 18 for heavy, 6 otherwise.
		return getFighterType() == HEAVY ? 18 : 6;
	}

	int getAmmoRemaining() {
		return ammoRemaining;
	}

	void tickWeapon() {
		// A dead fighter resets its animation and stops the saw. Example: when a heavy empties its
		// magazine, fireAt sets shotCooldown to 60, and 60 ticks later this refills it to 18.
		if (!func_70089_S()) {
			animation().reset();
			if (!field_70170_p.field_72995_K) stopSaw();
			return;
		}
		animation().tick();
		if (field_70170_p.field_72995_K) return;
		if (sawCooldown > 0) sawCooldown--;
		if (shotCooldown > 0) shotCooldown--;
		if (shotCooldown == 0 && ammoRemaining == 0) ammoRemaining = capacity();
	}

	@Override
	public void func_70636_d() {
		tickWeapon();
		// Patrol guarding and dropping an invalid target happen before super runs the tasks; an
		// invalid target is cleared together with the current path.
		if (!field_70170_p.field_72995_K && hasBunkerPatrol()) bunkerPatrol.guardLoadedPath();
		if (!field_70170_p.field_72995_K && func_70638_az() != null
				&& !canDefendAgainst(func_70638_az())) {
			func_70624_b(null);
			func_70661_as().func_75499_g();
		}
		super.func_70636_d();
		// Saw sparks are drawn only where field_72995_K is set, using the watcher values that
		// sawAt writes.
		if (field_70170_p.field_72995_K) renderSawContact();
	}

	/**
	 * Protected so that a subclass can replace the entities a shot may hit and the block trace
	 * below.
	 */
	protected List<Entity> shotCandidates(AxisAlignedBB bounds) {
		return field_70170_p.func_72839_b(this, bounds);
	}

	protected MovingObjectPosition shotBlock(Vec3 start, Vec3 end) {
		if (!field_70170_p.func_72904_c(
				MathHelper.func_76128_c(Math.min(start.field_72450_a, end.field_72450_a)) - 1,
				MathHelper.func_76128_c(Math.min(start.field_72448_b, end.field_72448_b)) - 1,
				MathHelper.func_76128_c(Math.min(start.field_72449_c, end.field_72449_c)) - 1,
				MathHelper.func_76128_c(Math.max(start.field_72450_a, end.field_72450_a)) + 1,
				MathHelper.func_76128_c(Math.max(start.field_72448_b, end.field_72448_b)) + 1,
				MathHelper.func_76128_c(Math.max(start.field_72449_c, end.field_72449_c)) + 1)) {
			// Unloaded chunks along the path count as a block hit at the
			// shot origin, so nothing is seen or shot through them.
			return new MovingObjectPosition(
					MathHelper.func_76128_c(start.field_72450_a),
					MathHelper.func_76128_c(start.field_72448_b),
					MathHelper.func_76128_c(start.field_72449_c), 0, start);
		}
		// A null result means nothing blocked the segment, which hasLoadedSight and fireAt treat
		// as clear.
		return field_70170_p.func_147447_a(start, end, false, true, false);
	}

	private boolean hasLoadedSight(EntityLivingBase target) {
		// Traces eye to eye and is true only when shotBlock returns null, so unloaded chunks on
		// the path count as blocked.
		return shotBlock(
				Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(),
						field_70161_v), Vec3.func_72443_a(target.field_70165_t, target.field_70163_u + target.func_70047_e(),
								target.field_70161_v)) == null;
	}

	boolean fireAt(EntityLivingBase target) {
		// Returns false without spending ammo when any guard fails, including a melee swing in
		// progress. A shotgun fires only to 12 blocks, though canDefendAgainst tracks targets to
		// 24.
		if (field_70170_p.field_72995_K || !func_70089_S() || getFighterType() == MELEE || shotCooldown > 0
				|| ammoRemaining <= 0 || getMeleeAnimationTicks() > 0 || !canDefendAgainst(target)) return false;
		double range = getFighterType() == SHOTGUN ? 12.0D : 48.0D;
		if (func_70068_e(target) > range * range) return false;
		Vec3 from = Vec3.func_72443_a(field_70165_t, field_70163_u + func_70047_e(), field_70161_v);
		double vx = target.field_70165_t - from.field_72450_a;
		// Aims from this fighter's eye at 65% of the target's field_70131_O, then normalises; a
		// target within 0.01 of the eye gives no direction and aborts.
		double vy = target.field_70163_u + target.field_70131_O * 0.65D - from.field_72448_b;
		double vz = target.field_70161_v - from.field_72449_c;
		double length = Math.sqrt(vx * vx + vy * vy + vz * vz);
		if (length < 0.01D) return false;
		vx /= length;
		vy /= length;
		vz /= length;
		// Traces stop a little past the target but never beyond range. Example: a heavy 20 blocks
		// from a target whose field_70130_N is 0.6 traces 20 + 0.6 + 0.25 = 20.85.
		double traceRange = Math.min(range, length + target.field_70130_N + 0.25D);
		List<Entity> candidates = shotCandidates(field_70121_D.func_72314_b(range, range, range));
		// Damage is summed per victim in the order hit, so several shotgun pellets on one entity
		// become a single damage call.
		Map<EntityLivingBase, Float> damage = new LinkedHashMap<EntityLivingBase, Float>();
		int pellets = getFighterType() == SHOTGUN ? 6 : 1;
		for (int pellet = 0; pellet < pellets; pellet++) {
			// Each pellet adds Gaussian noise to the unit direction, 0.040 per axis for shotgun
			// and 0.008 otherwise, then scales back to traceRange.
			double spread = getFighterType() == SHOTGUN ? 0.040D : 0.008D;
			double x = vx + field_70146_Z.nextGaussian() * spread;
			double y = vy + field_70146_Z.nextGaussian() * spread;
			double z = vz + field_70146_Z.nextGaussian() * spread;
			double norm = Math.sqrt(x * x + y * y + z * z);
			Vec3 end = Vec3.func_72443_a(from.field_72450_a + x * traceRange / norm,
					from.field_72448_b + y * traceRange / norm, from.field_72449_c + z * traceRange / norm);
			MovingObjectPosition wall = shotBlock(
					Vec3.func_72443_a(from.field_72450_a, from.field_72448_b, from.field_72449_c), end);
			double nearest = wall == null ? traceRange : from.func_72438_d(wall.field_72307_f);
			// A wall nearer than 0.001 means the muzzle starts in a block, which covers the
			// unloaded-chunk result; the shot is abandoned with a 5-tick cooldown and no ammo
			// spent.
			if (nearest < 0.001D) {
				shotCooldown = 5;
				return false;
			}
			EntityLivingBase victim = null;
			// Picks the nearest living, collidable candidate whose slightly grown box the pellet
			// crosses before the wall; a box already holding the muzzle counts as distance 0.
			for (Entity candidate : candidates) {
				if (candidate == this || !(candidate instanceof EntityLivingBase)
						|| !candidate.func_70089_S() || !candidate.func_70067_L()) continue;
				AxisAlignedBB box = candidate.field_70121_D.func_72314_b(0.1D, 0.1D, 0.1D);
				MovingObjectPosition hit = box.func_72327_a(from, end);
				double distance = box.func_72318_a(from) ? 0.0D
						: hit == null ? Double.POSITIVE_INFINITY : from.func_72438_d(hit.field_72307_f);
				if (distance < nearest) {
					nearest = distance;
					victim = (EntityLivingBase) candidate;
				}
			}
			if (victim != null) {
				// A non-enemy nearest in the line of fire cancels the whole shot, so pellets
				// traced earlier deal no damage either.
				if (!canDefendAgainst(victim)) {
					shotCooldown = 5;
					return false;
				}
				Float prior = damage.get(victim);
				// Shotgun pellets add 2.5 each, so six on one target make 15; other types add 5.
				damage.put(victim, (prior == null ? 0.0F : prior.floatValue())
						+ (getFighterType() == SHOTGUN ? 2.5F : 5.0F));
			}
		}
		// Damage is dealt only after every pellet has been traced.
		for (Map.Entry<EntityLivingBase, Float> hit : damage.entrySet()) {
			hit.getKey().func_70097_a(DamageSource.func_76358_a(this).func_76349_b(),
					hit.getValue().floatValue());
		}
		// Ammo is spent even when nothing was hit. Bursts of six wait 10 ticks between shots, 30
		// after the sixth and 60 when empty; the shotgun waits 32, or 70 when empty. Example: a
		// heavy's eighteenth shot sets 60.
		ammoRemaining--;
		if (getFighterType() == SHOTGUN) {
			shotCooldown = ammoRemaining == 0 ? 70 : 32;
		} else {
			burstRemaining--;
			shotCooldown = ammoRemaining == 0 ? 60 : burstRemaining == 0 ? 30 : 10;
			if (burstRemaining == 0) burstRemaining = 6;
		}
		animation().startShot(getShotAnimationDuration());
		// The reload animation has the same length as the cooldown just set, so it ends when
		// tickWeapon refills the magazine.
		if (ammoRemaining == 0) animation().setReload(getReloadDuration());
		func_85030_a(getFighterType() == SHOTGUN ? "random.explode" : "fireworks.blast",
				getFighterType() == SHOTGUN ? 0.8F : 0.45F, getFighterType() == SHOTGUN ? 1.7F : 1.5F);
		return true;
	}

	boolean inSawReach(EntityLivingBase target) {
		// Within 2.5 blocks and overlapping this fighter's box grown by 1.1 sideways and 0.25 up
		// and down.
		return func_70068_e(target) <= 2.5D * 2.5D
				&& field_70121_D.func_72314_b(1.1D, 0.25D, 1.1D).func_72326_a(target.field_70121_D);
	}

	private void stopSaw() {
		// Writes the watcher only when a value differs, and clears the firing slot only for the
		// melee type.
		if (field_70180_af.func_75679_c(SAW_TARGET_WATCHER) != -1) {
			field_70180_af.func_75692_b(SAW_TARGET_WATCHER, Integer.valueOf(-1));
		}
		if (getFighterType() == MELEE && getFiringTicks() != 0) {
			field_70180_af.func_75692_b(FIRING_WATCHER, Byte.valueOf((byte) 0));
		}
	}

	void sawAt(EntityLivingBase target) {
		// Any failed check stops the saw instead of leaving it running. While cutting, the target
		// id and firing value 6 are published every tick, but 4.5 damage lands only every 10
		// ticks.
		if (field_70170_p.field_72995_K) return;
		if (!func_70089_S() || getFighterType() != MELEE || !canDefendAgainst(target)
				|| !inSawReach(target) || !hasLoadedSight(target)) {
			stopSaw();
			return;
		}
		field_70180_af.func_75692_b(SAW_TARGET_WATCHER, Integer.valueOf(target.func_145782_y()));
		field_70180_af.func_75692_b(FIRING_WATCHER, Byte.valueOf((byte) 6));
		if (sawCooldown == 0) {
			target.func_70097_a(DamageSource.func_76358_a(this), 4.5F);
			sawCooldown = 10;
			func_85030_a("mob.irongolem.hit", 0.45F, 0.65F + field_70146_Z.nextFloat() * 0.15F);
		}
	}

	private void renderSawContact() {
		// Places two crit particles on the target's near side, at 0.45 of its field_70130_N toward
		// this fighter; the 0.01 floor avoids dividing by zero when both stand on one spot.
		if (getFighterType() != MELEE || getFiringTicks() == 0) return;
		Entity target = field_70170_p.func_73045_a(field_70180_af.func_75679_c(SAW_TARGET_WATCHER));
		if (!(target instanceof EntityLivingBase) || !target.func_70089_S()
				|| !inSawReach((EntityLivingBase) target)) return;
		double dx = field_70165_t - target.field_70165_t;
		double dz = field_70161_v - target.field_70161_v;
		double length = Math.sqrt(dx * dx + dz * dz);
		double edge = target.field_70130_N * 0.45D / Math.max(0.01D, length);
		for (int i = 0; i < 2; i++) {
			field_70170_p.func_72869_a("crit", target.field_70165_t + dx * edge,
					target.field_70163_u + target.field_70131_O * 0.55D + (field_70146_Z.nextDouble() - 0.5D) * 0.3D,
					target.field_70161_v + dz * edge, (field_70146_Z.nextDouble() - 0.5D) * 0.16D,
					field_70146_Z.nextDouble() * 0.12D, (field_70146_Z.nextDouble() - 0.5D) * 0.16D);
		}
	}

	/**
	 * Starts with a defendable target that can be pursued or is already in saw reach, and stops as
	 * soon as that no longer holds.
	 */
	private final class ChainsawAttack extends EntityAIBase {
		private int pathDelay;
		ChainsawAttack() { func_75248_a(3); }
		@Override public boolean func_75250_a() {
			EntityLivingBase target = func_70638_az();
			return getFighterType() == MELEE && canDefendAgainst(target)
					&& (mayPursue(target) || inSawReach(target));
		}
		@Override public boolean func_75253_b() { return func_75250_a(); }
		@Override public void func_75251_c() { func_70661_as().func_75499_g(); pathDelay = 0; stopSaw(); }
		@Override public void func_75246_d() {
			EntityLivingBase target = func_70638_az();
			if (!canDefendAgainst(target)) { stopSaw(); return; }
			func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
			// In reach with sight it stands still; otherwise it repaths at most every 10 ticks
			// when pursuit is allowed, and sawAt runs every tick to decide whether to cut.
			if (inSawReach(target) && hasLoadedSight(target)) func_70661_as().func_75499_g();
			else if (mayPursue(target) && --pathDelay <= 0) { pathDelay = 10; pursue(target); }
			sawAt(target);
		}
	}

	/**
	 * Ranged task; without pursuit it still runs for a visible target within 12 or 48 blocks.
	 */
	private final class GunAttack extends EntityAIBase {
		private int pathDelay;
		private int punchDelay;
		GunAttack() { func_75248_a(3); }
		@Override public boolean func_75250_a() {
			EntityLivingBase target = func_70638_az();
			return getFighterType() != MELEE && canDefendAgainst(target)
					&& (mayPursue(target) || func_70068_e(target) <= (getFighterType() == HEAVY ? 48.0D * 48.0D : 12.0D * 12.0D) && hasLoadedSight(target));
		}
		@Override public boolean func_75253_b() { return func_75250_a(); }
		@Override public void func_75251_c() { func_70661_as().func_75499_g(); pathDelay = 0; punchDelay = 0; }
		@Override public void func_75246_d() {
			EntityLivingBase target = func_70638_az();
			if (!canDefendAgainst(target)) return;
			func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
			double distance = func_70068_e(target);
			// Holds position 2 blocks inside fireAt's range when the target is visible, paths
			// closer when allowed, and otherwise stops.
			double range = getFighterType() == SHOTGUN ? 10.0D : 42.0D;
			boolean visible = hasLoadedSight(target);
			if (distance <= range * range && visible) func_70661_as().func_75499_g();
			else if (mayPursue(target) && --pathDelay <= 0) { pathDelay = 10; pursue(target); }
			else if (!mayPursue(target)) func_70661_as().func_75499_g();
			if (punchDelay > 0) punchDelay--;
			// Within 2 blocks (squared distance 4), a visible target is struck at most once per 20
			// ticks and fireAt is skipped that tick; the delay is set even when the strike fails.
			if (distance < 4.0D && punchDelay == 0 && visible) { func_70652_k(target); punchDelay = 20; }
			else if (visible) fireAt(target);
		}
	}

	private void pursue(EntityLivingBase target) {
		// With a patrol the patrol's tryPursue is used; otherwise func_70661_as is asked to move
		// toward the target at speed 1.0.
		if (hasBunkerPatrol()) bunkerPatrol.tryPursue(target, 1.0D);
		else func_70661_as().func_75497_a(target, 1.0D);
	}

	@Override
	public void func_70014_b(NBTTagCompound tag) {
		// Saves type and weapon counters, the home point with rounded radius when func_110175_bO
		// holds, and then the patrol's own keys.
		super.func_70014_b(tag);
		tag.func_74768_a("ResistanceType", getFighterType());
		tag.func_74768_a("ResistanceCooldown", shotCooldown);
		tag.func_74768_a("ResistanceAmmo", ammoRemaining);
		tag.func_74768_a("ResistanceBurst", burstRemaining);
		tag.func_74768_a("ResistanceSawCooldown", sawCooldown);
		if (func_110175_bO()) {
			ChunkCoordinates home = func_110172_bL();
			NBTTagCompound saved = new NBTTagCompound();
			saved.func_74768_a("X", home.field_71574_a);
			saved.func_74768_a("Y", home.field_71572_b);
			saved.func_74768_a("Z", home.field_71573_c);
			saved.func_74768_a("Radius", Math.round(func_110174_bM()));
			tag.func_74782_a("ResistanceHome", saved);
		}
		bunkerPatrol.writeToNBT(tag);
	}

	@Override
	public void func_70037_a(NBTTagCompound tag) {
		// Loading clamps each value to the range the code produces: cooldown 0 to 70, ammo 0 to
		// capacity, burst 1 to 6, saw cooldown 0 to 10, radius 1 to 64. Missing ammo or burst keys
		// give full values.
		super.func_70037_a(tag);
		func_110163_bv();
		// Passes false so saved health is kept, only clamped down to the type's value.
		configureType(tag.func_74762_e("ResistanceType"), false);
		shotCooldown = MathHelper.func_76125_a(tag.func_74762_e("ResistanceCooldown"), 0, 70);
		ammoRemaining = tag.func_150297_b("ResistanceAmmo", 3)
				? MathHelper.func_76125_a(tag.func_74762_e("ResistanceAmmo"), 0, capacity())
				: capacity();
		burstRemaining = tag.func_150297_b("ResistanceBurst", 3)
				? MathHelper.func_76125_a(tag.func_74762_e("ResistanceBurst"), 1, 6)
				: 6;
		sawCooldown = MathHelper.func_76125_a(tag.func_74762_e("ResistanceSawCooldown"), 0, 10);
		stopSaw();
		animation().reset();
		// An empty gun resumes its reload animation with the saved cooldown as length, so it ends
		// when tickWeapon refills.
		if (getFighterType() != MELEE && ammoRemaining == 0) animation().setReload(shotCooldown);
		for (int slot = 0; slot < 5; slot++) func_96120_a(slot, 0.0F);
		func_110177_bN();
		if (tag.func_150297_b("ResistanceHome", 10)) {
			NBTTagCompound saved = tag.func_74775_l("ResistanceHome");
			func_110171_b(saved.func_74762_e("X"), saved.func_74762_e("Y"), saved.func_74762_e("Z"),
					MathHelper.func_76125_a(saved.func_74762_e("Radius"), 1, 64));
		}
		bunkerPatrol.readFromNBT(tag);
	}

	@Override
	public String func_70005_c_() {
		// A name, when func_94056_bM holds, takes precedence over the translation key built from
		// the fighter type.
		return func_94056_bM() ? super.func_70005_c_()
				: StatCollector.func_74838_a("entity.FutureResistance.type." + getFighterType() + ".name");
	}
}
