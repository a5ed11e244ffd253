/*
 * Homes a bullet on one target, on the server only. Each tick it eases its velocity towards a
 * quarter-block step aimed at the target's mid-height, moves, and on overlapping the target deals
 * projectile damage, adds levitation and dies. It also dies inside solid material, past 300 ticks,
 * when its target is null or dead, or when anything damages it. Shooter and target are kept only
 * in memory and only the age is saved, so a bullet loaded from NBT has no target and dies on its
 * next tick.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.util.EntityDamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

/**
 * A shulker's bullet: steers towards its target at a quarter block per tick, and on hitting it deals 4 damage and
 * gives 10 seconds of levitation. It breaks on blocks, when hit, or after 15 seconds.
 */
public class EntityCombatShulkerBullet extends Entity {
    /**
     * The shooter is named as the attacker in the damage source; it is null in a bullet built from
     * the world alone.
     */
    private EntityLivingBase shooter;
    private Entity target;
    /**
     * Ticks lived on the server; the bullet dies on tick 301.
     */
    private int age;

    public EntityCombatShulkerBullet(World world) {
        super(world);
        func_70105_a(0.3125F, 0.3125F);
    }

    public EntityCombatShulkerBullet(World world, EntityLivingBase shooter, Entity target) {
        this(world);
        this.shooter = shooter;
        this.target = target;
        // Starts from the shooter's mid-height.
        func_70012_b(shooter.field_70165_t, shooter.field_70163_u + shooter.field_70131_O * 0.5D, shooter.field_70161_v, 0.0F, 0.0F);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        // A missing or dead target ends the bullet instead of leaving it drifting.
        if (++age > 300 || target == null || target.field_70128_L) { func_70106_y(); return; }
        // Aims at the target's middle rather than its feet.
        double dx = target.field_70165_t - field_70165_t, dy = target.field_70163_u + target.field_70131_O * 0.5D - field_70163_u, dz = target.field_70161_v - field_70161_v;
        double length = MathHelper.func_76133_a(dx * dx + dy * dy + dz * dz);
        if (length > 0.0D) {
            // Turns a fifth of the way towards the target each tick.
            field_70159_w += (dx / length * 0.25D - field_70159_w) * 0.2D;
            field_70181_x += (dy / length * 0.25D - field_70181_x) * 0.2D;
            field_70179_y += (dz / length * 0.25D - field_70179_y) * 0.2D;
        }
        func_70091_d(field_70159_w, field_70181_x, field_70179_y);
        if (field_70121_D.func_72326_a(target.field_70121_D)) {
            // The damage is marked as a projectile and is 4 points.
            target.func_70097_a(new EntityDamageSource("mob", shooter).func_76349_b(), 4.0F);
            // Levitation is added only when CombatContent registered it, for 200 ticks at
            // amplifier 0.
            if (target instanceof EntityLivingBase && CombatContent.levitation != null)
                ((EntityLivingBase) target).func_70690_d(new PotionEffect(CombatContent.levitation.field_76415_H, 200, 0));
            func_70106_y();
            return;
        }
        int x = MathHelper.func_76128_c(field_70165_t), y = MathHelper.func_76128_c(field_70163_u), z = MathHelper.func_76128_c(field_70161_v);
        // Checked after the move and the hit test, so the bullet can still strike a target that
        // stands next to a wall.
        if (field_70170_p.func_147439_a(x, y, z).func_149688_o().func_76230_c()) func_70106_y();
    }

    @Override
    protected void func_70088_a() {}

    /**
     * Can be hit, which lets players shoot or strike it down.
     */
    @Override
    public boolean func_70067_L() { return true; }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Any damage on the server kills it at once, whatever the amount.
        if (field_70170_p.field_72995_K || field_70128_L) return false;
        func_70106_y();
        return true;
    }

    @Override
    protected void func_70014_b(NBTTagCompound tag) { tag.func_74768_a("Age", age); }

    /**
     * Only the age is restored; shooter and target stay null.
     */
    @Override
    protected void func_70037_a(NBTTagCompound tag) { age = tag.func_74762_e("Age"); }
}
