/*
 * Implements a dolphin that cannot breathe underwater: 4800 air refills whenever its head is out
 * of water, and a synced moistness of up to 2400 drains away from water or rain and deals drying
 * damage at zero. On the server, each in-water living update picks DolphinAirNavigation120 while
 * seeking air, using an air threshold derived from water depth. Otherwise it uses
 * AquaticSwimNavigation120, steering toward a nearby swimming player who gets effects through
 * AquaticEffects120. Out of water, both helpers and the player target are cleared and inherited
 * movement and AI apply.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.AquaticEffects120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.PlayerSwimming120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnRules118;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.IAnimals;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class EntityDolphin120 extends EntityCreature implements IAnimals {
    /**
     * Data-watcher slot holding moistness as an int.
     */
    private static final int MOISTNESS = 20;
    /**
     * Floor for the depth-based air threshold below which the dolphin starts seeking air.
     */
    public static final int AIR_SEARCH_THRESHOLD = 400;
    private static final DamageSource DRY_OUT = new DamageSource("htgt6.dry_out");

    /**
     * Latched on until air is back to a full 4800.
     */
    private boolean seekingAir;
    /**
     * Ticks until the next depth scan; starting at 0, the first in-water server tick scans.
     */
    private int airDepthCheckDelay;
    private int airSearchThreshold = AIR_SEARCH_THRESHOLD;
    /**
     * Player currently followed; dropped when out of range, no longer aidable, or out of water.
     */
    private EntityPlayer graceTarget;
    private final DolphinAirNavigation120 airNavigation = new DolphinAirNavigation120(this);
    private final AquaticSwimNavigation120 swimNavigation =
            new AquaticSwimNavigation120(this, 0.15);

    public EntityDolphin120(World world) {
        super(world);
        func_70105_a(0.9F, 0.6F);
        func_70606_j(10.0F);
        func_70050_g(4800);
        field_70728_aV = 1;
    }

    @Override protected void func_70088_a() {
        super.func_70088_a();
        // Starts fully moist.
        field_70180_af.func_75682_a(MOISTNESS, 2400);
    }

    public int getMoistness() { return field_70180_af.func_75679_c(MOISTNESS); }
    public void setMoistness(int value) {
        field_70180_af.func_75692_b(MOISTNESS, Math.max(0,
                Math.min(2400, value)));
    }

    @Override public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Moistness", getMoistness());
    }

    @Override public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A missing or non-numeric key gives full moistness.
        setMoistness(tag.func_150297_b("Moistness", 99) ? tag.func_74762_e("Moistness")
                : 2400);
    }

    @Override protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
    }

    @Override public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) {
        // Always the water-creature type, including for spawn counts.
        return type == EnumCreatureType.waterCreature;
    }

    @Override public boolean func_70601_bi() {
        return SpawnRules118.surfaceWater(this, false);
    }

    /**
     * Ambient sound at most every 120 ticks.
     */
    @Override public int func_70627_aG() { return 120; }
    @Override public float func_70047_e() { return 0.3F; }

    @Override public boolean func_70072_I() {
        field_70171_ac = field_70170_p.func_72918_a(field_70121_D.func_72331_e(0.001D, 0.001D, 0.001D),
                Material.field_151586_h, this);
        if (field_70171_ac) {
            field_70143_R = 0.0F;
            func_70066_B();
        }
        return field_70171_ac;
    }

    @Override public void func_70030_z() {
        super.func_70030_z();
        // Air refills whenever the head is out of the water.
        if (func_70089_S() && !func_70055_a(Material.field_151586_h)) func_70050_g(4800);
        updateMoistness();
    }

    private void updateMoistness() {
        if (field_70170_p.field_72995_K || !func_70089_S()) return;
        // Wet from water or rain resets to full.
        if (func_70026_G()) setMoistness(2400);
        else {
            // Otherwise it drops by 1 per tick, so full to zero takes 2400 ticks; from then on
            // each tick deals 1 DRY_OUT damage.
            setMoistness(getMoistness() - 1);
            if (getMoistness() == 0) func_70097_a(DRY_OUT, 1.0F);
            // On land it hops with a random horizontal push in -0.2 to 0.2, a 0.5 upward boost and
            // a random yaw.
            if (field_70122_E) {
                field_70159_w += (field_70146_Z.nextFloat() * 2.0F - 1.0F) * 0.2F;
                field_70181_x += 0.5D;
                field_70179_y += (field_70146_Z.nextFloat() * 2.0F - 1.0F) * 0.2F;
                field_70177_z = field_70146_Z.nextFloat() * 360.0F;
                field_70122_E = false;
                field_70160_al = true;
            }
        }
    }

    @Override public void func_70636_d() {
        if (!field_70170_p.field_72995_K && func_70090_H())
            updateSwimmingIntent();
        else {
            // Every other case, including clients, drops the target and clears both helpers and
            // air seeking, so intent is rebuilt on return.
            graceTarget = null;
            airNavigation.clear();
            swimNavigation.clear();
            seekingAir = false;
        }
        super.func_70636_d();
    }

    private void updateSwimmingIntent() {
        if (field_70170_p.field_72995_K || !func_70089_S()) {
            airNavigation.clear();
            swimNavigation.clear();
            graceTarget = null;
            return;
        }
        // Depth is rescanned only while not seeking air, and at most once per 40 ticks.
        if (!seekingAir && --airDepthCheckDelay <= 0) {
            airDepthCheckDelay = 40;
            int x = MathHelper.func_76128_c(field_70165_t);
            int z = MathHelper.func_76128_c(field_70161_v);
            int y = MathHelper.func_76128_c(field_70121_D.field_72338_b);
            // Count the water blocks from the feet upward to estimate how far the surface is.
            int depth = 0;
            // Stops at 256 blocks, world height, an unloaded block or the first non-water block.
            while (depth < 256
                    && y + depth < field_70170_p.func_72940_L()
                    && field_70170_p.func_72899_e(x, y + depth, z)
                    && field_70170_p.func_147439_a(x, y + depth, z).func_149688_o() == Material.field_151586_h) {
                depth++;
            }
            // Threshold is 100 + (depth + 4) * 10, kept in 400–2400: depth 10 gives 240, raised to
            // 400; depth 40 gives 540.
            airSearchThreshold = Math.max(AIR_SEARCH_THRESHOLD, Math.min(2400,
                    100
                            + (depth + 4)
                                    * 10));
        }
        // Hysteresis: seeking starts below the threshold and stops only at full air, with no
        // change in between.
        if (func_70086_ai() < airSearchThreshold) seekingAir = true;
        if (func_70086_ai() >= 4800) seekingAir = false;
        // Seeking air overrides following a player.
        if (seekingAir) {
            swimNavigation.clear();
            airNavigation.tick();
            graceTarget = null;
            return;
        }
        airNavigation.clear();
        updateGrace();
        // Follows the player's feet only beyond 2 blocks (squared 4); closer, it swims normally.
        if (graceTarget != null && func_70068_e(graceTarget)
                > 4.0) {
            swimNavigation.tickToward(Vec3.func_72443_a(
                    graceTarget.field_70165_t, graceTarget.field_70121_D.field_72338_b, graceTarget.field_70161_v));
        } else {
            swimNavigation.tick();
        }
    }

    @Override protected void func_70626_be() {
        // Same in-water AI suppression as the fish.
        if (func_70090_H()) {
            field_70708_bq++;
            func_70623_bb();
            field_70702_br = 0.0F;
            field_70701_bs = 0.0F;
            field_70703_bu = false;
        } else {
            super.func_70626_be();
        }
    }

    @Override public void func_70612_e(float strafe, float forward) {
        if (field_70170_p.field_72995_K && func_70090_H()) return;
        // Server in water moves by current motion with 0.9 drag per tick and no gravity.
        if (!field_70170_p.field_72995_K && func_70090_H()) {
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.9D;
            field_70181_x *= 0.9D;
            field_70179_y *= 0.9D;
        } else {
            super.func_70612_e(strafe, forward);
        }
    }

    private boolean canAid(EntityPlayer player) {
        // Aid needs a living player in the same world who is not this dolphin's attack target and
        // who is swimming by PlayerSwimming120.
        return player != null && player.field_70170_p == field_70170_p && player.func_70089_S()
                && player != func_70638_az()
                && PlayerSwimming120.isSwimming(player);
    }

    private void updateGrace() {
        if (field_70170_p.field_72995_K || !func_70089_S()) { graceTarget = null; return; }
        // The target is dropped if it can no longer be aided or is 16 or more blocks away (squared
        // 256).
        if (!canAid(graceTarget) || graceTarget != null
                && func_70068_e(graceTarget) >= 256.0) {
            graceTarget = null;
        }
        if (graceTarget == null) {
            EntityPlayer found = null;
            // Picks the nearest aidable player within 10 blocks (squared 100); on equal distance
            // the later one wins, since the test is <=.
            double distance = 100.0;
            for (Object object : field_70170_p.func_72872_a(EntityPlayer.class,
                    field_70121_D.func_72314_b(10.0D, 10.0D, 10.0D))) {
                EntityPlayer player = (EntityPlayer) object;
                double d = func_70068_e(player);
                if (canAid(player) && d <= distance) {
                    distance = d;
                    found = player;
                }
            }
            graceTarget = found;
            // A new target gets effects at once, and a kept one with a 1-in-6 chance each tick.
            if (graceTarget != null) AquaticEffects120.grant(graceTarget);
        } else if (field_70170_p.field_73012_v.nextInt(6) == 0) {
            AquaticEffects120.grant(graceTarget);
        }
    }

    /**
     * Not breathing underwater makes the inherited air drain apply.
     */
    @Override public boolean func_70648_aU() { return false; }

    @Override protected void func_70628_a(boolean hit, int looting) {
        // 0 or 1 fish plus round(random * looting), so looting 3 adds 0–3; cooked if burning, and
        // nothing drops when the count is 0.
        int count = field_70146_Z.nextInt(2);
        if (looting > 0) count += Math.round(field_70146_Z.nextFloat() * looting);
        if (count > 0) func_70099_a(new ItemStack(func_70027_ad()
                ? Items.field_151101_aQ : Items.field_151115_aP, count, 0), 0.0F);
    }

    @Override protected String func_70639_aQ() { return "htgt6:entity.dolphin.ambient_water"; }
    @Override protected String func_70621_aR() { return "htgt6:entity.dolphin.hurt"; }
    @Override protected String func_70673_aS() { return "htgt6:entity.dolphin.death"; }
}
