/*
 * A falling pointed dripstone block whose landing damage is scaled by a stored multiplier. The
 * multiplier goes through validMultiplier both in the constructor and when read from NBT, so it
 * stays within 1 to 6, and it is saved along with Time. On landing on the server, func_70069_a
 * gives each entity returned by func_72839_b for field_70121_D the same damage, derived from the
 * fall distance and capped at 40.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.List;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class EntityFallingPointedDripstone extends EntityFallingBlock {
    private float damageMultiplier = 1F;

    public EntityFallingPointedDripstone(final World world) {
        // Defaults are the origin, metadata 8 and a multiplier of 1.
        this(world, 0, 0, 0, 8, 1);
    }

    public EntityFallingPointedDripstone(
        final World world,
        final double x,
        final double y,
        final double z,
        final int metadata,
        final float damageMultiplier
    ) {
        super(world, x, y, z, Backport120Content.pointedDripstone, metadata);
        this.damageMultiplier = validMultiplier(damageMultiplier);
    }

    @Override
    protected void func_70014_b(final NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74776_a("DripstoneDamageMultiplier", damageMultiplier);
        tag.func_74768_a("Time", field_145812_b);
    }

    @Override
    protected void func_70037_a(final NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Type 99 accepts any numeric tag; a missing tag gives 1, which validMultiplier keeps.
        damageMultiplier = validMultiplier(
            tag.func_150297_b("DripstoneDamageMultiplier", 99)
                ? tag.func_74760_g("DripstoneDamageMultiplier") : 1F);
        // Time is restored only from an int tag (type 3), with negative values raised to 0.
        if (tag.func_150297_b("Time", 3)) {
            field_145812_b = Math.max(0, tag.func_74762_e("Time"));
        }
    }

    // Non-finite values fall back to 1; others are clamped to [1, 6].
    private static float validMultiplier(final float value) {
        return Float.isNaN(value) || Float.isInfinite(value)
            ? 1F : MathHelper.func_76131_a(value, 1F, 6F);
    }

    protected void func_70069_a(final float distance) {
        final var distanceDamage = MathHelper.func_76123_f(distance - 1F);
        // Nothing happens when distanceDamage is 0 or less, or when field_72995_K is set.
        if (distanceDamage <= 0 || field_70170_p.field_72995_K) {
            return;
        }

        // With distanceDamage 3 and multiplier 6 this is 18; with 8 and 6 it would be 48, capped
        // to 40.
        final var damage = Math.min(40F, distanceDamage * damageMultiplier);
        final List<Entity> entities = field_70170_p.func_72839_b(this, field_70121_D);
        for (final Entity entity : entities) {
            // Every listed entity takes the same amount, with the field_82729_p source.
            entity.func_70097_a(DamageSource.field_82729_p, damage);
        }
    }
}
