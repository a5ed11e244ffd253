/*
 * Flies a firework rocket as a straight-line projectile: each tick it moves by a fixed motion
 * vector and ray-casts for the nearest block or entity. On the server, a hit or a life past
 * lifetime runs explode, which damages nearby living entities in line of sight according to star
 * count and then removes the rocket. The shooter is kept by UUID with a cached reference, and hit
 * tests ignore its riding group until updateLeftOwner finds the rocket clear of it. The stack in
 * data watcher slot 8 is normalised on every write, and life, lifetime and owner go through both
 * NBT and spawn data.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.VillageAndPillage;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.TargetImpact116;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.registry.IEntityAdditionalSpawnData;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.entity.item.EntityFireworkRocket;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSourceIndirect;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * Firework rocket fired as a projectile.  This class handles its own motion,
 * collision, ownership, NBT, spawn data and damaging explosions.
 */
public final class EntityCrossbowRocket143 extends EntityFireworkRocket implements IProjectile, IEntityAdditionalSpawnData {
    /**
     * life counts ticks flown, and the server explodes the rocket once it exceeds lifetime; both
     * values are clamped to 0 or more when read back.
     */
    private int life;
    private int lifetime;
    /**
     * ownerId is the lasting link to the shooter; owner is only a cache that getOwner checks
     * against it.
     */
    private UUID ownerId;
    private EntityLivingBase owner;
    /**
     * Stays false until updateLeftOwner finds no part of the shooter's riding group near the
     * rocket; after that the shooter can be hit.
     */
    private boolean leftOwner;
    /**
     * Guards explode so that damage and status 17 are sent only once, even if several paths call
     * it.
     */
    private boolean exploded;

