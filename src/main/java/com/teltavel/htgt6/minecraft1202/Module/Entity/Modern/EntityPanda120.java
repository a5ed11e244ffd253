/*
 * Simulates a panda whose gene, picked by weighted chance at spawn and inherited at birth, decides
 * its idle habits. Gene and three pose flags live in the data watcher so both sides see them,
 * while the easing values and counters are recomputed every tick on each side from those flags.
 * The server alone makes decisions in the living update: it sits the panda down when it holds
 * bamboo, eats the bamboo after 100 ticks, ends a roll after 32 ticks, and lets lazy and playful
 * pandas start or stop their poses at random. Gene and the sitting and on-back poses are saved by
 * name and flag.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

import java.util.Random;

/**
 * Panda: a bamboo eater with a personality gene. It sits down to eat the bamboo it holds, a lazy
 * panda lies on its back now and then, a playful one rolls over, and a worried one is scared
 * during thunderstorms.
 */
public class EntityPanda120 extends EntityAnimal {
    public static final int GENE_WATCHER = 20;
    public static final int FLAGS_WATCHER = 21;
    /**
     * Bit masks packed into the single flags byte, so one watcher entry carries all three poses.
     */
    private static final int SITTING = 1, ON_BACK = 2, ROLLING = 4;
    public static final int ROLL_TICKS = 32;
    public static final int EAT_TICKS = 100;

    /** The personality genes; id indexes the textures, name prefixes them. */
    public enum Gene {
        /**
         * Weights add up to 15, so NORMAL comes up 9 times in 15 and each other gene once in 15.
         */
        NORMAL(0, "normal", 9), LAZY(1, "lazy", 1), WORRIED(2, "worried", 1), PLAYFUL(3, "playful", 1),
        BROWN(4, "brown", 1), WEAK(5, "weak", 1), AGGRESSIVE(6, "aggressive", 1);

        public final int id;
        public final String name;
        final int weight;

        Gene(int id, String name, int weight) { this.id = id; this.name = name; this.weight = weight; }

        /**
         * An unknown id, or an unknown name in byName, falls back to NORMAL instead of failing.
         */
        public static Gene byId(int id) { for (Gene g : values()) if (g.id == id) return g; return NORMAL; }

        public static Gene byName(String name) { for (Gene g : values()) if (g.name.equals(name)) return g; return NORMAL; }

        static Gene random(Random random) {
            int total = 0;
            for (Gene g : values()) total += g.weight;
            // The roll is subtracted gene by gene until it goes negative: roll 10 leaves 1 after
            // NORMAL, 0 after LAZY and -1 after WORRIED, so WORRIED is picked; rolls 0 to 8 give
            // NORMAL.
            int roll = random.nextInt(total);
            for (Gene g : values()) if ((roll -= g.weight) < 0) return g;
            return NORMAL;
        }
    }

    /**
     * Neither counter is saved, so both restart at 0 after a reload.
     */
    private int rollCounter, eatCounter;
    /**
     * Pose amounts from 0 to 1 with their values from the previous tick, for smooth drawing
     * between ticks.
     */
    private float sit, prevSit, onBack, prevOnBack;

