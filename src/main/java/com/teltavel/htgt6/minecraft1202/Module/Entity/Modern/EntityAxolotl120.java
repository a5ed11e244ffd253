/*
 * An aquatic breedable animal that keeps its variant and play-dead flag in two watched byte slots,
 * can be scooped into a bucket item and restored from one, hunts prey and always-hostile mobs
 * underwater, and may play dead after being hurt. Each living update clears socialNavigating, runs
 * the superclass update, then advances the dry and play-dead timers, then hunting, then idle
 * swimming and drag, so a true socialNavigating seen later in that tick was set since the reset.
 * Hunting state is shared by tickHunting, validHuntTarget and clearHunt, with waterNavigation
 * steering toward the target. Timers and hunting run only when field_70170_p.field_72995_K is
 * false.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityDrowned;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulGuardian;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnCategories118;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class EntityAxolotl120 extends EntityAnimal {
    // Data watcher slots
    private static final int VARIANT = 20;
    /**
     * Both slots are registered as bytes in func_70088_a, and the variant is read back masked with
     * 255 so it is never negative.
     */
    private static final int PLAYING_DEAD = 21;

    /**
     * Counts ticks out of water; capped at 6019 on load so a reloaded entity is at most one tick
     * from its next damage.
     */
    private int dryTicks;
    /**
     * Play-dead countdown, started at 200 and cut to 0 as soon as the entity leaves water.
     */
    private int playDeadTicks;
    /**
     * Ticks until the idle heading is re-rolled, set to 30 to 99.
     */
    private int swimChange;
    /**
     * Set only by readFromBucket and saved with the entity; it blocks despawning and removes the
     * entity from spawn-cap counts.
     */
    private boolean fromBucket;
    boolean socialNavigating;
    private EntityLivingBase huntTarget;
    /**
     * Set to 2400 when a prey target dies; while positive, prey is rejected but always-hostile
     * targets are still valid.
     */
    private int huntingCooldown;
    /**
     * Set to 20 only after an attack that lands.
     */
    private int attackCooldown;
    /**
     * Target scans run when this counts down to zero, then it is reset to 20.
     */
    private int targetScanDelay;
    private final AxolotlWaterNavigation117 waterNavigation = new AxolotlWaterNavigation117(this);

    public EntityAxolotl120(World world) {
        super(world);
        func_70105_a(0.75F, 0.42F);
        func_70661_as().func_75491_a(false);
        func_70661_as().func_75495_e(true);
        field_70714_bg.func_75776_a(1, new AxolotlSocialAI117.Mate(this));
        field_70714_bg.func_75776_a(2, new AxolotlSocialAI117.Tempt(this));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(VARIANT, (byte) 0);
        field_70180_af.func_75682_a(PLAYING_DEAD, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(14.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.25D);
    }

    public int getVariant() {
        return field_70180_af.func_75683_a(VARIANT) & 255;
    }

    public void setVariant(int variant) {
        // Out-of-range input is clamped, so a stored 9 becomes 4 and -1 becomes 0.
        field_70180_af.func_75692_b(VARIANT, (byte) MathHelper.func_76125_a(variant, 0, 4));
    }

    public boolean isPlayingDead() {
        return field_70180_af.func_75683_a(PLAYING_DEAD) != 0;
    }

    private void setPlayingDead(boolean playingDead) {
        field_70180_af.func_75692_b(PLAYING_DEAD, (byte) (playingDead ? 1 : 0));
    }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        data = super.func_110161_a(data);
        // Natural setup picks 0 to 3, so variant 4 never comes from this path.
        setVariant(field_70146_Z.nextInt(4));
        return data;
    }

    @Override
    protected boolean func_70650_aV() {
        return true;
    }

    @Override
    public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) {
        // When counting for spawn caps, axolotls released from a bucket are left out even if the
        // category matches.
        return type == SpawnCategories118.category(getClass()) && (!forSpawnCount || !fromBucket);
    }

    // Bucketed or named axolotls never despawn
    @Override
    protected boolean func_70692_ba() {
        return !fromBucket && !func_94056_bM();
    }

    @Override
    public boolean func_70072_I() {
        // The water check uses the bounding box shrunk by 0.001 on each side; while in water the
        // fall distance is zeroed and func_70066_B runs.
        field_70171_ac = field_70170_p.func_72918_a(field_70121_D.func_72331_e(0.001D, 0.001D, 0.001D), Material.field_151586_h, this);
        if (field_70171_ac) {
            field_70143_R = 0.0F;
            func_70066_B();
        }
        return field_70171_ac;
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        // Only a non-empty stack of OceanContent.fishBucket with damage value 3 counts as food.
        return stack != null && stack.field_77994_a > 0 && stack.func_77973_b() == OceanContent.fishBucket && stack.func_77960_j() == 3;
    }

    public EntityAxolotl120 createChild(EntityAgeable ageable) {
        EntityAxolotl120 axolotl = new EntityAxolotl120(field_70170_p);
        // Rare variant with a 1 in 1200 chance, otherwise inherited from either parent
        axolotl.setVariant(field_70146_Z.nextInt(1200) == 0 ? 4 : (field_70146_Z.nextBoolean() ? getVariant() : ((EntityAxolotl120) ageable).getVariant()));
        return axolotl;
    }

    @Override
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        if (!func_70089_S() || held == null || held.field_77994_a <= 0) {
            return false;
        }
        boolean bucket = held.func_77973_b() == Items.field_151131_as;
        // Food is taken by babies, or by adults whose age is exactly 0 and for which func_70880_s
        // is false; other cases fall through to the superclass.
        boolean food = func_70877_b(held) && (func_70631_g_() || func_70874_b() == 0 && !func_70880_s());
        if (!bucket && !food) {
            return super.func_70085_c(player);
        }
        // The client reports success without touching the inventory; the server does the exchange.
        if (field_70170_p.field_72995_K) {
            return true;
        }

        // Catching yields an axolotl bucket carrying the entity's data; feeding hands back
        // Items.field_151131_as, the same item catching consumes.
        ItemStack result = bucket ? new ItemStack(Backport120Content.axolotlBucket) : new ItemStack(Items.field_151131_as);
        if (bucket) {
            writeToBucket(result);
        }
        // A survival player holding a single item gets the result swapped into the same slot;
        // otherwise the result is added to the inventory and one held item is used up outside
        // creative mode.
        if (!player.field_71075_bZ.field_75098_d && held.field_77994_a == 1) {
            player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, result);
        } else if (!bucket && player.field_71075_bZ.field_75098_d || player.field_71071_by.func_70447_i() >= 0 && player.field_71071_by.func_70441_a(result)) {
            if (!player.field_71075_bZ.field_75098_d) {
                held.field_77994_a--;
            }
        } else {
            return false;
        }
        player.field_71071_by.func_70296_d();

        if (bucket) {
            BackportAchievements120.complete(player, "axolotl_in_a_bucket");
            func_85030_a("htgt6:item.bucket.fill_axolotl", 1.0F, 1.0F);
            // The entity is removed only after its data was written into the result stack.
            func_70106_y();
        } else if (func_70631_g_()) {
            // Feeding a baby speeds up its growth by a tenth of the remaining time
            func_70873_a(Math.min(0, func_70874_b() + Math.max(1, -func_70874_b() / 10)));
        } else {
            func_146082_f(player);
        }
        return true;
    }

    /**
     * Stores hunting cooldown, variant, age, health and any custom name under BucketEntityTag,
     * keeping other keys already on the stack.
     */
    public void writeToBucket(ItemStack stack) {
        NBTTagCompound root = new NBTTagCompound();
        NBTTagCompound data = new NBTTagCompound();
        data.func_74768_a("HuntingCooldown", huntingCooldown);
        data.func_74768_a("Variant", getVariant());
        data.func_74768_a("Age", func_70874_b());
        data.func_74776_a("Health", func_110143_aJ());
        if (func_94056_bM()) {
            data.func_74778_a("CustomName", func_94057_bL());
            stack.func_151001_c(func_94057_bL());
        }
        if (stack.func_77942_o()) {
            // The existing tag is copied before BucketEntityTag is added, so the stack's old
            // compound is not modified in place.
            root = (NBTTagCompound) stack.func_77978_p().func_74737_b();
        }
        root.func_74782_a("BucketEntityTag", data);
        stack.func_77982_d(root);
    }

    /**
     * Expects a fresh entity: timers and play-dead are reset, every stored value is clamped, and
     * missing keys leave cooldown, variant and age at 0 while health stays unchanged.
     */
    public void readFromBucket(ItemStack stack) {
        fromBucket = true;
        dryTicks = 0;
        playDeadTicks = 0;
        setPlayingDead(false);
        NBTTagCompound data = stack.func_77942_o() ? stack.func_77978_p().func_74775_l("BucketEntityTag") : new NBTTagCompound();
        huntingCooldown = MathHelper.func_76125_a(data.func_74762_e("HuntingCooldown"), 0, 2400);
        setVariant(data.func_74762_e("Variant"));
        func_70873_a(MathHelper.func_76125_a(data.func_74762_e("Age"), -24000, 6000));
        float health = data.func_74760_g("Health");
        // 99 matches any numeric tag type
        if (data.func_150297_b("Health", 99) && !Float.isNaN(health) && !Float.isInfinite(health)) {
            // NaN or infinite health is ignored; other values are clamped between 0.1 and max
            // health, so a stored 0 cannot spawn a dead entity.
            func_70606_j(Math.max(0.1F, Math.min(func_110138_aP(), health)));
        }
        if (data.func_150297_b("CustomName", 8)) {
            func_94058_c(data.func_74779_i("CustomName"));
        }
        // A display name on the stack overrides the name saved in the tag.
        if (stack.func_82837_s()) {
            func_94058_c(stack.func_82833_r());
        }
    }

    private void updateAmphibianState() {
        if (field_70170_p.field_72995_K) {
            return;
        }
        // Out of water too long: take drowning damage once per second
        if (func_70026_G()) {
            dryTicks = 0;
        } else if (++dryTicks >= 6020) {
            dryTicks = 6000;
            func_70097_a(DamageSource.field_76369_e, 2.0F);
        }
        if (playDeadTicks > 0) {
            // Leaving water ends play-dead at once instead of counting down.
            if (!func_70090_H()) {
                playDeadTicks = 0;
            } else {
                playDeadTicks--;
            }
            // The watched flag follows the counter, so clients see play-dead end when it reaches
            // 0.
            setPlayingDead(playDeadTicks > 0);
        }
    }

    @Override
    public void func_70612_e(float strafe, float forward) {
        // On land movement is left to the superclass; in water the client does nothing and the
        // server applies input at factor 0.02, moves, then applies 0.9 drag.
        if (!func_70090_H()) {
            super.func_70612_e(strafe, forward);
            return;
        }
        if (field_70170_p.field_72995_K) {
            return;
        }
        func_70060_a(strafe, forward, 0.02F);
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        field_70159_w *= 0.9D;
        field_70181_x *= 0.9D;
        field_70179_y *= 0.9D;
    }

    @Override
    public void func_70636_d() {
        // Cleared before the superclass update so a stale value from last tick cannot suppress
        // hunting or idle swimming.
        socialNavigating = false;
        super.func_70636_d();
        updateAmphibianState();
        tickHunting();
        if (!field_70170_p.field_72995_K && func_70090_H()) {
            func_70050_g(300);
            // Idle wandering swim when nothing else drives movement
            if (!field_70170_p.field_72995_K && !isPlayingDead() && !socialNavigating && huntTarget == null && func_70661_as().func_75500_f()) {
                if (--swimChange <= 0) {
                    // The heading turns by -60 to +60 degrees, so yaw 90 with a roll of 0.75
                    // becomes 120.
                    field_70177_z += field_70146_Z.nextFloat() * 120.0F - 60.0F;
                    swimChange = 30 + field_70146_Z.nextInt(70);
                }
                float radians = field_70177_z * (float) Math.PI / 180.0F;
                field_70159_w += -MathHelper.func_76126_a(radians) * 0.018D;
                field_70179_y += MathHelper.func_76134_b(radians) * 0.018D;
                // The roll minus 0.48 spans -0.48 to 0.52, so vertical drift leans slightly
                // upward.
                field_70181_x += (field_70146_Z.nextFloat() - 0.48F) * 0.012D;
            }
            field_70159_w *= 0.90D;
            field_70181_x *= 0.90D;
            field_70179_y *= 0.90D;
        }
        // Motion is zeroed on both sides so a play-dead axolotl stays put regardless of other
        // forces.
        if (isPlayingDead()) {
            field_70159_w = 0.0D;
            field_70181_x = 0.0D;
            field_70179_y = 0.0D;
        }
    }

    public static boolean isHuntPrey(Entity entity) {
        return entity instanceof EntitySquid || entity instanceof EntityAquaticFish120;
    }

    public static boolean isAlwaysHostile(Entity entity) {
        return entity instanceof EntityDrowned || entity instanceof EntityBountifulGuardian;
    }

    private boolean validHuntTarget(EntityLivingBase target) {
        // 64.0 is a squared distance, so targets beyond 8 blocks are dropped.
        return target != null && target.func_70089_S() && target.func_70090_H() && func_70068_e(target) <= 64.0D
                && (isAlwaysHostile(target) || huntingCooldown == 0 && isHuntPrey(target));
    }

    private void clearHunt() {
        huntTarget = null;
        func_70624_b(null);
        waterNavigation.clear();
    }

    private void tickHunting() {
        if (field_70170_p.field_72995_K) {
            return;
        }
        if (huntingCooldown > 0) {
            huntingCooldown--;
        }
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        // A dead target ends the hunt; only prey starts the 2400-tick cooldown, while an
        // always-hostile kill lets hunting resume at once.
        if (huntTarget != null && !huntTarget.func_70089_S()) {
            if (isHuntPrey(huntTarget)) {
                huntingCooldown = 2400;
            }
            // Reward the player who helped kill the target
            String killer = huntTarget.getEntityData().func_74779_i("HTGT6AxolotlSupportKiller");
            // Players within 20 blocks whose UUID string equals the tag on the target receive the
            // effects.
            for (Object watchingObject : field_70170_p.func_72872_a(EntityPlayer.class, field_70121_D.func_72314_b(20.0D, 20.0D, 20.0D))) {
                EntityPlayer watching = (EntityPlayer) watchingObject;
                if (watching.func_110124_au().toString().equals(killer)) {
                    applySupportingEffects(watching);
                }
            }
            clearHunt();
        }

        EntityPlayer nearby = field_70170_p.func_72890_a(this, 10.0D);
        // Hunting stops when socially navigating, out of water, playing dead, a baby, when
        // func_70880_s is true, or when the nearest player within 10 blocks holds the food item.
        if (socialNavigating || !func_70090_H() || isPlayingDead() || func_70631_g_() || func_70880_s() || nearby != null && func_70877_b(nearby.func_70694_bm())) {
            clearHunt();
            return;
        }
        if (huntTarget != null && !validHuntTarget(huntTarget)) {
            clearHunt();
        }
        if (huntTarget == null && --targetScanDelay <= 0) {
            targetScanDelay = 20;
            double closest = 64.0D;
            // The box reaches 8 blocks sideways and 4 vertically; the squared-distance bound of 64
            // and the line-of-sight check pick the nearest visible valid target.
            for (Object targetObject : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(8.0D, 4.0D, 8.0D))) {
                EntityLivingBase target = (EntityLivingBase) targetObject;
                double distance = func_70068_e(target);
                if (validHuntTarget(target) && distance < closest && func_70685_l(target)) {
                    closest = distance;
                    huntTarget = target;
                }
            }
            if (huntTarget != null) {
                func_70624_b(huntTarget);
            }
        }
        if (huntTarget == null) {
            return;
        }

        // Normal path navigation is stopped so waterNavigation alone steers toward the target.
        func_70661_as().func_75499_g();
        waterNavigation.tick(huntTarget);
        // An attack is tried on every tick the cooldown is zero, and a miss leaves the cooldown at
        // zero for another try next tick.
        if (attackCooldown == 0 && func_70652_k(huntTarget)) {
            attackCooldown = 20;
        }
    }

    public void applySupportingEffects(EntityPlayer player) {
        if (field_70170_p.field_72995_K || !player.func_70089_S()) {
            return;
        }
        PotionEffect regen = player.func_70660_b(Potion.field_76428_l);
        // Regeneration is granted when absent, or when level 0 with under 2400 ticks left; higher
        // levels are left alone.
        boolean changed = regen == null || regen.func_76458_c() == 0 && regen.func_76459_b() < 2400;
        if (changed) {
            // The duration adds 100 ticks capped at 2400, so 500 remaining becomes 600 and 2350
            // becomes 2400.
            player.func_70690_d(new PotionEffect(Potion.field_76428_l.field_76415_H, Math.min(2400, 100 + (regen == null ? 0 : regen.func_76459_b())), 0));
        }
        // The achievement is granted if regeneration changed or a field_76419_f effect was
        // present, which is removed in either case.
        changed |= player.func_70644_a(Potion.field_76419_f);
        player.func_82170_o(Potion.field_76419_f.field_76415_H);
        if (changed) {
            BackportAchievements120.complete(player, "kill_axolotl_target");
        }
    }

    @Override
    public boolean func_70652_k(Entity entity) {
        // 1.44 is a squared distance, so the target must be within 1.2 blocks, in water, visible
        // and either prey or always hostile.
        if (field_70170_p.field_72995_K || func_70631_g_() || isPlayingDead() || !func_70090_H() || !entity.func_70090_H() || !entity.func_70089_S()
                || func_70068_e(entity) > 1.44D || !func_70685_l(entity)
                || !isAlwaysHostile(entity) && !isHuntPrey(entity)) {
            return false;
        }
        boolean attacked = entity.func_70097_a(DamageSource.func_76358_a(this), 2.0F);
        if (attacked) {
            func_85030_a("htgt6:entity.axolotl.attack", 1.0F, 1.0F);
        }
        return attacked;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        boolean damaged = super.func_70097_a(source, amount);
        // Chance to play dead and regenerate after being hurt by an entity in water
        if (damaged && !field_70170_p.field_72995_K && func_70090_H() && source.func_76346_g() != null && !isPlayingDead()
                && func_110143_aJ() > 0.0F && field_70146_Z.nextInt(3) == 0
                && (field_70146_Z.nextInt(3) < amount || func_110143_aJ() < func_110138_aP() / 2.0F)) {
            // With 2 damage above half health the chance is 1/3 times 2/3, or 2/9; at 3 or more
            // damage, or below half health, it is 1/3.
            playDeadTicks = 200;
            setPlayingDead(true);
            // The 200-tick level-0 effect lasts as long as the play-dead countdown.
            func_70690_d(new PotionEffect(Potion.field_76428_l.field_76415_H, 200, 0));
        }
        return damaged;
    }

    // Spawns only in water directly above clay
    @Override
    public boolean func_70601_bi() {
        int x = MathHelper.func_76128_c(field_70165_t);
        // The column uses the bounding box bottom, so the entity's feet must be in water and the
        // block beneath them clay.
        int y = MathHelper.func_76128_c(field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h
                && field_70170_p.func_147439_a(x, y - 1, z) == Blocks.field_150435_aG
                && field_70170_p.func_72945_a(this, field_70121_D).isEmpty()
                && field_70170_p.func_72855_b(field_70121_D);
    }

    @Override
    protected boolean func_70610_aX() {
        // Playing dead reports true here even when the superclass would not.
        return isPlayingDead() || super.func_70610_aX();
    }

    @Override
    public boolean func_70648_aU() {
        return true;
    }

    @Override
    public boolean func_96092_aw() {
        return false;
    }

    @Override
    protected String func_70639_aQ() {
        // The idle sound switches between water and air variants with the current water state.
        return func_70090_H() ? "htgt6:entity.axolotl.idle_water" : "htgt6:entity.axolotl.idle_air";
    }

    @Override
    protected String func_70621_aR() {
        return "htgt6:entity.axolotl.hurt";
    }

    @Override
    protected String func_70673_aS() {
        return "htgt6:entity.axolotl.death";
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("HuntingCooldown", huntingCooldown);
        tag.func_74757_a("FromBucket", fromBucket);
        tag.func_74768_a("Variant", getVariant());
        tag.func_74768_a("DryTicks", dryTicks);
        tag.func_74768_a("PlayingDeadTicks", playDeadTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Loaded values are clamped to the same ranges the timers use, so corrupt saves cannot
        // start oversized countdowns.
        huntingCooldown = MathHelper.func_76125_a(tag.func_74762_e("HuntingCooldown"), 0, 2400);
        fromBucket = tag.func_74767_n("FromBucket");
        setVariant(tag.func_74762_e("Variant"));
        dryTicks = MathHelper.func_76125_a(tag.func_74762_e("DryTicks"), 0, 6019);
        playDeadTicks = MathHelper.func_76125_a(tag.func_74762_e("PlayingDeadTicks"), 0, 200);
        // The watched flag is rebuilt from the counter, since the flag itself is not saved.
        setPlayingDead(playDeadTicks > 0);
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable ageable) {
        return createChild(ageable);
    }
}