    public EntityCrossbowRocket143(World world) {
        super(world);
        // Slot 8 gets a default stack here, before any shooter or item is known.
        this.field_70180_af.func_75692_b(8, new ItemStack(Items.field_151152_bP));
    }
    public EntityCrossbowRocket143(World world, EntityLivingBase shooter, ItemStack item) {
        this(world);
        if (shooter != null) {
            this.owner = shooter;
            this.ownerId = shooter.func_110124_au();
            // Placed at the shooter's x and z, at y plus func_70047_e() minus 0.15; without a
            // shooter the rocket keeps its default position and has no owner.
            this.func_70107_b(shooter.field_70165_t, shooter.field_70163_u + shooter.func_70047_e() - 0.15D, shooter.field_70161_v);
        }
        this.setFireworkItem(item);
        int flight = this.getFireworkItem().func_77978_p() == null ? 0 : this.getFireworkItem().func_77978_p().func_74775_l("Fireworks").func_74771_c("Flight");
        // Flight 2 gives 30 plus 0 to 5 plus 0 to 6, so 30 to 41 ticks. A stack without a tag uses
        // Flight 0, and negative totals are clamped to 0.
        this.lifetime = Math.max(0, 10 * (1 + flight) + this.field_70146_Z.nextInt(6) + this.field_70146_Z.nextInt(7));
    }
    private void setFireworkItem(ItemStack item) {
        // A null stack or any item other than Items.field_151152_bP becomes a fresh default stack,
        // and the count is forced to 1 before it is stored in slot 8.
        ItemStack stored = item == null || item.func_77973_b() != Items.field_151152_bP ? new ItemStack(Items.field_151152_bP) : item.func_77946_l();
        stored.field_77994_a = 1;
        this.field_70180_af.func_75692_b(8, stored);
    }
    public ItemStack getFireworkItem() {
        ItemStack item = this.field_70180_af.func_82710_f(8);
        // Falls back to a new default stack when slot 8 is null; otherwise it returns func_77946_l
        // of the stored stack.
        return item == null ? new ItemStack(Items.field_151152_bP) : item.func_77946_l();
    }
    public int getLife() { return this.life; }
    public int getLifetime() { return this.lifetime; }
    public EntityLivingBase getOwner() {
        // The cache is used only while it is in this world and still has the saved UUID. Otherwise
        // field_72996_f is scanned for a living entity with that UUID, which is cached if found;
        // null means there is no owner id or no match.
        if (this.owner != null && this.owner.field_70170_p == this.field_70170_p && this.owner.func_110124_au().equals(this.ownerId)) return this.owner;
        if (this.ownerId != null) for (Object candidate : this.field_70170_p.field_72996_f) if (candidate instanceof EntityLivingBase && ((Entity) candidate).func_110124_au().equals(this.ownerId)) return this.owner = (EntityLivingBase) candidate;
        return null;
    }
    @Override public void func_70186_c(double x, double y, double z, float speed, float inaccuracy) {
        double length = Math.sqrt(x * x + y * y + z * z);
        // A zero-length or non-finite direction leaves motion and rotation as they were.
        if (length < 1.0E-12D || !Double.isFinite(length)) return;
        // Each normalised axis is shifted by the difference of two uniform doubles, between −1 and
        // 1, times 0.0172275 per unit of inaccuracy, then scaled by speed. With inaccuracy 1, an
        // axis moves by at most 0.0172275 before scaling.
        double jitter = 0.0172275D * inaccuracy;
        this.field_70159_w = (x / length + (this.field_70146_Z.nextDouble() - this.field_70146_Z.nextDouble()) * jitter) * speed;
        this.field_70181_x = (y / length + (this.field_70146_Z.nextDouble() - this.field_70146_Z.nextDouble()) * jitter) * speed;
        this.field_70179_y = (z / length + (this.field_70146_Z.nextDouble() - this.field_70146_Z.nextDouble()) * jitter) * speed;
        this.field_70177_z = (float) (Math.atan2(this.field_70159_w, this.field_70179_y) * 180.0D / Math.PI);
        this.field_70125_A = (float) (Math.atan2(this.field_70181_x, Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y)) * 180.0D / Math.PI);
        // Previous angles are set equal to the new ones, so updateRotation starts easing from this
        // heading rather than an old one.
        this.field_70126_B = this.field_70177_z;
        this.field_70127_C = this.field_70125_A;
    }
    @Override public void func_70071_h_() {
        if (this.field_70128_L) return;
        this.field_70142_S = this.field_70165_t;
        this.field_70137_T = this.field_70163_u;
        this.field_70136_U = this.field_70161_v;
        // Runs only the base entity update; the vanilla firework flight logic is replaced below.
        super.func_70030_z();
        // Checked before moving, using the motion about to be applied.
        this.updateLeftOwner();
        // Motion is saved around func_70091_d and written back after it, so the rocket keeps the
        // same velocity every tick and flies in a straight line.
        double oldX = this.field_70159_w; double oldY = this.field_70181_x; double oldZ = this.field_70179_y;
        this.func_70091_d(oldX, oldY, oldZ);
        this.field_70159_w = oldX; this.field_70181_x = oldY; this.field_70179_y = oldZ;
        // The ray-cast starts at the already moved position and follows the next tick's motion.
        MovingObjectPosition hit = this.findHit();
        // TargetImpact116 sees every server-side hit, and an entity hit always explodes. A block
        // hit calls func_149670_a on that block and explodes only when the stack has at least one
        // explosion; otherwise the rocket keeps flying.
        if (hit != null && !this.field_70170_p.field_72995_K) {
            TargetImpact116.onImpact(this, hit);
            if (hit.field_72308_g != null) this.explode();
            else {
                this.field_70170_p.func_147439_a(hit.field_72311_b, hit.field_72312_c, hit.field_72309_d).func_149670_a(this.field_70170_p, hit.field_72311_b, hit.field_72312_c, hit.field_72309_d, this);
                if (this.explosionCount() > 0) this.explode();
            }
        }
        this.updateRotation();
        // The launch sound plays on the first update, while life is still 0.
        if (this.life == 0) this.field_70170_p.func_72956_a(this, "fireworks.launch", 3.0F, 1.0F);
        ++this.life;
        // Clients only emit sparks. The server explodes on the update that makes life pass
        // lifetime: with lifetime 30, that is when life becomes 31.
        if (this.field_70170_p.field_72995_K) this.field_70170_p.func_72869_a("fireworksSpark", this.field_70165_t, this.field_70163_u - 0.3D, this.field_70161_v, this.field_70146_Z.nextGaussian() * 0.05D, -this.field_70181_x * 0.5D, this.field_70146_Z.nextGaussian() * 0.05D);
        else if (this.life > this.lifetime) this.explode();
    }
    private void updateRotation() {
        float yaw = (float) (Math.atan2(this.field_70159_w, this.field_70179_y) * 180.0D / Math.PI);
        float pitch = (float) (Math.atan2(this.field_70181_x, Math.sqrt(this.field_70159_w * this.field_70159_w + this.field_70179_y * this.field_70179_y)) * 180.0D / Math.PI);
        // Each tick, yaw and pitch move 20 percent of the func_76142_g-adjusted gap toward the
        // motion direction: a previous yaw of 0 aiming at 50 becomes 10.
        this.field_70177_z = this.field_70126_B + MathHelper.func_76142_g(yaw - this.field_70126_B) * 0.2F;
        this.field_70125_A = this.field_70127_C + MathHelper.func_76142_g(pitch - this.field_70127_C) * 0.2F;
    }
    /**
     * Follows field_70154_o links to the top of the chain, so the shooter and anything in its
     * riding stack share one root.
     */
    private static Entity vehicleRoot(Entity entity) { Entity root = entity; while (root.field_70154_o != null) root = root.field_70154_o; return root; }
    private void updateLeftOwner() {
        if (this.leftOwner) return;
        EntityLivingBase shooter = this.getOwner();
        if (shooter == null) { this.leftOwner = true; return; }
        // The region is the rocket box stretched by this tick's motion and grown by 1 on each
        // side; findHit scans the same region.
        AxisAlignedBB region = this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D);
        Entity root = vehicleRoot(shooter);
        for (Object candidate : this.field_70170_p.func_72839_b(this, region)) {
            Entity intersected = (Entity) candidate;
            // Any collidable entity here sharing the shooter's root keeps leftOwner false for
            // another tick; once none is found, it stays true.
            if (intersected.func_70067_L() && vehicleRoot(intersected) == root) return;
        }
        this.leftOwner = true;
    }
    private MovingObjectPosition findHit() {
        Vec3 start = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
        Vec3 end = Vec3.func_72443_a(this.field_70165_t + this.field_70159_w, this.field_70163_u + this.field_70181_x, this.field_70161_v + this.field_70179_y);
        MovingObjectPosition moving = this.field_70170_p.func_147447_a(Vec3.func_72443_a(start.field_72450_a, start.field_72448_b, start.field_72449_c), end, false, true, false);
        // A block hit shortens the segment, so only entities in front of that block can replace
        // it.
        if (moving != null) end = moving.field_72307_f;
        double limit = start.func_72436_e(end); EntityLivingBase shooter = this.getOwner();
        for (Object candidate : this.field_70170_p.func_72839_b(this, this.field_70121_D.func_72321_a(this.field_70159_w, this.field_70181_x, this.field_70179_y).func_72314_b(1.0D, 1.0D, 1.0D))) {
            Entity entity = (Entity) candidate;
            // Dead and non-collidable entities are skipped, and so is the shooter's riding group,
            // until leftOwner is set or no owner is found.
            if (!entity.field_70128_L && entity.func_70067_L() && (this.leftOwner || shooter == null || vehicleRoot(entity) != vehicleRoot(shooter))) {
                AxisAlignedBB expanded = entity.field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D);
                MovingObjectPosition hit = expanded.func_72327_a(start, end);
                // Boxes are grown by 0.3. A start point already inside one counts as a hit at
                // distance 0, which no later candidate can beat; otherwise the nearest intercept
                // closer than limit wins, and an entity hit replaces the block result.
                if (expanded.func_72318_a(start)) { moving = new MovingObjectPosition(entity); limit = 0.0D; }
                else if (hit != null && start.func_72436_e(hit.field_72307_f) < limit) { moving = new MovingObjectPosition(entity); limit = start.func_72436_e(hit.field_72307_f); }
            }
        }
        return moving;
    }
    private int explosionCount() {
        ItemStack item = this.field_70180_af.func_82710_f(8);
        // Counts the entries in the Explosions list of NBT type 10 under Fireworks; the count is 0
        // when the stack is null or has no tag.
        return item == null || !item.func_77942_o() ? 0 : item.func_77978_p().func_74775_l("Fireworks").func_150295_c("Explosions", 10).func_74745_c();
    }
    private void explode() {
        if (this.field_70170_p.field_72995_K || this.field_70128_L || this.exploded) return;
        this.exploded = true; this.field_70170_p.func_72960_a(this, (byte) 17);
        int stars = this.explosionCount();
        if (stars > 0) {
            // Base damage is 5 plus 2 per star: 2 stars give 9.
            float base = 5.0F + stars * 2.0F;
            Vec3 center = Vec3.func_72443_a(this.field_70165_t, this.field_70163_u, this.field_70161_v);
            DamageSource damage = new FireworkDamageSource(this, this.getOwner());
            for (Object candidate : this.field_70170_p.func_72872_a(EntityLivingBase.class, this.field_70121_D.func_72314_b(5.0D, 5.0D, 5.0D))) {
                EntityLivingBase target = (EntityLivingBase) candidate;
                // Candidates come from the rocket box grown by 5; any that fail func_70089_S or
                // have func_70068_e above 25 are skipped.
                if (!target.func_70089_S() || this.func_70068_e(target) > 25.0D) continue;
                boolean visible = false;
                // Casts a ray to the target's feet and then to half its height; the first
                // unobstructed ray counts as visible.
                for (int sample = 0; sample < 2 && !visible; ++sample) {
                    Vec3 to = Vec3.func_72443_a(target.field_70165_t, target.field_70163_u + target.field_70131_O * 0.5D * sample, target.field_70161_v);
                    if (this.field_70170_p.func_147447_a(Vec3.func_72443_a(center.field_72450_a, center.field_72448_b, center.field_72449_c), to, false, true, false) == null) visible = true;
                }
                // Falls off with the square root of (5 − func_70032_d)/5, floored at 0: base 9 at
                // 1.8 gives √0.64 = 0.8, so 7.2.
                if (visible) target.func_70097_a(damage, base * (float) Math.sqrt(Math.max(0.0D, (5.0D - this.func_70032_d(target)) / 5.0D)));
            }
        }
        // The rocket is removed whether or not it had stars.
        this.func_70106_y();
    }

    /**
     * The rocket is the direct entity and the owner, possibly null, is the indirect one;
     * func_76350_n is true only when that owner is a living non-player.
     */
    private static final class FireworkDamageSource extends EntityDamageSourceIndirect {
        FireworkDamageSource(Entity rocket, EntityLivingBase owner) { super("fireworks", rocket, owner); this.func_94540_d(); }
        @Override public float func_76345_d() { return 0.1F; }
        @Override public boolean func_76350_n() { return this.func_76346_g() instanceof EntityLivingBase && !(this.func_76346_g() instanceof EntityPlayer); }
    }

    @Override public void func_70014_b(NBTTagCompound compound) {
        super.func_70014_b(compound);
        compound.func_74768_a("Life", this.life);
        compound.func_74768_a("LifeTime", this.lifetime);
        compound.func_74757_a("ShotAtAngle", true);
        compound.func_74757_a("LeftOwner", this.leftOwner);
        if (this.ownerId != null) compound.func_74778_a("OwnerUUID", this.ownerId.toString());
        else compound.func_82580_o("OwnerUUID");
    }
    @Override public void func_70037_a(NBTTagCompound compound) {
        super.func_70037_a(compound);
        // Negative saved values are clamped to 0; the owner cache is cleared and exploded is
        // reset, so a reloaded rocket can explode again.
        this.life = Math.max(0, compound.func_74762_e("Life")); this.lifetime = Math.max(0, compound.func_74762_e("LifeTime"));
        this.owner = null; this.ownerId = null; this.leftOwner = compound.func_74767_n("LeftOwner"); this.exploded = false;
        // OwnerUUID is read only when stored as type 8, and a string that UUID.fromString rejects
        // leaves the rocket without an owner.
        if (compound.func_150297_b("OwnerUUID", 8)) { try { this.ownerId = UUID.fromString(compound.func_74779_i("OwnerUUID")); } catch (IllegalArgumentException ignored) { } }
        // Whatever slot 8 holds after super.func_70037_a goes through setFireworkItem again.
        this.setFireworkItem(this.field_70180_af.func_82710_f(8));
    }
    /**
     * Writes life, lifetime, an owner-present flag, the two UUID halves when present, then the
     * stack; readSpawnData must read in exactly this order. leftOwner is not sent.
     */
    @Override public void writeSpawnData(ByteBuf data) { data.writeInt(this.life); data.writeInt(this.lifetime); data.writeBoolean(this.ownerId != null); if (this.ownerId != null) { data.writeLong(this.ownerId.getMostSignificantBits()); data.writeLong(this.ownerId.getLeastSignificantBits()); } ByteBufUtils.writeItemStack(data, this.getFireworkItem()); }
    /**
     * Mirrors writeSpawnData, clamping life and lifetime and normalising the received stack as
     * well.
     */
    @Override public void readSpawnData(ByteBuf data) { this.life = Math.max(0, data.readInt()); this.lifetime = Math.max(0, data.readInt()); this.owner = null; this.ownerId = data.readBoolean() ? new UUID(data.readLong(), data.readLong()) : null; this.setFireworkItem(ByteBufUtils.readItemStack(data)); }
}
