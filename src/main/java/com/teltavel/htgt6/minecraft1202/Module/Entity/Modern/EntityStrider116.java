/*
 * Implements a lava-walking animal that can be saddled, ridden and steered by a player holding the
 * fungus stick, bred and tempted with warped fungus, and spawned with a rider. Shared state lives
 * in three watched slots: a flag byte for saddle and cold, plus a boost duration and start tick
 * that boost, boostAge and boostMultiplier read to scale riddenSpeed. Each server tick
 * func_70636_d recomputes the cold flag, which drives the speed modifier and the SeekLava goal,
 * spawns any pending jockey, and moves a player who just got off to a point from dismountPosition.
 * func_70612_e steers from the rider and swaps the inherited movement for surface-floating physics
 * whenever lava is close below.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Aquatic.SwimmingPose120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.StriderNavigation116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherVegetationContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.StriderContent116;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathNavigate;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.ChunkCoordinates;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class EntityStrider116 extends EntityAnimal {
    /**
     * Fixed identifier of the speed modifier, so setCold can find and remove the one it added.
     */
    private static final UUID COLD = UUID.fromString("9e362924-01de-4ddd-a2b2-d0f7a405a174");
    private StriderNavigation116 lavaNavigator;
    /**
     * Player seen riding on the previous server tick, which lets func_70636_d notice the tick the
     * rider leaves.
     */
    private EntityPlayer lastRider;
    /**
     * 0 means none; 1 and 2 are described above spawnJockey.
     */
    private int pendingJockey;
    private EntityAITempt fungusTempt;
    private EntityAITempt stickTempt;
    /**
     * True between the panic task's start and stop hooks; it silences ambient sound and enables
     * the retreat sound.
     */
    private boolean panicking;

    /**
     * Passed from one spawned strider to the next in the same spawn group through func_110161_a;
     * members counts how many have used it.
     */
    private static final class SpawnGroup implements IEntityLivingData {
        int members;
    }

    public EntityStrider116(World world) {
        super(world);
        func_70105_a(0.9F, 1.7F);
        field_70178_ae = true;
        field_70138_W = 1.0F;
        lavaNavigator = new StriderNavigation116(this, world);
        // The overridden hooks mirror the panic task's running state into panicking.
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.65D) {
            @Override
            public void func_75249_e() {
                super.func_75249_e();
                panicking = true;
            }

            @Override
            public void func_75251_c() {
                super.func_75251_c();
                panicking = false;
            }
        });
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D));
        // Both tempt tasks share priority 3 and are kept in fields so tempted() can ask whether
        // either is running.
        field_70714_bg.func_75776_a(3, fungusTempt = new EntityAITempt(this, 1.4D, Item.func_150898_a(NetherVegetationContent116.warpedFungus), false));
        field_70714_bg.func_75776_a(3, stickTempt = new EntityAITempt(this, 1.4D, StriderContent116.fungusStick, false));
        field_70714_bg.func_75776_a(4, new SeekLava());
        field_70714_bg.func_75776_a(5, new EntityAIFollowParent(this, 1.0D));
        field_70714_bg.func_75776_a(7, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(8, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
        field_70714_bg.func_75776_a(9, new EntityAIWatchClosest(this, EntityStrider116.class, 8.0F));
    }

    // Watched slots: 20 = flags (1 saddled, 2 cold), 21 = boost duration, 22 = boost start tick
    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(20, Byte.valueOf((byte) 0));
        field_70180_af.func_75682_a(21, Integer.valueOf(0));
        field_70180_af.func_75682_a(22, Integer.valueOf(0));
    }

    protected boolean func_70650_aV() { return true; }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.175D);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0D);
    }

    @Override
    public PathNavigate func_70661_as() {
        // A call made before the constructor assigns lavaNavigator gets the inherited navigator
        // instead of null.
        return lavaNavigator == null ? super.func_70661_as() : lavaNavigator;
    }

    @Override
    protected void func_70619_bc() {
        if (lavaNavigator != null) lavaNavigator.func_75501_e();
        super.func_70619_bc();
    }

    public boolean isSaddled() { return (field_70180_af.func_75683_a(20) & 1) != 0; }
    public boolean isCold() { return (field_70180_af.func_75683_a(20) & 2) != 0; }

    /**
     * Reads the flag byte, sets or clears the mask bits and writes it back; with flags 3, flag(1,
     * false) stores 2, leaving cold set.
     */
    private void flag(int mask, boolean value) {
        int flags = field_70180_af.func_75683_a(20);
        field_70180_af.func_75692_b(20, (byte) (value ? flags | mask : flags & ~mask));
    }

    public void setSaddled(boolean saddle) { flag(1, saddle); }

    public void setCold(boolean cold) {
        flag(2, cold);
        // The modifier is added only when missing and removed only when present, so calling this
        // every tick with an unchanged value does nothing.
        IAttributeInstance speed = func_110148_a(SharedMonsterAttributes.field_111263_d);
        AttributeModifier old = speed.func_111127_a(COLD);
        if (cold && old == null) speed.func_111121_a(new AttributeModifier(COLD, "Strider suffocating modifier", -0.34D, 1));
        else if (!cold && old != null) speed.func_111124_b(old);
    }

    /**
     * Ticks since the stored start, using world time cut to int.
     */
    public int boostAge() { return (int) field_70170_p.func_82737_E() - field_70180_af.func_75679_c(22); }

    public boolean boost() {
        int duration = field_70180_af.func_75679_c(21);
        // Only the server starts a boost, and only when none was ever set or the last one has run
        // out; a boost still running makes this return false.
        if (!field_70170_p.field_72995_K && (duration <= 0 || boostAge() > duration)) {
            field_70180_af.func_75692_b(22, (int) field_70170_p.func_82737_E());
            // nextInt(841) yields 0 to 840, so a boost lasts 140 to 980 ticks.
            field_70180_af.func_75692_b(21, 140 + field_70146_Z.nextInt(841));
            return true;
        }
        return false;
    }

    public float boostMultiplier() {
        int age = boostAge();
        int duration = field_70180_af.func_75679_c(21);
        // Half a sine wave over the boost: with duration 200, age 0 gives 1.0, age 100 gives 1 +
        // 1.15 = 2.15 and age 150 about 1.81; outside 0 to duration it stays 1.0.
        return duration > 0 && age >= 0 && age < duration ? 1.0F + 1.15F * MathHelper.func_76126_a((float) age / duration * (float) Math.PI) : 1.0F;
    }

    public float riddenSpeed() {
        // With an attribute value of 0.175, warm and no boost, this gives 0.175 × 0.55 ≈ 0.096.
        return (float) func_110148_a(SharedMonsterAttributes.field_111263_d).func_111126_e() * (isCold() ? 0.35F : 0.55F) * boostMultiplier();
    }

    public static boolean controls(EntityPlayer player) {
        ItemStack main = player.func_70694_bm();
        ItemStack off = OffhandHooks.getOffhand(player);
        // Either hand counts; OffhandHooks supplies the second-hand stack.
        return main != null && main.func_77973_b() == StriderContent116.fungusStick || off != null && off.func_77973_b() == StriderContent116.fungusStick;
    }

    /**
     * Steering needs all three: a saddle, a player in field_70153_n, and that player holding the
     * fungus stick.
     */
    public boolean func_82171_bF() { return isSaddled() && field_70153_n instanceof EntityPlayer && controls((EntityPlayer) field_70153_n); }
    public boolean func_70877_b(ItemStack stack) { return stack != null && stack.func_77973_b() == Item.func_150898_a(NetherVegetationContent116.warpedFungus); }
    public EntityAgeable func_90011_a(EntityAgeable mate) { return new EntityStrider116(field_70170_p); }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        // members++ returns the old count, so the first member of a group is never made young, and
        // each later one is with chance 0.5 through func_70873_a(-24000).
        SpawnGroup group = data instanceof SpawnGroup ? (SpawnGroup) data : new SpawnGroup();
        if (group.members++ > 0 && field_70146_Z.nextFloat() < 0.5F) func_70873_a(-24000);
        if (!func_70631_g_()) {
            // Only when func_70631_g_ is false: 1 in 30 picks a piglin rider, otherwise 1 in 10
            // picks a baby strider, about 29 in 300 overall.
            if (field_70146_Z.nextInt(30) == 0) pendingJockey = 1;
            else if (field_70146_Z.nextInt(10) == 0) pendingJockey = 2;
        }
        return group;
    }

    @Override
    public boolean func_70601_bi() {
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70121_D.field_72338_b), z = MathHelper.func_76128_c(field_70161_v);
        // Needs field_76574_g of -1, lava in the feet cell or the one below, no lava in the cell
        // above, and both box checks passing.
        return field_70170_p.field_73011_w.field_76574_g == -1
                && (field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151587_i || field_70170_p.func_147439_a(x, y - 1, z).func_149688_o() == Material.field_151587_i)
                && field_70170_p.func_147439_a(x, y + 1, z).func_149688_o() != Material.field_151587_i
                && field_70170_p.func_72855_b(field_70121_D) && field_70170_p.func_72945_a(this, field_70121_D).isEmpty();
    }

    // pendingJockey: 1 = zombified piglin rider with a saddle, 2 = baby strider rider
    private void spawnJockey() {
        // Tries once every 20 ticks while field_70175_ag holds and nothing rides yet; a failed
        // spawn leaves pendingJockey set, so it retries 20 ticks later.
        if (pendingJockey == 0 || field_70173_aa % 20 != 0 || !field_70175_ag || field_70153_n != null) return;
        EntityLiving rider;
        if (pendingJockey == 1) {
            EntityZombifiedPiglin116 zombie = new EntityZombifiedPiglin116(field_70170_p);
            zombie.func_70062_b(0, new ItemStack(StriderContent116.fungusStick));
            rider = zombie;
        } else {
            EntityStrider116 child = new EntityStrider116(field_70170_p);
            child.func_70873_a(-24000);
            rider = child;
        }
        // The rider is placed at the mount height from func_70042_X, facing the strider's yaw.
        rider.func_70012_b(field_70165_t, field_70163_u + func_70042_X(), field_70161_v, field_70177_z, 0.0F);
        // Saddling and mounting happen only if the world accepted the new entity; then the request
        // is cleared.
        if (field_70170_p.func_72838_d(rider)) {
            if (pendingJockey == 1) setSaddled(true);
            rider.func_70078_a(this);
            pendingJockey = 0;
        }
    }

    @Override
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        boolean food = func_70877_b(held);
        // Checks run in order: mount, saddle, feed a young one, then inherited handling. Mounting
        // needs a saddle, no rider, a non-food held item and func_70093_af false; only the server
        // mounts, but both sides return true.
        if (!food && isSaddled() && field_70153_n == null && !player.func_70093_af()) {
            if (!field_70170_p.field_72995_K) player.func_70078_a(this);
            return true;
        }
        // Holding the Items.field_151141_av item sets the saddle flag; unless field_75098_d is set
        // one item is taken, and an emptied stack is cleared from slot field_70461_c.
        if (!func_70631_g_() && !isSaddled() && held != null && held.func_77973_b() == Items.field_151141_av) {
            if (!field_70170_p.field_72995_K) {
                setSaddled(true);
                if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                func_85030_a("htgt6:entity.strider.saddle", 0.5F, 1.0F);
            }
            return true;
        }
        if (food && func_70631_g_()) {
            if (!field_70170_p.field_72995_K) {
                // Moves age a tenth of the way toward 0 in whole steps of 20: age -24000 gives
                // 24000 / 20 = 1200, × 0.1 = 120, × 20 = 2400, so the new age is -21600; min keeps
                // it at most 0.
                func_70873_a(Math.min(0, func_70874_b() + (int) (-func_70874_b() / 20 * 0.1F) * 20));
                if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
            }
            return true;
        }
        // Everything else, including feeding for breeding, goes to the inherited handler; the eat
        // sound plays only when it reports use with food in hand.
        boolean used = super.func_70085_c(player);
        if (used && food && !field_70170_p.field_72995_K) func_85030_a("htgt6:entity.strider.eat", 1.0F, 1.0F + (field_70146_Z.nextFloat() - field_70146_Z.nextFloat()) * 0.2F);
        return used;
    }

    /**
     * Warm means lava in the feet cell, lava 0.2 below the box bottom, or func_70058_J.
     */
    public boolean warm() {
        int x = MathHelper.func_76128_c(field_70165_t), z = MathHelper.func_76128_c(field_70161_v);
        return lavaAt(x, MathHelper.func_76128_c(field_70121_D.field_72338_b), z)
                || lavaAt(x, MathHelper.func_76128_c(field_70121_D.field_72338_b - 0.20000000298023224D), z)
                || func_70058_J();
    }

    /**
     * Unloaded cells count as not lava.
     */
    private boolean lavaAt(int x, int y, int z) {
        return field_70170_p.func_72899_e(x, y, z) && field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151587_i;
    }

    private boolean tempted() {
        return fungusTempt != null && fungusTempt.func_75277_f() || stickTempt != null && stickTempt.func_75277_f();
    }

    /**
     * Called every server tick: about 1 tick in 140 while tempted, or 1 in 60 while panicking,
     * gives a sound; tempted is checked first.
     */
    private String interactionSound() {
        if (tempted() && field_70146_Z.nextInt(140) == 0) return "htgt6:entity.strider.happy";
        if (panicking && field_70146_Z.nextInt(60) == 0) return "htgt6:entity.strider.retreat";
        return null;
    }

    // Height of a still lava source surface at or just below the feet, or NaN if there is none
    public double lavaSurface() {
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70121_D.field_72338_b), z = MathHelper.func_76128_c(field_70161_v);
        // Tries the feet cell, then the one below; a cell qualifies only with lava, metadata 0 and
        // no lava above. Feet at 30.2 with air in cell 30 and a source at 29 give 29.5.
        for (int dy = 0; dy >= -1; dy--) {
            int ly = y + dy;
            if (field_70170_p.func_72899_e(x, ly, z) && field_70170_p.func_147439_a(x, ly, z).func_149688_o() == Material.field_151587_i
                    && field_70170_p.func_72805_g(x, ly, z) == 0
                    && field_70170_p.func_147439_a(x, ly + 1, z).func_149688_o() != Material.field_151587_i) return ly + 0.5D;
        }
        return Double.NaN;
    }

    @Override
    public void func_70636_d() {
        // Sounds are picked before the inherited step, and only on the server.
        if (!field_70170_p.field_72995_K) {
            String sound = interactionSound();
            if (sound != null) func_85030_a(sound, 1.0F, func_70647_i());
        }
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;

        // A rider on a cold strider counts as cold too, whatever its own feet touch.
        setCold(!warm() || field_70154_o instanceof EntityStrider116 && ((EntityStrider116) field_70154_o).isCold());
        // While func_70026_G holds, each tick deals 1 point of field_76369_e damage.
        if (func_70026_G()) func_70097_a(DamageSource.field_76369_e, 1.0F);
        spawnJockey();
        if (field_70153_n instanceof EntityPlayer) {
            lastRider = (EntityPlayer) field_70153_n;
        } else if (lastRider != null) {
            // The leaving player is moved only if still in this world, riding nothing else and
            // within distance squared 16, that is 4 blocks; lastRider is cleared either way, so
            // this runs once.
            if (lastRider.field_70170_p == field_70170_p && lastRider.field_70154_o == null && func_70068_e(lastRider) < 16.0D) safeDismount(lastRider);
            lastRider = null;
        }
    }

    @Override
    public void func_70612_e(float strafe, float forward) {
        boolean riding = func_82171_bF();
        // A controlling rider sets the facing, with pitch halved, and forces straight-ahead
        // movement at riddenSpeed; clearing the path keeps the AI from steering against the rider.
        if (riding) {
            EntityPlayer rider = (EntityPlayer) field_70153_n;
            field_70177_z = rider.field_70177_z;
            field_70125_A = rider.field_70125_A * 0.5F;
            field_70761_aq = field_70177_z;
            field_70759_as = field_70177_z;
            func_70101_b(field_70177_z, field_70125_A);
            strafe = 0.0F;
            forward = 1.0F;
            func_70659_e(riddenSpeed());
            func_70661_as().func_75499_g();
        } else if (field_70153_n instanceof EntityPlayer) {
            forward = 0.0F;
            strafe = 0.0F;
            func_70661_as().func_75499_g();
        }

        double surface = lavaSurface();
        // Lava physics apply when func_70058_J holds or the feet are at most 0.6 above a surface
        // from lavaSurface; surface 29.5 with feet at 30.0 qualifies.
        boolean lava = func_70058_J() || !Double.isNaN(surface) && field_70121_D.field_72338_b <= surface + 0.6D;
        if (!lava) {
            super.func_70612_e(strafe, forward);
            return;
        }

        double before = field_70121_D.field_72338_b;
        float acceleration = func_70689_ay();
        func_70060_a(strafe, forward, acceleration);
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        // Horizontal speed keeps 54.6 percent per tick on lava.
        field_70159_w *= 0.546D;
        field_70179_y *= 0.546D;
        // Recomputed because the move may have changed which cell lies under the feet.
        surface = lavaSurface();
        // Snap onto the lava surface when crossing it, otherwise float up or fall
        if (!Double.isNaN(surface) && before >= surface - 0.05D && field_70121_D.field_72338_b <= surface + 0.05D
                && field_70170_p.func_72945_a(this, field_70121_D.func_72325_c(0.0D, surface - field_70121_D.field_72338_b, 0.0D)).isEmpty()) {
            // Reaching here means the box started no lower than 0.05 below the surface, ended no
            // higher than 0.05 above it, and is free of collisions when shifted exactly onto it.
            func_70107_b(field_70165_t, field_70163_u + surface - field_70121_D.field_72338_b, field_70161_v);
            field_70181_x = 0.0D;
            field_70122_E = true;
        } else {
            // With no surface or feet below it, vertical speed climbs toward 0.1: from 0 it goes
            // 0.05, 0.075, 0.0875; above the surface the usual step subtracts 0.08 and keeps 98
            // percent.
            field_70181_x = Double.isNaN(surface) || field_70121_D.field_72338_b < surface ? field_70181_x * 0.5D + 0.05D : (field_70181_x - 0.08D) * 0.98D;
            field_70122_E = false;
        }
        // Fall distance is cleared so landing on lava never hurts.
        field_70143_R = 0.0F;
        double dx = field_70165_t - field_70169_q, dz = field_70161_v - field_70166_s;
        // Limb swing is rebuilt here because the inherited movement step is skipped: moving 0.1
        // blocks gives 0.4, and the amount closes 40 percent of the gap each tick.
        float movement = Math.min(1.0F, MathHelper.func_76133_a(dx * dx + dz * dz) * 4.0F);
        field_70722_aY = field_70721_aZ;
        field_70721_aZ += (movement - field_70721_aZ) * 0.4F;
        field_70754_ba += field_70721_aZ;
    }

    /**
     * Falls are ignored while func_70058_J holds.
     */
    @Override
    protected void func_70069_a(float fallDistance) { if (!func_70058_J()) super.func_70069_a(fallDistance); }
    /**
     * Mount height bobs with the limb swing; min(0.25, amount) caps the bob at 0.24 × 0.25 = 0.06
     * either way.
     */
    @Override
    public double func_70042_X() { return field_70131_O - 0.19D + Math.cos(field_70754_ba * 1.5D) * 0.24D * Math.min(0.25D, field_70721_aZ); }

    private void safeDismount(EntityPlayer player) {
        Vec3 destination = dismountPosition(player);
        player.func_70634_a(destination.field_72450_a, destination.field_72448_b, destination.field_72449_c);
    }

    // Tries cells around the strider in the rider's facing direction, first standing, then in smaller poses
    public Vec3 dismountPosition(EntityPlayer player) {
        // LinkedHashSet keeps the order cells are tried and drops cells that several angles share.
        LinkedHashSet<ChunkCoordinates> candidates = new LinkedHashSet<ChunkCoordinates>();
        // Half the summed widths plus a hair, so the player's box starts just outside the
        // strider's.
        double radius = ((double) field_70130_N + player.field_70130_N + 1.0E-5F) / 2.0D;
        for (float offset : new float[] {0.0F, -22.5F, 22.5F, -45.0F, 45.0F}) {
            float angle = (player.field_70177_z + offset) * (float) Math.PI / 180.0F;
            double dx = -MathHelper.func_76126_a(angle), dz = MathHelper.func_76134_b(angle);
            // Dividing by the larger component puts the point on a square: yaw 0 gives dx 0, dz 1
            // and an offset of radius along z; yaw 45 gives about (-0.707, 0.707), scale radius /
            // 0.707, so the corner (-radius, radius).
            double scale = radius / Math.max(Math.abs(dx), Math.abs(dz));
            int x = MathHelper.func_76128_c(field_70165_t + dx * scale), z = MathHelper.func_76128_c(field_70161_v + dz * scale);
            int y = MathHelper.func_76128_c(field_70121_D.field_72337_e);
            // Steps down one cell at a time from the top of the strider's box while the height
            // stays above half a block below its bottom, so each spanned cell and about one below
            // is tried, top first.
            for (double h = field_70121_D.field_72337_e; h > field_70121_D.field_72338_b - 0.5D; h--, y--) candidates.add(new ChunkCoordinates(x, y, z));
        }
        // Each pose tries every cell before a smaller pose is considered, so a standing spot
        // anywhere beats a lower pose straight ahead.
        for (int pose = 0; pose < 3; pose++) {
            for (ChunkCoordinates cell : candidates) {
                int x = cell.field_71574_a, y = cell.field_71572_b, z = cell.field_71573_c;
                // Skips cells below 1 or at or above func_72800_K, unloaded cells or floors, and
                // lava.
                if (y < 1 || y >= field_70170_p.func_72800_K() || !field_70170_p.func_72899_e(x, y, z) || !field_70170_p.func_72899_e(x, y - 1, z)
                        || field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151587_i) continue;
                // An empty cell takes its floor from the cell below, which must reach at least y;
                // a cell whose own shapes reach y + 1 or more counts as blocked.
                double floor = collisionTop(x, y, z);
                if (Double.isInfinite(floor)) {
                    floor = collisionTop(x, y - 1, z);
                    if (floor < y) continue;
                }
                if (Double.isInfinite(floor) || floor >= y + 1) continue;
                // Pose 0 uses SwimmingPose120.standingHeight, then 1.5, then 0.6.
                float poseHeight = pose == 0 ? SwimmingPose120.standingHeight(player) : pose == 1 ? 1.5F : 0.6F;
                AxisAlignedBB box = AxisAlignedBB.func_72330_a(x + 0.5D - player.field_70130_N / 2.0F, floor, z + 0.5D - player.field_70130_N / 2.0F,
                        x + 0.5D + player.field_70130_N / 2.0F, floor + poseHeight, z + 0.5D + player.field_70130_N / 2.0F);
                // The player-width box on the floor must pass func_72904_c over its columns
                // widened by one block at full world height, and touch no collision boxes.
                if (!field_70170_p.func_72904_c(MathHelper.func_76128_c(box.field_72340_a) - 1, 0, MathHelper.func_76128_c(box.field_72339_c) - 1,
                        MathHelper.func_76128_c(box.field_72336_d) + 1, field_70170_p.func_72800_K() - 1, MathHelper.func_76128_c(box.field_72334_f) + 1)
                        || !field_70170_p.func_72945_a(player, box).isEmpty()) continue;
                // The pose is applied before returning, so the player takes the height that
                // fitted.
                SwimmingPose120.apply(player, pose);
                return Vec3.func_72443_a(x + 0.5D, floor, z + 0.5D);
            }
        }
        // When nothing fits, the top center of the strider's box.
        return Vec3.func_72443_a(field_70165_t, field_70121_D.field_72337_e, field_70161_v);
    }

    private double collisionTop(int x, int y, int z) {
        // Gathers the block's collision boxes against a query 1 wide and 2 tall; the highest top
        // wins, or negative infinity when there are none, which callers read as empty.
        ArrayList<AxisAlignedBB> shapes = new ArrayList<AxisAlignedBB>();
        field_70170_p.func_147439_a(x, y, z).func_149743_a(field_70170_p, x, y, z,
                AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 2, z + 1), shapes, null);
        double top = Double.NEGATIVE_INFINITY;
        for (AxisAlignedBB shape : shapes) top = Math.max(top, shape.field_72337_e);
        return top;
    }

    // Sends a cold, unridden strider toward nearby lava
    private final class SeekLava extends EntityAIBase {
        double x;
        double y;
        double z;

        /**
         * Mutex bits 1, so it won't run alongside other tasks holding that bit.
         */
        SeekLava() { func_75248_a(1); }

        @Override
        public boolean func_75250_a() {
            // Searches only when unridden and cold, once every 40 ticks, offset by func_145782_y
            // so nearby striders search on different ticks.
            if (field_70153_n != null || !isCold() || field_70173_aa % 40 != func_145782_y() % 40) return false;
            int bx = MathHelper.func_76128_c(field_70165_t), by = MathHelper.func_76128_c(field_70121_D.field_72338_b), bz = MathHelper.func_76128_c(field_70161_v);
            // Up to 32 random columns within 8 blocks on each axis, each scanned from 2 above to 2
            // below the feet for a spot over lava that lavaNavigator.walkable accepts; the first
            // hit becomes the target at the cell's center.
            for (int i = 0; i < 32; i++) {
                int px = bx + field_70146_Z.nextInt(17) - 8, pz = bz + field_70146_Z.nextInt(17) - 8;
                for (int py = by + 2; py >= by - 2; py--) {
                    if (field_70170_p.func_72899_e(px, py - 1, pz) && field_70170_p.func_147439_a(px, py - 1, pz).func_149688_o() == Material.field_151587_i
                            && lavaNavigator.walkable(px, py, pz)) {
                        x = px + 0.5D;
                        y = py;
                        z = pz + 0.5D;
                        return true;
                    }
                }
            }
            return false;
        }

        public void func_75249_e() { func_70661_as().func_75492_a(x, y, z, 1.0D); }
        /**
         * Keeps going while unridden, cold and func_75500_f is false, so warming up ends it.
         */
        public boolean func_75253_b() { return field_70153_n == null && isCold() && !func_70661_as().func_75500_f(); }
    }

    @Override
    protected void func_70628_a(boolean killedByPlayer, int looting) {
        // Without func_70631_g_, drops 2 to 5 of Items.field_151007_F plus round(random ×
        // looting), so up to 3 more with looting 3.
        if (!func_70631_g_()) func_145779_a(Items.field_151007_F, 2 + field_70146_Z.nextInt(4) + Math.round(field_70146_Z.nextFloat() * looting));
        if (isSaddled()) func_145779_a(Items.field_151141_av, 1);
    }

    /**
     * Silent while panicking or tempted, leaving those moments to interactionSound.
     */
    protected String func_70639_aQ() { return panicking || tempted() ? null : "htgt6:entity.strider.ambient"; }
    protected String func_70621_aR() { return "htgt6:entity.strider.hurt"; }
    protected String func_70673_aS() { return "htgt6:entity.strider.death"; }
    /**
     * Steps use the lava variant while func_70058_J holds.
     */
    protected void func_145780_a(int x, int y, int z, Block block) { func_85030_a("htgt6:entity.strider." + (func_70058_J() ? "step_lava" : "step"), 1.0F, 1.0F); }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        nbt.func_74757_a("Saddle", isSaddled());
        // Saved so a jockey not yet spawned survives a reload.
        nbt.func_74768_a("PendingJockey", pendingJockey);
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        setSaddled(nbt.func_74767_n("Saddle"));
        // Clamped to 0 to 2, so a stored 5 reads as 2.
        pendingJockey = MathHelper.func_76125_a(nbt.func_74762_e("PendingJockey"), 0, 2);
    }
}
