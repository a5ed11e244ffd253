/*
 * Runs a lingering cloud on the server: each tick it checks for expiry, shrinks its radius and, on
 * every 20th tick of its age, acts on the living entities within that radius. A potion cloud gives
 * them the effects decoded from its potion damage value at a quarter of their duration, and a
 * dragon-breath cloud deals 6 magic damage to all but dragons and its owner. Radius, duration,
 * age, potion value and kind are saved, but the owner is not.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Combat;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Combat.CombatContent;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityDragon;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.potion.PotionHelper;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * A lingering cloud: for its duration it shrinks and, every 20 ticks, gives the living entities inside it the
 * effects of its potion value at a quarter of their length. A dragon-breath cloud instead hurts everything but the
 * dragon, and a glass bottle used on it fills with dragon's breath.
 */
public class EntityLingeringCloud extends Entity {
    /**
     * Horizontal reach in blocks, tested as a circle around the cloud's centre.
     */
    private float radius = 3.0F;
    /**
     * Lifetime in ticks, compared with the entity's age.
     */
    private int duration = 600;
    /**
     * Potion damage value handed to PotionHelper to decode effects; it is 0 for dragon breath.
     */
    private int potion;
    private boolean dragonBreath;
    /**
     * Kept only in memory, so after loading the cloud hurts its former owner too.
     */
    private EntityLivingBase owner;

    public EntityLingeringCloud(World world) {
        super(world);
        // The 6-wide box matches the starting 3-block radius and does not shrink with it.
        func_70105_a(6.0F, 0.5F);
    }

    public EntityLingeringCloud(World world, double x, double y, double z, int potion) {
        this(world);
        this.potion = potion;
        func_70107_b(x, y, z);
    }

    /** Spawns and returns a dragon-breath cloud at the given point. */
    public static EntityLingeringCloud dragonBreath(World world, double x, double y, double z) {
        EntityLingeringCloud cloud = new EntityLingeringCloud(world, x, y, z, 0);
        cloud.dragonBreath = true;
        cloud.duration = 600;
        world.func_72838_d(cloud);
        return cloud;
    }

    public EntityLingeringCloud setOwner(EntityLivingBase owner) { this.owner = owner; return this; }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (field_70170_p.field_72995_K) return;
        // A 3-radius cloud of 600 ticks reaches 0.5 at age 500 and ends just after, before its
        // duration runs out.
        if (field_70173_aa >= duration || radius < 0.5F) { func_70106_y(); return; }
        // Shrinks from its starting radius to nothing over its duration.
        radius -= radius / Math.max(1, duration - field_70173_aa);
        if (field_70173_aa % 20 != 0) return;
        // PotionHelper may return null, which the loop below treats as no effects.
        List<PotionEffect> effects = dragonBreath ? null : PotionHelper.func_77917_b(potion, false);
        // The search box reaches 0.5 below and 2 above the cloud, and its corners are cut off by
        // the circle test below.
        AxisAlignedBB box = AxisAlignedBB.func_72330_a(field_70165_t - radius, field_70163_u - 0.5D, field_70161_v - radius, field_70165_t + radius, field_70163_u + 2.0D, field_70161_v + radius);
        for (Object object : field_70170_p.func_72872_a(EntityLivingBase.class, box)) {
            EntityLivingBase living = (EntityLivingBase) object;
            double dx = living.field_70165_t - field_70165_t, dz = living.field_70161_v - field_70161_v;
            if (dx * dx + dz * dz > radius * radius) continue;
            if (dragonBreath) {
                if (!(living instanceof EntityDragon) && living != owner) living.func_70097_a(DamageSource.field_76376_m, 6.0F);
            } else if (effects != null) {
                for (PotionEffect effect : effects)
                    living.func_70690_d(new PotionEffect(effect.func_76456_a(), Math.max(1, effect.func_76459_b() / 4), effect.func_76458_c()));
            }
        }
    }

    /** A glass bottle used on a dragon-breath cloud becomes dragon's breath and shrinks the cloud. */
    @Override
    public boolean func_130002_c(EntityPlayer player) {
        // Only the server, a dragon-breath cloud and a held glass bottle trigger the fill.
        ItemStack held = player.func_70694_bm();
        if (!dragonBreath || held == null || held.func_77973_b() != Items.field_151069_bo || field_70170_p.field_72995_K) return false;
        // Uses up one bottle and clears the selected hotbar slot once the stack is empty.
        if (--held.field_77994_a <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
        ItemStack breath = new ItemStack(CombatContent.dragonBreath);
        // Breath that does not fit the inventory is dropped at the player.
        if (!player.field_71071_by.func_70441_a(breath)) player.func_71019_a(breath, false);
        // Each fill costs half a block of radius, bringing the 0.5 cut-off nearer.
        radius -= 0.5F;
        return true;
    }

    /**
     * Only dragon-breath clouds can be clicked, which is what lets bottles reach them.
     */
    @Override
    public boolean func_70067_L() { return dragonBreath; }

    @Override
    protected void func_70088_a() {}

    @Override
    protected void func_70014_b(NBTTagCompound tag) {
        tag.func_74776_a("Radius", radius);
        tag.func_74768_a("Duration", duration);
        // Saving the age lets the shrink and the expiry carry on after loading.
        tag.func_74768_a("Age", field_70173_aa);
        tag.func_74768_a("Potion", potion);
        tag.func_74757_a("DragonBreath", dragonBreath);
    }

    @Override
    protected void func_70037_a(NBTTagCompound tag) {
        radius = tag.func_74760_g("Radius");
        duration = tag.func_74762_e("Duration");
        field_70173_aa = tag.func_74762_e("Age");
        potion = tag.func_74762_e("Potion");
        dragonBreath = tag.func_74767_n("DragonBreath");
    }
}
