/*
 * Keeps a rideable boat's state in two data-watcher slots, the wood variant and the accumulated
 * damage, so clients see the same values the server changes. Each tick it decays the damage,
 * applies buoyancy or gravity, turns the boat to the rider's yaw and pushes it by the rider's
 * forward input, advances the paddle angles, applies friction and moves. Attacks add to the damage
 * until the boat breaks. Interaction either seats the clicking player or, when someone already
 * rides, spawns an EntityCombatBoatSeat that carries the player behind the rider.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityGoat120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;

/**
 * Wooden boat of one of the Combat Update wood variants (see CombatContent.BOAT_TYPES). It floats
 * on water, is steered by its rider, seats a second player behind him, takes on a touching mob while
 * empty, animates its paddles and drops its own boat item when broken.
 */
public class EntityCombatBoat extends Entity {
    /**
     * Watcher slot holding the variant index that getBoatItem passes to CombatContent and that is
     * saved under "Type"; it must differ from DAMAGE_WATCHER.
     */
    public static final int VARIANT_WATCHER = 20;
    /**
     * Watcher slot holding ten times the damage taken so far, lowered by one each tick; the boat
     * breaks once it exceeds 40.
     */
    public static final int DAMAGE_WATCHER = 19;
    /**
     * Paddle angles in radians for side 0 and side 1, with the previous tick's values kept so
     * getRowingTime can interpolate between them.
     */
    private final float[] paddlePositions = new float[2];
    private final float[] previousPaddlePositions = new float[2];
    /** The second seat last made for a player behind the rider. */
    private EntityCombatBoatSeat seat;

    /**
     * Creates a bare boat with a 1.375-wide, 0.5625-high box; the variant stays 0 until setVariant
     * or loading from NBT changes it.
     */
    public EntityCombatBoat(World world) {
        super(world);
        field_70156_m = true;
        func_70105_a(1.375F, 0.5625F);
    }

    /**
     * Setting the previous position to the spawn point keeps the first rendered frame from
     * interpolating out of another position.
     */
    public EntityCombatBoat(World world, double x, double y, double z, int variant) {
        this(world);
        func_70107_b(x, y, z);
        field_70169_q = x; field_70167_r = y; field_70166_s = z;
        setVariant(variant);
    }

    /**
     * Both slots start at 0, so a new boat is variant 0 and undamaged; they must be registered
     * before any get or set on them.
     */
    @Override
    protected void func_70088_a() {
        field_70180_af.func_75682_a(VARIANT_WATCHER, 0);
        field_70180_af.func_75682_a(DAMAGE_WATCHER, 0);
    }

    public int getVariant() { return field_70180_af.func_75679_c(VARIANT_WATCHER); }

    public void setVariant(int variant) { field_70180_af.func_75692_b(VARIANT_WATCHER, variant); }

    protected Item getBoatItem() { return CombatContent.boatItem(getVariant()); }

    /** A living rider may board when the seat is free. */
    public boolean boardPassenger(Entity passenger) {
        // mountEntity sets this boat as the passenger's mount, which fills the rider slot checked
        // here.
        if (field_70153_n != null || !(passenger instanceof EntityLivingBase)) return false;
        passenger.func_70078_a(this);
        return true;
    }

    public boolean hasGoatPassenger() { return field_70153_n instanceof EntityGoat120; }

    /** Paddle angle of side 0 (left) or 1 (right), interpolated for rendering. */
    public float getRowingTime(int side, float partialTicks) {
        // Linear interpolation between ticks, for example previous 0, current pi/8 (about 0.393)
        // and partialTicks 0.5 give about 0.196.
        return previousPaddlePositions[side] + (paddlePositions[side] - previousPaddlePositions[side]) * partialTicks;
    }

    protected static boolean entityDropsEnabled(GameRules rules) {
        // A world without the doEntityDrops rule allows drops; otherwise the rule's boolean
        // decides.
        return !rules.func_82765_e("doEntityDrops") || rules.func_82766_b("doEntityDrops");
    }

    /**
     * Only a boat that is not dead can be clicked or hit.
     */
    @Override
    public boolean func_70067_L() { return !field_70128_L; }