    public EntityPanda120(World world) {
        super(world);
        func_70105_a(1.3F, 1.25F);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 2.0D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D));
        // Bamboo lures the panda; the false keeps it following even when the player moves
        // abruptly.
        field_70714_bg.func_75776_a(3, new EntityAITempt(this, 1.0D, Item.func_150898_a(Backport120Content.bamboo), false));
        field_70714_bg.func_75776_a(5, new EntityAIFollowParent(this, 1.25D));
        field_70714_bg.func_75776_a(8, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(9, new EntityAILookIdle(this));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Both start at 0, which reads as a NORMAL panda with no pose set.
        field_70180_af.func_75682_a(GENE_WATCHER, (byte) 0);
        field_70180_af.func_75682_a(FLAGS_WATCHER, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.15D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        // A gene is rolled before the shared spawn setup runs.
        setVariant(Gene.random(field_70146_Z));
        return super.func_110161_a(data);
    }

    public Gene getVariant() { return Gene.byId(field_70180_af.func_75683_a(GENE_WATCHER)); }
    public void setVariant(Gene gene) { field_70180_af.func_75692_b(GENE_WATCHER, (byte) gene.id); }

    private boolean flag(int flag) { return (field_70180_af.func_75683_a(FLAGS_WATCHER) & flag) != 0; }
    private void setFlag(int flag, boolean on) {
        // Read, change one bit, write back: flags 3 with SITTING cleared gives 3 & ~1 = 2, leaving
        // only ON_BACK.
        int flags = field_70180_af.func_75683_a(FLAGS_WATCHER);
        field_70180_af.func_75692_b(FLAGS_WATCHER, (byte) (on ? flags | flag : flags & ~flag));
    }

    public boolean isSitting() { return flag(SITTING); }
    public void setSitting(boolean sitting) { setFlag(SITTING, sitting); }
    public boolean isOnBack() { return flag(ON_BACK); }
    public void setOnBack(boolean onBack) { setFlag(ON_BACK, onBack); }
    public boolean isRolling() { return flag(ROLLING); }
    /**
     * Clearing the roll also zeroes its counter, so the next roll starts from tick 0.
     */
    public void setRolling(boolean rolling) { setFlag(ROLLING, rolling); if (!rolling) rollCounter = 0; }
    /** A worried panda is scared while it thunders. */
    public boolean isScared() { return getVariant() == Gene.WORRIED && field_70170_p != null && field_70170_p.func_72911_I(); }
    public int getRollCounter() { return rollCounter; }
    public int getEatCounter() { return eatCounter; }
    /**
     * Blends the last two ticks' values by the frame fraction, e.g. prev 0.3, now 0.45, partial
     * 0.5 gives 0.375.
     */
    public float getSitAmount(float partial) { return prevSit + (sit - prevSit) * partial; }
    public float getOnBackAmount(float partial) { return prevOnBack + (onBack - prevOnBack) * partial; }

    public boolean isFood(ItemStack stack) { return stack != null && stack.func_77973_b() == Item.func_150898_a(Backport120Content.bamboo); }

    @Override
    public boolean func_70877_b(ItemStack stack) { return isFood(stack); }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        prevSit = sit;
        prevOnBack = onBack;
        // Rises 0.15 per tick while the flag is set and falls 0.19 otherwise, clamped to 0..1:
        // from 0 it reaches 1 after 7 ticks and drops back to 0 in 6.
        sit = Math.max(0.0F, Math.min(1.0F, sit + (isSitting() ? 0.15F : -0.19F)));
        onBack = Math.max(0.0F, Math.min(1.0F, onBack + (isOnBack() ? 0.15F : -0.19F)));
        // Counters run on both sides from the synced flags, so the client can animate rolling and
        // chewing without extra data.
        rollCounter = isRolling() ? rollCounter + 1 : 0;
        boolean eating = isSitting() && isFood(func_71124_b(0));
        eatCounter = eating ? eatCounter + 1 : 0;
        // Everything below changes flags, held items or health, so only the server does it.
        if (field_70170_p.field_72995_K) return;
        if (isRolling() && rollCounter >= ROLL_TICKS) setRolling(false);
        // After 100 ticks (five seconds) of sitting with bamboo the stalk is used up, the panda
        // heals 1 and stands again.
        if (eating && eatCounter >= EAT_TICKS) {
            func_70062_b(0, null);
            func_70691_i(1.0F);
            setSitting(false);
        } else if (!isSitting() && isFood(func_71124_b(0))) {
            // Holding bamboo while standing makes the panda sit, which starts the eating count on
            // the next tick.
            setSitting(true);
        }
        Gene gene = getVariant();
        if (gene == Gene.LAZY && !isSitting()) {
            // Only while not sitting: a lazy panda lies down with chance 1 in 400 per tick and
            // gets up with chance 1 in 200, so it spends about a third of that time on its back.
            if (isOnBack() ? field_70146_Z.nextInt(200) == 0 : field_70146_Z.nextInt(400) == 0) setOnBack(!isOnBack());
        }
        // A playful panda on the ground, idle and standing, starts a 32-tick roll with chance 1 in
        // 300 per tick.
        if (gene == Gene.PLAYFUL && field_70122_E && !isRolling() && !isSitting() && field_70146_Z.nextInt(300) == 0) setRolling(true);
    }

    /** A cub takes the gene of one of its parents. */
    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) {
        EntityPanda120 cub = new EntityPanda120(field_70170_p);
        // With a panda partner the cub takes that partner's gene on a coin flip, otherwise this
        // parent's gene.
        cub.setVariant(other instanceof EntityPanda120 && field_70146_Z.nextBoolean() ? ((EntityPanda120) other).getVariant() : getVariant());
        return cub;
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Stored by name rather than id, so reading goes through byName.
        tag.func_74778_a("MainGene", getVariant().name);
        tag.func_74757_a("Sitting", isSitting());
        tag.func_74757_a("OnBack", isOnBack());
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // Rolling is not saved, so a panda loaded mid-roll comes back upright.
        setVariant(Gene.byName(tag.func_74779_i("MainGene")));
        setSitting(tag.func_74767_n("Sitting"));
        setOnBack(tag.func_74767_n("OnBack"));
    }
}
