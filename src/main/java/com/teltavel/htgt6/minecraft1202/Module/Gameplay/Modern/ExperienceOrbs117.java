package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.CombatEventHandler;

import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.nbt.NBTTagCompound;

public final class ExperienceOrbs117 {

    private static final String COUNT = "HTGT6OrbCount";
    private static final String BASE  = "HTGT6OrbPickupValue";

    /** Stack size; orbs without the tag read as one. */
    public static int count(EntityXPOrb orb) {
        // Zero or negative stored counts also read as one.
        return Math.max(1, orb.getEntityData().func_74762_e(COUNT));
    }

    /**
     * Folds {@code other} into {@code orb} when both are live server orbs of the same world and
     * value whose entity ids differ by a multiple of 40; the merged stack must fit in an int.
     */
    public static boolean merge(EntityXPOrb orb, EntityXPOrb other) {
        // A dead orb was already merged or removed, so orbs killed earlier in the same loop are
        // skipped. floorMod keeps the id test correct for negative differences.
        if (orb == other || orb.field_70128_L || other.field_70128_L
                || orb.field_70170_p.field_72995_K || orb.field_70170_p != other.field_70170_p
                || orb.field_70530_e != other.field_70530_e
                || Math.floorMod(orb.func_145782_y() - other.func_145782_y(), 40) != 0) return false;
        // Summed as long so two large counts can't wrap; Integer.MAX_VALUE plus 1 is refused.
        long sum = count(orb) + (long) count(other);
        if (sum > Integer.MAX_VALUE) return false;
        orb.getEntityData().func_74768_a(COUNT, (int) sum);
        // the merged orb keeps the younger age
        orb.field_70531_b = Math.min(orb.field_70531_b, other.field_70531_b);
        other.func_70106_y();
        return true;
    }

    /** Every 20 ticks on the server, merges orbs close to this one into it. */
    public static void tick(EntityXPOrb orb) {
        if (orb.field_70170_p.field_72995_K || orb.field_70128_L) return;
        if (orb.field_70173_aa % 20 != 0) return;
        // The search box includes the orb itself; merge rejects that pair.
        for (Object n : orb.field_70170_p.func_72872_a(
                EntityXPOrb.class, orb.field_70121_D.func_72314_b(0.5, 0.5, 0.5)))
            merge(orb, (EntityXPOrb) n);
    }

    /** Remembers a stacked orb's value before a pickup so {@link #finish} can restore it. */
    public static void begin(EntityXPOrb orb) {
        // Single orbs store nothing, so finish then has nothing to restore.
        if (count(orb) > 1)
            orb.getEntityData().func_74768_a(BASE, orb.field_70530_e);
    }

    /**
     * Ends a pickup started by begin. It restores the stored value only on a live orb and always
     * drops the stored tag.
     */
    public static void finish(EntityXPOrb orb) {
        NBTTagCompound data = orb.getEntityData();
        if (!data.func_74764_b(BASE)) return;
        if (!orb.field_70128_L)
            orb.field_70530_e = data.func_74762_e(BASE);
        data.func_82580_o(BASE);
    }

    /** Takes one orb off the stack, killing the entity when it was the last. */
    public static void consume(EntityXPOrb orb) {
        int n = count(orb);
        if (n <= 1) orb.func_70106_y();
        else orb.getEntityData().func_74768_a(COUNT, n - 1);
    }

    /** Pickup hook; the vanilla pickup call only runs for single orbs and non-orb entities. */
    public static void pickup(EntityPlayer player, Entity entity, int amount) {
        if (entity instanceof EntityXPOrb) {
            EntityXPOrb orb = (EntityXPOrb) entity;
            ExperienceOrbs117.begin(orb);
            CombatEventHandler.repairFromAcceptedXp(player, orb);
        }
        if (!(entity instanceof EntityXPOrb) || ExperienceOrbs117.count((EntityXPOrb) entity) == 1) {
            player.func_71001_a(entity, amount);
        }
    }

    public static void write(EntityXPOrb orb, NBTTagCompound tag) {
        // Saved under "Count". read clamps it back to at least one, so a missing value loads as a
        // single orb.
        tag.func_74768_a("Count", count(orb));
    }

    public static void read(EntityXPOrb orb, NBTTagCompound tag) {
        orb.getEntityData().func_74768_a(COUNT, Math.max(1, tag.func_74762_e("Count")));
    }

    private ExperienceOrbs117() {}
}
