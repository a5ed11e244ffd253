/*
 * Simulates a parrot with a synced colour index, a shared registry of playing jukeboxes and
 * client-side flight animation. A static hook adds or removes jukebox positions; every parrot
 * scans that shared set each tick to decide whether it is partying. The same tick eases a flap
 * speed up in the air and down on the ground, slows any fall to a glide, and advances a wing phase
 * that drawing code reads through the interpolated flap amount. Fall damage is ignored and the
 * colour is saved and restored through clamped accessors.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.init.Items;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Parrot: one of five colours (0 red-blue, 1 blue, 2 green, 3 yellow-blue, 4 grey). It flaps
 * while airborne, glides down slowly, and dances while a record plays within about 3.5 blocks.
 */
public class EntityParrot120 extends EntityAnimal {
    public static final int VARIANT_WATCHER = 20;
    /** Jukeboxes that are playing a record, as {x, y, z}; fed by the RenderGlobal.playRecord hook. */
    private static final Set<List<Integer>> PLAYING = ConcurrentHashMap.newKeySet();
    private float flap, flapSpeed, flapAngle, prevFlapAngle;
    private boolean partying;

    public EntityParrot120(World world) {
        super(world);
        func_70105_a(0.5F, 0.9F);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.25D));
        field_70714_bg.func_75776_a(2, new EntityAITempt(this, 1.0D, Items.field_151014_N, false));
        field_70714_bg.func_75776_a(8, new EntityAIWander(this, 1.0D));
    }

    /** A record starts (a name) or stops (an empty or null name) at the jukebox x, y, z. */
    public static void recordPlayed(String record, int x, int y, int z) {
        // Lists compare by content, so a stop at the same x, y, z removes the entry added when the
        // record started.
        List<Integer> pos = Arrays.asList(x, y, z);
        if (record == null || record.isEmpty()) PLAYING.remove(pos);
        else PLAYING.add(pos);
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // An int entry, read back with the int getter in getVariant.
        field_70180_af.func_75682_a(VARIANT_WATCHER, 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(6.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.2D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        // One of the five colours, equally likely.
        setVariant(field_70146_Z.nextInt(5));
        return super.func_110161_a(data);
    }

    /**
     * Clamped on both read and write, so a stored 7 reads as 4 and -1 as 0.
     */
    public int getVariant() { return Math.max(0, Math.min(4, field_70180_af.func_75679_c(VARIANT_WATCHER))); }
    public void setVariant(int variant) { field_70180_af.func_75692_b(VARIANT_WATCHER, Math.max(0, Math.min(4, variant))); }
    public boolean isPartying() { return partying; }

    /** The wing angle between the last tick and this one. */
    public float flapAmount(float partial) { return prevFlapAngle + (flapAngle - prevFlapAngle) * partial; }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        partying = false;
        // Recomputed from scratch every tick: the parrot parties while any playing jukebox's
        // centre is within a squared distance of 12.
        for (List<Integer> pos : PLAYING)
            if (func_70092_e(pos.get(0) + 0.5D, pos.get(1) + 0.5D, pos.get(2) + 0.5D) <= 12.0D) { partying = true; break; }
        prevFlapAngle = flapAngle;
        // In the air the speed jumps straight to 1 (+1.2, clamped); on the ground it drops 0.3 per
        // tick, 1 to 0.7, 0.4, 0.1, then 0.
        flapSpeed = Math.max(0.0F, Math.min(1.0F, flapSpeed + (field_70122_E ? -0.3F : 1.2F)));
        // Each airborne tick keeps only 60% of the downward speed, which gives the slow glide.
        if (!field_70122_E && field_70181_x < 0.0D) field_70181_x *= 0.6D;
        flap += flapSpeed * 2.0F;
        // The wing phase advances by twice the flap speed; the angle swings between 0 and 2 times
        // that speed, and is 0 once grounded.
        flapAngle = ((float) Math.sin(flap) + 1.0F) * flapSpeed;
    }

    @Override
    protected void func_70069_a(float distance) { }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) { return null; }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("Variant", getVariant());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Goes through setVariant, so out-of-range saved values are clamped.
        setVariant(tag.func_74762_e("Variant"));
    }
}