    @Override
    public boolean func_130002_c(EntityPlayer player) {
        // With a rider already on, the player takes the one second seat behind him, while no one sits there.
        if (field_70153_n != null && field_70153_n != player) {
            // Refuses only while the last seat made is alive and occupied, so a new seat replaces
            // one that is gone or empty.
            if (seat != null && !seat.field_70128_L && seat.field_70153_n != null) return false;
            // Only the server spawns the seat and mounts the player; the client just reports the
            // click as handled.
            if (!field_70170_p.field_72995_K) { seat = new EntityCombatBoatSeat(field_70170_p, this); field_70170_p.func_72838_d(seat); player.func_70078_a(seat); }
            return true;
        }
        // If the rider clicks his own boat, boardPassenger refuses because the seat is taken, and
        // he stays where he is.
        if (!field_70170_p.field_72995_K) boardPassenger(player);
        return true;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // On the client, or once dead, the hit is reported as handled without adding damage.
        if (field_70170_p.field_72995_K || field_70128_L) return true;
        // Each hit adds ten per damage point, for example two 2.5-point hits add 25 each, and
        // because the total drops by one per tick the second one breaks the boat only if it lands
        // within nine ticks of the first.
        int damage = field_70180_af.func_75679_c(DAMAGE_WATCHER) + (int) (amount * 10.0F);
        field_70180_af.func_75692_b(DAMAGE_WATCHER, damage);
        // A hit from a creative-mode player breaks the boat at once.
        boolean creative = source.func_76346_g() instanceof EntityPlayer && ((EntityPlayer) source.func_76346_g()).field_71075_bZ.field_75098_d;
        if (creative || damage > 40) {
            if (field_70153_n != null) field_70153_n.func_70078_a(this);
            // One boat item of this boat's variant is dropped, but never for a creative break.
            if (!creative && entityDropsEnabled(field_70170_p.func_82736_K())) func_70099_a(new ItemStack(getBoatItem()), 0.0F);
            func_70106_y();
        }
        return true;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // Records this tick's starting position before the move below, for render interpolation.
        field_70169_q = field_70165_t; field_70167_r = field_70163_u; field_70166_s = field_70161_v;
        int damage = field_70180_af.func_75679_c(DAMAGE_WATCHER);
        if (damage > 0) field_70180_af.func_75692_b(DAMAGE_WATCHER, damage - 1);
        // Only the block holding the boat's floored position is checked for water.
        boolean inWater = field_70170_p.func_147439_a((int) Math.floor(field_70165_t), (int) Math.floor(field_70163_u), (int) Math.floor(field_70161_v)).func_149688_o() == Material.field_151586_h;
        // In water the vertical speed rises by 0.04 per tick up to 0.1 (0, 0.04, 0.08, 0.1); out
        // of water it falls by 0.04 per tick with no limit.
        field_70181_x = inWater ? Math.min(field_70181_x + 0.04D, 0.1D) : field_70181_x - 0.04D;
        boolean rowing = false;
        if (field_70153_n instanceof EntityLivingBase) {
            EntityLivingBase rider = (EntityLivingBase) field_70153_n;
            // The rider's forward input and yaw steer the boat, so it always faces where the rider
            // looks.
            float forward = rider.field_70701_bs;
            field_70177_z = rider.field_70177_z;
            double yaw = Math.toRadians(field_70177_z);
            // Yaw 0 pushes towards +z and yaw 90 towards -x, at 0.04 per unit of input.
            field_70159_w += -Math.sin(yaw) * forward * 0.04D;
            field_70179_y += Math.cos(yaw) * forward * 0.04D;
            rowing = forward != 0.0F;
        }
        for (int side = 0; side < 2; side++) {
            previousPaddlePositions[side] = paddlePositions[side];
            // Rowing adds pi/8 per tick, a full turn every 16 ticks, and stopping snaps both
            // paddles back to 0.
            paddlePositions[side] = rowing ? paddlePositions[side] + (float) (Math.PI / 8.0D) : 0.0F;
        }
        // Friction acts only on horizontal motion; with full input in water the speed settles
        // where v = 0.9 * (v + 0.04), about 0.36 blocks per tick, and on land at 0.04.
        double friction = inWater ? 0.9D : 0.5D;
        field_70159_w *= friction; field_70179_y *= friction;
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        // Dropping a dead rider frees the boat for the boarding check below.
        if (field_70153_n != null && field_70153_n.field_70128_L) field_70153_n = null;
        // While no one rides it, a mob (not a player) that rides nothing, is narrower than the boat and touches it boards it.
        if (!field_70170_p.field_72995_K && field_70153_n == null) for (Object o : field_70170_p.func_72872_a(EntityLiving.class, field_70121_D.func_72314_b(0.2D, 0.0D, 0.2D))) {
            EntityLiving mob = (EntityLiving) o;
            // The mob must also be narrower than the boat's 1.375 width; the first mob that boards
            // ends the search.
            if (mob.field_70154_o == null && mob.field_70130_N < field_70130_N && boardPassenger(mob)) break;
        }
    }

    @Override
    public void func_70043_V() {
        // Seats the rider at the boat's height plus the -0.1 mounted offset plus the rider's own y
        // offset.
        if (field_70153_n != null) field_70153_n.func_70107_b(field_70165_t, field_70163_u + func_70042_X() + field_70153_n.func_70033_W(), field_70161_v);
    }

    @Override
    public double func_70042_X() { return -0.1D; }

    /**
     * Only the variant is saved, so damage and paddle angles start from 0 after loading.
     */
    @Override
    protected void func_70014_b(NBTTagCompound tag) { tag.func_74768_a("Type", getVariant()); }

    /**
     * A missing "Type" reads as 0, the default variant.
     */
    @Override
    protected void func_70037_a(NBTTagCompound tag) { setVariant(tag.func_74762_e("Type")); }
}
