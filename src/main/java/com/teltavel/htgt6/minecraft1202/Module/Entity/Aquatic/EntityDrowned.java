/*
 * Defines an underwater zombie variant that swaps the parent's swimming, village-wandering and
 * player/villager targeting AI for its own tasks and adds a ranged trident attack. Three inner AI
 * tasks share the entity's state: UnderwaterCombat sets waterNavigationActive and
 * searchingForLand, which hasSwimmingIntent reads to drive the synced swimming flag and the custom
 * drag movement in func_70612_e. On the server, func_70636_d publishes the swimming byte and runs
 * updateTridentAttack each tick, which counts a charge down through watcher slot 20, calls
 * throwTrident when it reaches zero, then starts a cooldown. The nautilus-shell flag lives in
 * watcher slot 21; it is rolled in func_110161_a, saved to and loaded from NBT, and cleared once
 * dropped.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Aquatic.BlockKelp;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.AxolotlWaterNavigation117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaCaveCreatureSpawns120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import java.util.ArrayList;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIMoveThroughVillage;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITasks;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;
import net.minecraft.world.biome.BiomeGenBase;

public final class EntityDrowned extends EntityZombie {

    /**
     * Equipment roll thresholds: a roll below 0.0625 gives the trident (6.25%), while the band
     * from 0.0625 up to 0.10 in func_82164_bB gives the other item (3.75%).
     */
    public static final float TRIDENT_EQUIPMENT_CHANCE = 0.0625F;
    /**
     * Stored into the drop chance of equipment slot 0 in the constructor.
     */
    public static final float TRIDENT_DROP_CHANCE = 0.085F;
    /**
     * One-in-N rolls used by func_70601_bi: 1 in 40 outside the listed biomes, 1 in 15 inside
     * them.
     */
    public static final int OCEAN_SPAWN_ROLL = 40;
    public static final int RIVER_SPAWN_ROLL = 15;
    /**
     * Depth required below sea level on the rarer branch; with sea level 63, y must be below 58.
     */
    public static final int MINIMUM_DEPTH_BELOW_SEA = 5;
    /**
     * Ticks between the start of a charge and the throw, and the largest value written to watcher
     * slot 20.
     */
    public static final int TRIDENT_CHARGE_TICKS = 10;

    /**
     * Data watcher slot ids; each must differ from any slot the parent classes register.
     */
    private static final int TRIDENT_CHARGE_DATA = 20;
    private static final int NAUTILUS_SHELL_DATA = 21;
    private static final int SWIMMING_DATA = 22;

    /**
     * swimAmount eases between 0 and 1 by 0.1 per tick, and previousSwimAmount keeps last tick's
     * value so getSwimAmount can blend the two.
     */
    private float swimAmount;
    private float previousSwimAmount;
    /**
     * Ticks left before a new charge may start; set to 40 after each throw.
     */
    private int tridentCooldown;
    /**
     * Ticks left in the current charge; a nonzero value means a throw is pending.
     */
    private int tridentCharge;
    /**
     * Set by UnderwaterCombat while it steers toward a shore point, which makes hasSwimmingIntent
     * true whatever the target is.
     */
    private boolean searchingForLand;
    /**
     * True while UnderwaterCombat runs, so func_70612_e keeps water movement on exit-window ticks
     * where func_70090_H is already false.
     */
    private boolean waterNavigationActive;

    public EntityDrowned(World world) {
        super(world);
        func_70105_a(0.6F, 1.8F);

        // Drop the zombie's surface swimming, village wandering and default targeting AI
        for (Object object : new ArrayList<EntityAITasks.EntityAITaskEntry>(this.field_70714_bg.field_75782_a)) {
            EntityAITasks.EntityAITaskEntry entry = (EntityAITasks.EntityAITaskEntry) object;
            if (entry.field_75733_a instanceof EntityAISwimming
                    || entry.field_75733_a instanceof EntityAIMoveThroughVillage) {
                this.field_70714_bg.func_85156_a(entry.field_75733_a);
            }
        }
        // Walks a copy of the target task list so func_85156_a can remove entries mid-loop without
        // a ConcurrentModificationException.
        for (Object object : new ArrayList<EntityAITasks.EntityAITaskEntry>(this.field_70715_bh.field_75782_a)) {
            EntityAITasks.EntityAITaskEntry entry = (EntityAITasks.EntityAITaskEntry) object;
            if (entry.field_75733_a instanceof EntityAINearestAttackableTarget) {
                this.field_70715_bh.func_85156_a(entry.field_75733_a);
            }
        }
        // Both replacement targeters share priority 2.
        this.field_70715_bh.func_75776_a(2, new DrownedTargetAI(this, EntityPlayer.class));
        this.field_70715_bh.func_75776_a(2, new DrownedTargetAI(this, EntityVillager.class));
        this.func_70661_as().func_75495_e(false);
        this.func_70661_as().func_75498_b(false);
        this.func_70661_as().func_75491_a(false);
        // UnderwaterCombat at priority 0 outranks the two priority-1 tasks, and all three use
        // mutex bits 3, so only one of them can run at a time.
        this.field_70714_bg.func_75776_a(0, new UnderwaterCombat());
        this.field_70714_bg.func_75776_a(1, new SeekWater());
        this.field_70714_bg.func_75776_a(1, new RangedCombat());
        this.field_70728_aV = 5;
        // Slot 0 is the slot func_82164_bB fills, so this chance applies to whichever item was
        // equipped there.
        this.field_82174_bp[0] = TRIDENT_DROP_CHANCE;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers the three byte slots declared above, each starting at 0.
        this.field_70180_af.func_75682_a(SWIMMING_DATA, Byte.valueOf((byte) 0));
        this.field_70180_af.func_75682_a(TRIDENT_CHARGE_DATA, Byte.valueOf((byte) 0));
        this.field_70180_af.func_75682_a(NAUTILUS_SHELL_DATA, Byte.valueOf((byte) 0));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.23D);
        this.func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(3.0D);
    }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        data = super.func_110161_a(data);
        // Rolled on the server only; the 3% result reaches clients through slot 21.
        if (!this.field_70170_p.field_72995_K) {
            this.setCarriesNautilusShell(this.field_70146_Z.nextFloat() < 0.03F);
        }
        return data;
    }

    @Override
    protected void func_82164_bB() {
        // A single roll picks at most one item: below 0.0625 the trident, 0.0625 up to 0.10 the
        // other item, otherwise nothing; for example 0.08 gives the second item.
        float roll = this.field_70146_Z.nextFloat();
        if (roll < TRIDENT_EQUIPMENT_CHANCE) {
            this.func_70062_b(0, new ItemStack(OceanContent.trident));
        } else if (roll < 0.10F) {
            this.func_70062_b(0, new ItemStack(Items.field_151112_aM));
        }
    }

    @Override
    public void func_82229_g(boolean villager) {
        // Always forwards false, whatever the caller passes.
        super.func_82229_g(false);
    }

    @Override
    public void func_146070_a(boolean breakDoors) {
        // Always forwards false, whatever the caller passes.
        super.func_146070_a(false);
    }

    @Override
    public void func_70636_d() {
        // Snapshot taken before any update so getSwimAmount can interpolate between ticks.
        this.previousSwimAmount = this.swimAmount;
        // On the server, while func_72935_r holds, a target for which func_70090_H is false is
        // dropped and the path cleared before the parent update runs.
        if (!this.field_70170_p.field_72995_K && this.field_70170_p.func_72935_r()) {
            if (this.func_70638_az() != null && !this.func_70638_az().func_70090_H()) {
                this.func_70624_b(null);
                this.func_70661_as().func_75499_g();
            }
        }
        super.func_70636_d();
        if (this.func_70090_H()) {
            // Keeps the air value at 300 every tick that func_70090_H holds.
            this.func_70050_g(300);
        }
        if (!this.field_70170_p.field_72995_K) {
            // The synced flag needs both water (or an active UnderwaterCombat) and a reason to
            // swim from hasSwimmingIntent.
            boolean swimming = (this.func_70090_H() || this.waterNavigationActive) && this.hasSwimmingIntent();
            this.field_70180_af.func_75692_b(SWIMMING_DATA, Byte.valueOf(swimming ? (byte) 1 : (byte) 0));
            this.updateTridentAttack();
        }
        // Runs on both sides; for example from 0.3, four swimming ticks reach 0.7 and the value
        // clamps at 1.0 after seven.
        float target = this.isSwimmingUnderwater() ? 0.1F : -0.1F;
        this.swimAmount = Math.max(0.0F, Math.min(1.0F, this.swimAmount + target));
    }

    @Override
    public void func_70612_e(float strafe, float forward) {
        // The client does no local movement for this entity while it is in water or flagged as
        // swimming.
        if (this.field_70170_p.field_72995_K && (this.func_70090_H() || this.isSwimmingUnderwater())) {
            return;
        }
        // On land and outside UnderwaterCombat, the parent's normal movement applies.
        if (!this.func_70090_H() && !this.waterNavigationActive) {
            super.func_70612_e(strafe, forward);
            return;
        }
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        // Without swimming intent the mob sinks by 0.01 per tick.
        if (!this.hasSwimmingIntent()) {
            this.field_70181_x -= 0.01D;
        }

        // strafe and forward are ignored here: the mob moves by its current motion, then 0.9 drag
        // per axis decays it, so 0.5 becomes 0.45, then 0.405.
        this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
        this.field_70159_w *= 0.9D;
        this.field_70181_x *= 0.9D;
        this.field_70179_y *= 0.9D;
    }

    private boolean hasSwimmingIntent() {
        EntityLivingBase target = this.func_70638_az();
        // && binds tighter than ||, so searchingForLand alone suffices; otherwise the target must
        // be alive and either func_72935_r false or the target itself in water.
        return this.searchingForLand
                || target != null && target.func_70089_S()
                && (!this.field_70170_p.func_72935_r() || target.func_70090_H());
    }

    public boolean isSwimmingUnderwater() {
        // Reads the server-written slot 22, so it gives the same answer on both sides.
        return this.field_70180_af.func_75683_a(SWIMMING_DATA) != 0;
    }

    public float getSwimAmount(float partial) {
        // Linear blend by partial tick; partial 0.5 between 0.2 and 0.4 gives 0.3.
        return this.previousSwimAmount + (this.swimAmount - this.previousSwimAmount) * partial;
    }

    @Override
    public void func_70637_d(boolean jump) {
        // Jump requests are suppressed while func_70090_H holds.
        super.func_70637_d(jump && !this.func_70090_H());
    }

    @Override
    public boolean func_70648_aU() {
        return true;
    }

    @Override
    public boolean func_96092_aw() {
        // Returns the inverse of the synced swimming flag.
        return !this.isSwimmingUnderwater();
    }

    /**
     * Land task: while out of water, on the ground and with func_72935_r true, paths toward the
     * point from DrownedHabitat.findWater for at most 160 ticks.
     */
    private final class SeekWater extends EntityAIBase {
        private int nextSearchTick;
        private int remaining;
        private PathEntity path;

        SeekWater() {
            this.func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            // Failing any of these returns early without touching the 100-tick throttle.
            if (EntityDrowned.this.func_70090_H()
                    || !EntityDrowned.this.field_70122_E
                    || !EntityDrowned.this.field_70170_p.func_72935_r()
                    || EntityDrowned.this.field_70173_aa < this.nextSearchTick) {
                return false;
            }
            // The throttle is set before the search, so a failed search still waits 100 ticks
            // before the next try.
            this.nextSearchTick = EntityDrowned.this.field_70173_aa + 100;
            Vec3 target = DrownedHabitat.findWater(EntityDrowned.this);
            if (target == null) {
                return false;
            }
            // Radius is the navigator search range plus 8, rounded up; a range of 16 gives 24, so
            // a 48-block box must be loaded, with its y clamped to the world height.
            int radius = MathHelper.func_76123_f(EntityDrowned.this.func_70661_as().func_111269_d() + 8.0F);
            int centerX = MathHelper.func_76128_c(EntityDrowned.this.field_70165_t);
            int centerY = MathHelper.func_76128_c(EntityDrowned.this.field_70163_u);
            int centerZ = MathHelper.func_76128_c(EntityDrowned.this.field_70161_v);
            // Only path when the whole search area is loaded
            if (!EntityDrowned.this.field_70170_p.func_72904_c(
                    centerX - radius, Math.max(0, centerY - radius), centerZ - radius,
                    centerX + radius, Math.min(EntityDrowned.this.field_70170_p.func_72940_L() - 1, centerY + radius),
                    centerZ + radius)) {
                return false;
            }
            this.path = EntityDrowned.this.func_70661_as()
                    .func_75488_a(target.field_72450_a, target.field_72448_b, target.field_72449_c);
            // Starts only if a path was found; func_75249_e then hands that path to the navigator.
            return this.path != null;
        }

        @Override
        public boolean func_75253_b() {
            // Stops on entering water, when func_72935_r turns false, when the 160-tick budget
            // runs out, or once func_75500_f reports no path.
            return !EntityDrowned.this.func_70090_H()
                    && EntityDrowned.this.field_70170_p.func_72935_r()
                    && this.remaining > 0
                    && !EntityDrowned.this.func_70661_as().func_75500_f();
        }

        @Override
        public void func_75249_e() {
            this.remaining = 160;
            EntityDrowned.this.func_70661_as().func_75484_a(this.path, 1.0D);
        }

        @Override
        public void func_75246_d() {
            this.remaining--;
        }

        @Override
        public void func_75251_c() {
            // Drops the path and clears navigation so the stale route no longer drives the mob.
            this.path = null;
            EntityDrowned.this.func_70661_as().func_75499_g();
        }
    }

    /**
     * Land task that, while a trident is held and canThrowAt holds, keeps the mob still and facing
     * its target; the throw itself happens in updateTridentAttack.
     */
    private final class RangedCombat extends EntityAIBase {
        RangedCombat() {
            this.func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            return !EntityDrowned.this.func_70090_H()
                    && EntityDrowned.this.func_70694_bm() != null
                    && EntityDrowned.this.func_70694_bm().func_77973_b() == OceanContent.trident
                    && EntityDrowned.this.canThrowAt(EntityDrowned.this.func_70638_az());
        }

        @Override
        public void func_75246_d() {
            // Clears the path, pins the move target to the current position at speed 0 and zeros
            // strafe and forward input, so the mob stands still each tick.
            EntityDrowned.this.func_70661_as().func_75499_g();
            EntityDrowned.this.func_70605_aq().func_75642_a(
                    EntityDrowned.this.field_70165_t, EntityDrowned.this.field_70163_u,
                    EntityDrowned.this.field_70161_v, 0.0D);
            EntityDrowned.this.field_70702_br = 0.0F;
            EntityDrowned.this.field_70701_bs = 0.0F;
            EntityDrowned.this.func_70671_ap().func_75651_a(
                    EntityDrowned.this.func_70638_az(), 30.0F, 30.0F);
        }
    }

    /**
     * Water task steered by AxolotlWaterNavigation117: it chases a live target and strikes in
     * melee, or, with no target and func_72935_r false, swims toward a shore point. exitTicks
     * keeps it running up to 20 ticks after leaving water while not on the ground.
     */
    private final class UnderwaterCombat extends EntityAIBase {
        private final AxolotlWaterNavigation117 route = new AxolotlWaterNavigation117(EntityDrowned.this, true, true);
        private int meleeCooldown;
        private int shoreSearchCooldown;
        private int shoreTicks;
        private int stuckTicks;
        private int exitTicks;
        private Vec3 shore;

        UnderwaterCombat() {
            this.func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            return EntityDrowned.this.func_70090_H();
        }

        @Override
        public boolean func_75253_b() {
            // Continues out of water only while exitTicks remains and field_70122_E is false.
            return EntityDrowned.this.func_70090_H()
                    || this.exitTicks > 0 && !EntityDrowned.this.field_70122_E;
        }

        @Override
        public void func_75249_e() {
            // The flag is read by func_70612_e and func_70636_d; func_75251_c resets it together
            // with searchingForLand.
            EntityDrowned.this.waterNavigationActive = true;
            EntityDrowned.this.func_70661_as().func_75499_g();
            EntityDrowned.this.func_70637_d(false);
        }

        @Override
        public void func_75251_c() {
            this.route.clear();
            this.shore = null;
            this.exitTicks = 0;
            EntityDrowned.this.waterNavigationActive = false;
            EntityDrowned.this.searchingForLand = false;
            EntityDrowned.this.func_70637_d(false);
        }

        @Override
        public void func_75246_d() {
            // The navigator and move helper are neutralised every tick so only the route drives
            // motion.
            EntityDrowned.this.func_70661_as().func_75499_g();
            EntityDrowned.this.func_70605_aq().func_75642_a(
                    EntityDrowned.this.field_70165_t, EntityDrowned.this.field_70163_u,
                    EntityDrowned.this.field_70161_v, 0.0D);
            EntityDrowned.this.func_70637_d(false);
            EntityDrowned.this.field_70702_br = 0.0F;
            EntityDrowned.this.field_70701_bs = 0.0F;
            if (this.meleeCooldown > 0) this.meleeCooldown--;
            EntityDrowned.this.searchingForLand = false;
            if (this.shoreSearchCooldown > 0) this.shoreSearchCooldown--;
            // exitTicks counts down only out of water; in water it is refreshed below.
            if (!EntityDrowned.this.func_70090_H() && this.exitTicks > 0) this.exitTicks--;

            EntityLivingBase target = EntityDrowned.this.func_70638_az();
            if (target != null && target.func_70089_S()) {
                this.shore = null;
                if (EntityDrowned.this.func_70090_H()) {
                    // A 20-tick exit window is granted only when the target is out of water; a
                    // target in water zeroes it.
                    this.exitTicks = target.func_70090_H() ? 0 : 20;
                }
                // While func_72935_r holds and the target is out of water, the target is dropped
                // and the chase stops, matching the check in func_70636_d.
                if (EntityDrowned.this.field_70170_p.func_72935_r() && !target.func_70090_H()) {
                    EntityDrowned.this.func_70624_b(null);
                    this.route.clear();
                    return;
                }
                EntityDrowned.this.func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
                // Motion is damped by 0.8 per tick, e.g. 0.5 to 0.4 to 0.32, so the mob settles
                // while updateTridentAttack charges.
                if (EntityDrowned.this.canThrowAt(target)
                        && EntityDrowned.this.func_70694_bm() != null
                        && EntityDrowned.this.func_70694_bm().func_77973_b() == OceanContent.trident) {
                    // Hold position while the trident throw is handled elsewhere
                    this.route.clear();
                    EntityDrowned.this.field_70159_w *= 0.80D;
                    EntityDrowned.this.field_70181_x *= 0.80D;
                    EntityDrowned.this.field_70179_y *= 0.80D;
                    return;
                }
                this.route.tick(target);
                // Melee needs the cooldown at zero, squared distance under 2.25 (1.5 blocks) and
                // line of sight; a hit resets the cooldown to 20 ticks.
                if (this.meleeCooldown == 0
                        && EntityDrowned.this.func_70068_e(target) < 2.25D
                        && EntityDrowned.this.func_70635_at().func_75522_a(target)) {
                    EntityDrowned.this.func_70652_k(target);
                    this.meleeCooldown = 20;
                }
                return;
            }
            // Without a target, a shore is searched for only when func_72935_r is false, and at
            // most once per 100 ticks.
            if (EntityDrowned.this.field_70170_p.func_72935_r()) {
                this.shore = null;
            } else if (this.shore == null && this.shoreSearchCooldown == 0) {
                this.shore = DrownedHabitat.findShore(EntityDrowned.this);
                this.shoreSearchCooldown = 100;
                this.stuckTicks = 0;
                this.shoreTicks = 0;
            }
            // Gives up when no shore was found or after 180 ticks on one shore point; because ||
            // short-circuits, shoreTicks only increments while shore is set.
            if (this.shore == null || ++this.shoreTicks > 180) {
                this.shore = null;
                EntityDrowned.this.searchingForLand = false;
                this.exitTicks = 0;
                this.route.clear();
                return;
            }
            EntityDrowned.this.searchingForLand = true;
            if (EntityDrowned.this.func_70090_H()) {
                this.exitTicks = 20;
            }
            this.route.tick(this.shore);
            // Squared speed above 1.0E-6 (about 0.001 per tick) counts as moving; 40 still ticks
            // in a row abandon the shore.
            if (EntityDrowned.this.field_70159_w * EntityDrowned.this.field_70159_w
                    + EntityDrowned.this.field_70181_x * EntityDrowned.this.field_70181_x
                    + EntityDrowned.this.field_70179_y * EntityDrowned.this.field_70179_y > 1.0E-6D) {
                this.stuckTicks = 0;
            } else {
                this.stuckTicks++;
            }
            // Arrival means within 0.4 blocks (0.16 squared).
            if (EntityDrowned.this.func_70092_e(this.shore.field_72450_a, this.shore.field_72448_b,
                    this.shore.field_72449_c) <= 0.16D
                    || this.stuckTicks >= 40) {
                this.shore = null;
                EntityDrowned.this.searchingForLand = false;
                this.exitTicks = 0;
                this.route.clear();
            }
        }
    }

    /**
     * Server-side per-tick state machine: a running charge counts down and throws at zero,
     * aborting if the throw stops being valid; otherwise the cooldown counts down, and only after
     * that may a new 10-tick charge start. A charge set on tick 0 throws on tick 10, and the next
     * charge cannot start before tick 51.
     */
    private void updateTridentAttack() {
        EntityLivingBase target = this.func_70638_az();
        boolean valid = target != null
                && this.func_70694_bm() != null
                && this.func_70694_bm().func_77973_b() == OceanContent.trident
                && this.canThrowAt(target);
        if (this.tridentCharge > 0) {
            if (!valid) {
                this.tridentCharge = 0;
                // Slot 20 mirrors the charge so isChargingTrident answers on both sides.
                this.field_70180_af.func_75692_b(TRIDENT_CHARGE_DATA, Byte.valueOf((byte) 0));
                return;
            }
            this.tridentCharge--;
            this.field_70180_af.func_75692_b(TRIDENT_CHARGE_DATA, Byte.valueOf((byte) this.tridentCharge));
            if (this.tridentCharge == 0) {
                this.throwTrident(target);
            }
            return;
        }
        if (this.tridentCooldown > 0) {
            this.tridentCooldown--;
            return;
        }
        if (valid) {
            this.tridentCharge = TRIDENT_CHARGE_TICKS;
            this.field_70180_af.func_75692_b(TRIDENT_CHARGE_DATA, Byte.valueOf((byte) this.tridentCharge));
        }
    }

    private boolean canThrowAt(EntityLivingBase target) {
        // Rejects a dead or null target, and a target out of water while func_72935_r holds;
        // otherwise needs eye-to-eye squared distance of at most 100 (10 blocks) and line of
        // sight.
        if (target == null || !target.func_70089_S()
                || this.field_70170_p.func_72935_r() && !target.func_70090_H()) {
            return false;
        }
        double dx = target.field_70165_t - this.field_70165_t;
        double dy = (target.field_70163_u + target.func_70047_e()) - (this.field_70163_u + this.func_70047_e());
        double dz = target.field_70161_v - this.field_70161_v;
        double distanceSq = dx * dx + dy * dy + dz * dz;
        return distanceSq <= 100.0D && this.func_70635_at().func_75522_a(target);
    }

    private void throwTrident(EntityLivingBase target) {
        if (target == null) {
            return;
        }

        // The aim point is a third of the target's height above its bounding-box bottom, measured
        // from the trident's own spawn height; horizontal distance times 0.2 is added upward to
        // arc the throw, so 10 blocks away adds 2.
        double dx = target.field_70165_t - this.field_70165_t;
        double dz = target.field_70161_v - this.field_70161_v;
        EntityThrownTrident trident = new EntityThrownTrident(this.field_70170_p, this, 0, false);
        double dy = target.field_70121_D.field_72338_b + target.field_70131_O / 3.0D - trident.field_70163_u;
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        // Inaccuracy is 14 minus 4 times the value from func_151525_a, so a value of 2 gives 6 and
        // larger values aim tighter.
        trident.func_70186_c(dx, dy + horizontal * 0.20D, dz, 1.6F,
                14 - 4 * this.field_70170_p.field_73013_u.func_151525_a());
        this.field_70170_p.func_72838_d(trident);
        this.field_70170_p.func_72956_a(this, "htgt6:entity.drowned.shoot", 1.0F,
                1.0F / (this.field_70146_Z.nextFloat() * 0.4F + 0.8F));
        // The cooldown starts only after a throw actually happens.
        this.tridentCooldown = 40;
    }

    public boolean isChargingTrident() {
        return this.field_70180_af.func_75683_a(TRIDENT_CHARGE_DATA) > 0;
    }

    @Override
    public boolean func_70601_bi() {
        int x = MathHelper.func_76128_c(this.field_70165_t);
        // Samples the block at the bounding box's lower y.
        int y = MathHelper.func_76128_c(this.field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        BiomeGenBase biome = FuturaCaveCreatureSpawns120.biomeAt(this.field_70170_p, x, y, z);
        // Two vanilla biomes, and any biome whose field_76756_M is 5010, use the frequent branch.
        boolean frequent = biome == BiomeGenBase.field_76781_i
                || biome == BiomeGenBase.field_76777_m
                || biome.field_76756_M == 5010;
        // Sea level is 127 in Futura worlds and 63 otherwise, so the deep branch needs y below 122
        // or 58.
        int seaLevel = FuturaWorldType120.isFutura(this.field_70170_p) ? 127 : 63;
        // && short-circuits, so the random roll is drawn only after the difficulty and block
        // checks pass; frequent spots need a 1-in-15 roll with no depth limit, others need both
        // depth and a 1-in-40 roll.
        return this.field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL
                && BlockKelp.isWater(this.field_70170_p.func_147439_a(x, y, z))
                && (frequent
                    ? this.field_70146_Z.nextInt(RIVER_SPAWN_ROLL) == 0
                    : y < seaLevel - MINIMUM_DEPTH_BELOW_SEA && this.field_70146_Z.nextInt(OCEAN_SPAWN_ROLL) == 0)
                && this.func_70814_o()
                && this.field_70170_p.func_72855_b(this.field_70121_D)
                && this.field_70170_p.func_72945_a(this, this.field_70121_D).isEmpty();
    }

    @Override
    protected String func_70639_aQ() {
        return this.func_70090_H() ? "htgt6:entity.drowned.ambient_water" : "htgt6:entity.drowned.ambient";
    }

    @Override
    protected String func_70621_aR() {
        return this.func_70090_H() ? "htgt6:entity.drowned.hurt_water" : "htgt6:entity.drowned.hurt";
    }

    @Override
    protected String func_70673_aS() {
        return this.func_70090_H() ? "htgt6:entity.drowned.death_water" : "htgt6:entity.drowned.death";
    }

    @Override
    protected void func_70628_a(boolean hit, int looting) {
        // Drops are computed on the server only.
        if (this.field_70170_p.field_72995_K) return;
        // Gives 0 to 2 of a vanilla item plus round(random × looting); looting 3 with a 0.6 draw
        // adds 2, since 1.8 rounds to 2.
        int flesh = this.field_70146_Z.nextInt(3);
        if (looting > 0) {
            flesh += Math.round(this.field_70146_Z.nextFloat() * looting);
        }
        if (flesh > 0) {
            this.func_70099_a(new ItemStack(Items.field_151078_bh, flesh), 0.0F);
        }
        // Only when hit is true, with chance 0.11 plus 0.02 per looting level; looting 2 gives
        // 0.15.
        if (hit && this.field_70146_Z.nextFloat() < 0.11F + Math.max(0, looting) * 0.02F) {
            this.func_70099_a(new ItemStack(Backport120Content.copperIngot), 0.0F);
        }
    }

    /**
     * Empty override, so no parent behaviour runs here.
     */
    @Override
    protected void func_70600_l(int bonus) {
    }

    public boolean carriesNautilusShell() {
        return this.field_70180_af.func_75683_a(NAUTILUS_SHELL_DATA) != 0;
    }

    public void setCarriesNautilusShell(boolean value) {
        this.field_70180_af.func_75692_b(NAUTILUS_SHELL_DATA, Byte.valueOf(value ? (byte) 1 : (byte) 0));
    }

    @Override
    protected void func_82160_b(boolean hit, int looting) {
        // The shell drops once and the flag is cleared, so a repeat call drops nothing.
        super.func_82160_b(hit, looting);
        if (!this.field_70170_p.field_72995_K && this.carriesNautilusShell()) {
            this.func_70099_a(new ItemStack(OceanContent.nautilusShell), 0.0F);
            this.setCarriesNautilusShell(false);
        }
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Saves the shell flag under its own key; a missing key reads back as false, so older
        // saves load without a shell.
        tag.func_74757_a("HTGT6NautilusShell", this.carriesNautilusShell());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        this.setCarriesNautilusShell(tag.func_74767_n("HTGT6NautilusShell"));
    }
}
