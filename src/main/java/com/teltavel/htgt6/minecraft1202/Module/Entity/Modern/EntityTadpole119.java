/*
 * A water mob that counts its age up each server tick and, once it reaches ADULT_AGE, replaces
 * itself with an EntityFrog119 at the same position and angles, passing on its custom name.
 * func_70636_d picks one of three movement paths: following a player within 8 blocks who holds
 * Items.field_151123_aH through the AxolotlWaterNavigation117 helper, drifting toward a random
 * swim vector while in water, or hopping with a sound when out of water but on ground. Feeding
 * that same item speeds growth. Using Items.field_151131_as stores age, health and name in a new
 * tadpoleBucket stack through writeToBucket, and readFromBucket reads those keys back and marks
 * the entity as bucket-born. Age and the bucket flag are also saved and loaded through
 * func_70014_b and func_70037_a.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.material.Material;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class EntityTadpole119 extends EntityWaterMob {
    /**
     * Age at which the tadpole turns into a frog; age(int) clamps every value set through it into
     * 0..ADULT_AGE.
     */
    public static final int ADULT_AGE = 24_000;

    /**
     * Used only while a nearby player holds the lure item; on those ticks its tick call replaces
     * the random swim logic.
     */
    private final AxolotlWaterNavigation117 navigation = new AxolotlWaterNavigation117(this);

    private int age;
    private int dry;
    /**
     * Set only by readFromBucket and saved as FromBucket; while true, func_70692_ba returns false.
     */
    private boolean fromBucket;
    /**
     * Target velocity per axis; it is re-rolled every 40 ticks or on a collision, and the current
     * motion eases 10% toward it each tick.
     */
    private double swimX;
    private double swimY;
    private double swimZ;

    public EntityTadpole119(World world) {
        super(world);
        func_70105_a(0.4F, 0.3F);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(6.0D);
    }

    @Override
    protected boolean func_70692_ba() {
        // A tadpole released from a bucket reports false here whatever else holds.
        return !fromBucket && !func_94056_bM();
    }

    public int age() {
        return age;
    }

    public void age(int value) {
        // Clamping means negative NBT values load as 0 and anything above ADULT_AGE is stored as
        // ADULT_AGE.
        age = MathHelper.func_76125_a(value, 0, ADULT_AGE);
    }

    @Override
    protected void func_70626_be() {
        // Replaces the inherited AI update with a counter step, one func_70623_bb call and zeroed
        // movement inputs, so all steering comes from the direct motion changes in func_70636_d.
        ++this.field_70708_bq;
        func_70623_bb();
        this.field_70703_bu = false;
        this.field_70701_bs = 0.0F;
        this.field_70702_br = 0.0F;
    }

    public boolean mature() {
        // Returns false with no side effects when field_72995_K is set or the tadpole is still
        // young, so callers can simply try again later.
        if (field_70170_p.field_72995_K || age < ADULT_AGE) return false;
        EntityFrog119 frog = new EntityFrog119(field_70170_p);
        frog.func_70012_b(field_70165_t, field_70163_u, field_70161_v, field_70177_z, field_70125_A);
        frog.func_110161_a(null);
        if (func_94056_bM()) frog.func_94058_c(func_94057_bL());
        // If the world rejects the frog, the tadpole stays alive and the next 20-tick check in
        // func_70636_d tries again.
        if (!field_70170_p.func_72838_d(frog)) return false;
        // The sound plays and the tadpole is removed only after the frog has been accepted, so
        // there is never both a tadpole and its frog.
        func_85030_a("htgt6:entity.tadpole.grow_up", 1.0F, 1.0F);
        func_70106_y();
        return true;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // The super call runs on both sides, but every change below happens only when
        // field_72995_K is false.
        if (field_70170_p.field_72995_K) return;
        // Growth is one step per call, so without feeding a tadpole needs 24,000 calls to mature.
        if (age < ADULT_AGE) ++age;
        // Maturing is tried once every 20 ticks of field_70173_aa; on success the entity is gone
        // and the rest of the tick is skipped, and on failure the tick carries on.
        if (age >= ADULT_AGE && field_70173_aa % 20 == 0 && mature()) return;
        if (func_70090_H()) {
            EntityPlayer lure = field_70170_p.func_72890_a(this, 8.0D);
            if (lure != null && lure.func_70694_bm() != null
                    && lure.func_70694_bm().func_77973_b() == Items.field_151123_aH) {
                // Following the lure skips the rest of the tick, including the dry reset and the
                // func_70050_g call.
                navigation.tick(lure);
                return;
            }
            dry = 0;
            func_70050_g(300);
            if (field_70173_aa % 40 == 0 || field_70123_F) {
                // Horizontal components fall in [-0.06, 0.06) and vertical in [-0.03, 0.03); for
                // example nextDouble 0.75 gives 0.25 * 0.12 = 0.03.
                swimX = (field_70146_Z.nextDouble() - 0.5D) * 0.12D;
                swimY = (field_70146_Z.nextDouble() - 0.5D) * 0.06D;
                swimZ = (field_70146_Z.nextDouble() - 0.5D) * 0.12D;
            }
            // Eases 10% toward the target: with motion 0 and swimX 0.03, the first tick gives
            // 0.003.
            field_70159_w += (swimX - field_70159_w) * 0.1D;
            field_70179_y += (swimZ - field_70179_y) * 0.1D;
            // Probes the block about four ticks of travel ahead, using the current horizontal
            // motion but the vertical target swimY.
            int x = MathHelper.func_76128_c(field_70165_t + field_70159_w * 4.0D);
            int y = MathHelper.func_76128_c(field_70163_u + swimY * 4.0D);
            int z = MathHelper.func_76128_c(field_70161_v + field_70179_y * 4.0D);
            // Only steer vertically while the target block is still water
            if (field_70170_p.func_72899_e(x, y, z)
                    && field_70170_p.func_147439_a(x, y, z).func_149688_o() == Material.field_151586_h) {
                field_70181_x += (swimY - field_70181_x) * 0.1D;
            } else {
                // Vertical motion is left unchanged this tick, and the next probe looks in the
                // opposite vertical direction.
                swimY = -swimY;
            }
        } else if (field_70122_E) {
            // Out of water but on ground, the tadpole hops every tick with an upward 0.3 and a
            // random horizontal nudge of up to ±0.1 per axis.
            field_70181_x = 0.3D;
            field_70159_w += (field_70146_Z.nextDouble() - 0.5D) * 0.2D;
            field_70179_y += (field_70146_Z.nextDouble() - 0.5D) * 0.2D;
            func_85030_a("htgt6:entity.tadpole.flop", 1.0F, 1.0F);
        }
    }

    @Override
    public void func_70612_e(float strafe, float forward) {
        // In water on the server, the motion set by func_70636_d is applied directly and then
        // damped by 10% per axis, so it fades unless it is renewed. On the client nothing moves
        // here, and out of water the inherited handling runs.
        if (func_70090_H()) {
            if (field_70170_p.field_72995_K) return;
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.9D;
            field_70181_x *= 0.9D;
            field_70179_y *= 0.9D;
            return;
        }
        super.func_70612_e(strafe, forward);
    }

    public boolean func_70072_I() {
        // Recomputes field_70171_ac on every call from field_70121_D passed through func_72331_e
        // with 0.001 per axis, then returns it.
        field_70171_ac = field_70170_p.func_72918_a(field_70121_D.func_72331_e(0.001D, 0.001D, 0.001D),
                Material.field_151586_h, this);
        if (field_70171_ac) {
            field_70143_R = 0.0F;
            func_70066_B();
        }
        return field_70171_ac;
    }

    @Override
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        // Rejects a null or empty stack, and a tadpole for which func_70089_S is false, before any
        // item branch runs.
        if (held == null || held.field_77994_a < 1 || !func_70089_S()) return false;
        if (held.func_77973_b() == Items.field_151123_aH) {
            if (field_70170_p.field_72995_K) return true;
            // Each feeding adds a tenth of the remaining time, but at least 1. From age 0 it adds
            // 2,400, and from 23,995 it adds 1 because 5/10 rounds down to 0; min keeps the sum at
            // most ADULT_AGE.
            age(Math.min(ADULT_AGE, age + Math.max(1, (ADULT_AGE - age) / 10)));
            if (!player.field_71075_bZ.field_75098_d) --held.field_77994_a;
            func_85030_a("htgt6:entity.frog.eat", 1.0F, 1.0F);
            return true;
        }
        if (held.func_77973_b() != Items.field_151131_as) return super.func_70085_c(player);
        // The client reports success without changing state, and the server does the work.
        if (field_70170_p.field_72995_K) return true;
        ItemStack bucket = new ItemStack(Backport120Content.tadpoleBucket);
        writeToBucket(bucket);
        // When the held stack must stay (field_75098_d set, or more than one item held), the
        // bucket needs a free slot; with no free slot or a refused add, nothing is used up and the
        // tadpole stays.
        if (player.field_71075_bZ.field_75098_d || held.field_77994_a > 1) {
            if (player.field_71071_by.func_70447_i() < 0 || !player.field_71071_by.func_70441_a(bucket)) return false;
            if (!player.field_71075_bZ.field_75098_d) --held.field_77994_a;
        } else {
            // A single held item outside field_75098_d is replaced in the current slot by the
            // filled bucket.
            player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, bucket);
        }
        BackportAchievements120.complete(player, "tadpole_in_a_bucket");
        player.field_71071_by.func_70296_d();
        func_85030_a("htgt6:item.bucket.fill_tadpole", 1.0F, 1.0F);
        // The tadpole is removed only after the bucket has been placed.
        func_70106_y();
        return true;
    }

    /**
     * The stack's tag is replaced by a fresh root, so only the display compound survives, copied
     * when func_82837_s is true; the name call runs before that check.
     */
    public void writeToBucket(ItemStack stack) {
        NBTTagCompound root = new NBTTagCompound();
        NBTTagCompound entityTag = new NBTTagCompound();
        entityTag.func_74768_a("Age", age);
        entityTag.func_74776_a("Health", func_110143_aJ());
        if (func_94056_bM()) stack.func_151001_c(func_94057_bL());
        root.func_74782_a("BucketEntityTag", entityTag);
        if (stack.func_82837_s()) {
            root.func_74782_a("display", stack.func_77978_p().func_74775_l("display"));
        }
        stack.func_77982_d(root);
    }

    public void readFromBucket(ItemStack stack) {
        fromBucket = true;
        // A stack without a tag yields an empty compound, so Age reads as 0 and the Health step is
        // skipped.
        NBTTagCompound entityTag = stack.func_77942_o()
                ? stack.func_77978_p().func_74775_l("BucketEntityTag")
                : new NBTTagCompound();
        age(entityTag.func_74762_e("Age"));
        float health = entityTag.func_74760_g("Health");
        // Health is applied only when stored as a numeric tag (type 99 accepts any number) and
        // finite. It is then clamped to 0.1..6.0, so 0 becomes 0.1 and 20 becomes 6.0.
        if (entityTag.func_150297_b("Health", 99) && !Float.isNaN(health) && !Float.isInfinite(health)) {
            func_70606_j(Math.max(0.1F, Math.min(6.0F, health)));
        }
        if (stack.func_82837_s()) func_94058_c(stack.func_82833_r());
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Saved under TadpoleAge, separate from the bucket's Age key; loading clamps it through
        // age(int).
        tag.func_74768_a("TadpoleAge", age);
        tag.func_74757_a("FromBucket", fromBucket);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        age(tag.func_74762_e("TadpoleAge"));
        fromBucket = tag.func_74767_n("FromBucket");
    }

    protected String func_70621_aR() {
        return "htgt6:entity.tadpole.hurt";
    }

    protected String func_70673_aS() {
        return "htgt6:entity.tadpole.death";
    }
}
