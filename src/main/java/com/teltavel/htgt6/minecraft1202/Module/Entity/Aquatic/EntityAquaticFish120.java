/*
 * Defines a shared base for four fish kinds that swim through an AquaticSwimNavigation120 helper
 * on the server, flop when out of water, and can be scooped into OceanContent.fishBucket. On the
 * server, each living update first runs the swim helper or a flop. The action-state override then
 * skips normal wandering in water, and the movement override moves by current motion with 0.9
 * drag. Scooping writes health, name and any subclass variant into a BucketEntityTag compound.
 * readFromBucket restores these and sets fromBucket, which stops despawning and spawn-cap
 * counting. Tropical keeps a colour variant and Pufferfish a 0–2 puff state, each in data-watcher
 * slot 20.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnCategories118;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnRules118;
import com.teltavel.htgt6.minecraft1202.Module.World.Aquatic.OceanContent;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.passive.EntityWaterMob;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public abstract class EntityAquaticFish120 extends EntityWaterMob {
    /**
     * Ticked only on the server while in water and cleared as soon as the fish leaves it.
     */
    private final AquaticSwimNavigation120 swimming =
            new AquaticSwimNavigation120(this, 0.075);
    /**
     * Set by readFromBucket or loaded from NBT; while true the fish never despawns and is left out
     * of spawn counts.
     */
    private boolean fromBucket;

    /**
     * maxHealth only sets starting health, since the max-health attribute is fixed at 3 below;
     * experience value is always 1.
     */
    protected EntityAquaticFish120(World world, float w, float h, int maxHealth) {
        super(world);
        func_70105_a(w, h);
        func_70606_j(maxHealth);
        field_70728_aV = 1;
    }

    @Override public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) {
        // Matches only the category SpawnCategories118 gives this class, and when counting for
        // spawn caps a bucket-released fish reports no match, so it does not use up natural spawn
        // room.
        return type == SpawnCategories118.category(getClass()) && (!forSpawnCount || !fromBucket);
    }

    @Override public boolean func_70601_bi() {
        // Only tropical fish (species 2) pass true to the surface-water spawn rule.
        return SpawnRules118.surfaceWater(this, species() == 2);
    }

    public abstract int species();

    // Bucket metadata swaps the tropical and pufferfish slots.
    public final int bucketMetadata() {
        // Example: tropical 2 gives 3, pufferfish 3 gives 2, cod 0 and salmon 1 pass through
        // unchanged as the bucket's item subtype.
        return species() == 2 ? 3 :
                species() == 3 ? 2 : species();
    }

    @Override protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(3.0D);
    }

    @Override protected boolean func_70692_ba() {
        // Bucket fish are kept; all others follow the inherited despawn rule.
        return !fromBucket && super.func_70692_ba();
    }

    @Override public boolean func_70072_I() {
        // Tests the whole bounding box, shrunk by 0.001 per side, for water; while wet, fall
        // distance is zeroed and fire is put out.
        field_70171_ac = field_70170_p.func_72918_a(field_70121_D.func_72331_e(0.001D, 0.001D, 0.001D),
                Material.field_151586_h, this);
        if (field_70171_ac) {
            field_70143_R = 0.0F;
            func_70066_B();
        }
        return field_70171_ac;
    }

    @Override protected boolean func_70085_c(EntityPlayer player) {
        ItemStack stack = player.func_70694_bm();
        // Scooping needs a living fish and a held water bucket with a positive count; anything
        // else falls through to the inherited interaction.
        if (!field_70128_L && !(func_110143_aJ() <= 0.0F) && stack != null && stack.field_77994_a > 0
                && stack.func_77973_b() == Items.field_151131_as) {
            // The client just reports the click as handled; the server builds the item and removes
            // the fish.
            if (field_70170_p.field_72995_K) return true;
            ItemStack bucket = new ItemStack(OceanContent.fishBucket, 1, bucketMetadata());
            writeToBucket(bucket);
            // Creative players, or a stack of more than one water bucket, get the fish bucket as
            // an extra item; a single bucket in survival is replaced in the held slot.
            if (player.field_71075_bZ.field_75098_d || stack.field_77994_a != 1) {
                // With no empty slot, or if adding fails, the method returns before the fish is
                // removed, so nothing is lost.
                if (player.field_71071_by.func_70447_i() < 0 || !player.field_71071_by.func_70441_a(bucket)) return false;
                // Survival uses up one water bucket from the stack; creative keeps it.
                if (!player.field_71075_bZ.field_75098_d) stack.field_77994_a--;
            } else {
                player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, bucket);
            }
            player.field_71071_by.func_70296_d();
            field_70170_p.func_72956_a(this, "random.pop", 1.0F, 1.0F);
            // The fish is removed only after the item is in the inventory, so scooping moves it
            // rather than copying it.
            func_70106_y();
            BackportAchievements120.complete(player, "tactical_fishing");
            return true;
        }
        return super.func_70085_c(player);
    }

    public void writeToBucket(ItemStack stack) {
        // Works on a copy of any existing tag, so other data on the stack is kept and the old
        // compound is not edited in place.
        NBTTagCompound tag = stack.func_77942_o()
                ? (NBTTagCompound) stack.func_77978_p().func_74737_b()
                : new NBTTagCompound();
        NBTTagCompound entity = new NBTTagCompound();
        entity.func_74757_a("FromBucket", true);
        entity.func_74776_a("Health", func_110143_aJ());
        if (func_94056_bM()) entity.func_74778_a("CustomName", func_94057_bL());
        // Subclasses add their variant data to the same compound; the base adds nothing.
        writeBucketVariant(entity);
        tag.func_74782_a("BucketEntityTag", entity);
        stack.func_77982_d(tag);
        // The custom name goes both into the entity tag and onto the item's display name.
        if (func_94056_bM()) stack.func_151001_c(func_94057_bL());
    }

    public void readFromBucket(ItemStack stack) {
        // Set before the null check, so even a bare bucket marks the fish as bucket-sourced.
        fromBucket = true;
        if (stack == null || !stack.func_77942_o()) return;
        // A missing BucketEntityTag gives an empty compound, so the key checks below find nothing.
        NBTTagCompound entity = stack.func_77978_p().func_74775_l("BucketEntityTag");
        // Type 99 accepts any numeric tag.
        if (entity.func_150297_b("Health", 99)) {
            float health = entity.func_74760_g("Health");
            if (!Float.isNaN(health) && !Float.isInfinite(health)) {
                // Clamped to between 0.1 and max health: a stored 5 with max 3 gives 3, and a
                // stored 0 gives 0.1, so a released fish never starts dead.
                func_70606_j(Math.min(func_110138_aP(), Math.max(0.1F, health)));
            }
        }
        if (entity.func_150297_b("CustomName", 8)) func_94058_c(entity.func_74779_i("CustomName"));
        // Applied after the stored name, so a renamed bucket's display name wins.
        if (stack.func_82837_s()) func_94058_c(stack.func_82833_r());
        // Type 10 requires the stack to carry a real BucketEntityTag compound before variant data
        // is read.
        if (stack.func_77978_p().func_150297_b("BucketEntityTag", 10)) readBucketVariant(entity);
    }

    /**
     * Hooks called by writeToBucket and readFromBucket with the BucketEntityTag compound.
     */
    protected void writeBucketVariant(NBTTagCompound tag) {}
    protected void readBucketVariant(NBTTagCompound tag) {}

    @Override public void func_70636_d() {
        // Runs before the inherited update, so that update moves the fish with this tick's swim or
        // flop velocity.
        updateFishMotion();
        super.func_70636_d();
    }

    private void updateFishMotion() {
        if (field_70170_p.field_72995_K || !func_70089_S()) return;
        if (func_70090_H()) {
            swimming.tick();
            return;
        }
        // Out of water the swim helper's target is dropped, so it starts fresh on re-entry.
        swimming.clear();
        // Stranded on land against a wall: flop around.
        if (field_70122_E && field_70124_G) {
            field_70159_w += (field_70146_Z.nextFloat() * 2.0F - 1.0F) * 0.05F;
            field_70181_x += 0.4000000059604645;
            field_70179_y += (field_70146_Z.nextFloat() * 2.0F - 1.0F) * 0.05F;
            field_70122_E = false;
            field_70160_al = true;
            field_70170_p.func_72956_a(this, "htgt6:" + soundPrefix() + "flop", 1.0F, 1.0F);
        }
    }

    @Override protected void func_70626_be() {
        // In water only the age counter and despawn check run, and move inputs and jumping are
        // zeroed so inherited AI does not fight the swim helper.
        if (func_70090_H()) {
            field_70708_bq++;
            func_70623_bb();
            field_70702_br = 0.0F;
            field_70701_bs = 0.0F;
            field_70703_bu = false;
        } else {
            super.func_70626_be();
        }
    }

    @Override public void func_70612_e(float strafe, float forward) {
        // The client does not simulate in-water movement; the server drives it.
        if (field_70170_p.field_72995_K && func_70090_H()) return;
        if (!field_70170_p.field_72995_K && func_70090_H()) {
            // Server in water: move by current motion with no gravity, then damp each axis by 0.9,
            // so 0.1 becomes 0.09 next tick.
            func_70091_d(field_70159_w, field_70181_x, field_70179_y);
            field_70159_w *= 0.9D;
            field_70181_x *= 0.9D;
            field_70179_y *= 0.9D;
        } else {
            super.func_70612_e(strafe, forward);
        }
    }

    private String soundPrefix() {
        // Any species other than 0 to 2 falls to the pufferfish prefix.
        return species() == 0 ? "entity.cod."
                : species() == 1 ? "entity.salmon."
                : species() == 2 ? "entity.tropical_fish."
                : "entity.puffer_fish.";
    }

    @Override protected String func_70639_aQ() { return "htgt6:" + soundPrefix() + "ambient"; }
    @Override protected String func_70621_aR() { return "htgt6:" + soundPrefix() + "hurt"; }
    @Override protected String func_70673_aS() { return "htgt6:" + soundPrefix() + "death"; }
    @Override protected Item func_146068_u() { return Items.field_151115_aP; }

    @Override protected void func_70628_a(boolean hit, int looting) {
        // Drops one fish item whose metadata equals the species; only species 0 and 1 drop cooked
        // when burning, and looting is not used.
        func_70099_a(new ItemStack(func_70027_ad() && species() < 2
                ? Items.field_151101_aQ : Items.field_151115_aP, 1, species()), 0.0F);
        // 5% chance of dye metadata 15, which is bone meal.
        if (field_70146_Z.nextFloat() < 0.05F) {
            func_70099_a(new ItemStack(Items.field_151100_aR, 1, 15), 0.0F);
        }
    }

    @Override public boolean func_70097_a(DamageSource source, float damage) {
        return super.func_70097_a(source, damage);
    }

    @Override public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        // Species is written for reference only; reading does not restore it because each subclass
        // fixes it.
        tag.func_74774_a("FishSpecies", (byte) species());
        tag.func_74757_a("FromBucket", fromBucket);
    }

    @Override public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A missing key reads as false.
        fromBucket = tag.func_74767_n("FromBucket");
    }

    public static final class Cod extends EntityAquaticFish120 {
        public Cod(World world) { super(world, 0.5F, 0.3F, 3); }
        @Override public int species() { return 0; }
    }

    public static final class Salmon extends EntityAquaticFish120 {
        public Salmon(World world) { super(world, 0.7F, 0.4F, 3); }
        @Override public int species() { return 1; }
    }

    public static final class Tropical extends EntityAquaticFish120 {
        /**
         * Data-watcher slot for the variant byte.
         */
        private static final int VARIANT = 20;

        public Tropical(World world) {
            super(world, 0.5F, 0.4F, 3);
            // Only the server picks the random 0–11 variant; clients receive it through the data
            // watcher.
            if (!world.field_72995_K) setVariant(field_70146_Z.nextInt(12));
        }

        @Override public int species() { return 2; }

        @Override protected void func_70088_a() {
            super.func_70088_a();
            // Registered with 0 during entity init, before the constructor chooses a variant.
            field_70180_af.func_75682_a(VARIANT, (byte) 0);
        }

        public int getVariant() {
            // Kept in 0–11 even if an out-of-range byte arrives.
            return Math.abs(field_70180_af.func_75683_a(VARIANT)
                    % 12);
        }

        public void setVariant(int variant) {
            // Example: 14 and -14 both store 2, because Java's % keeps the sign and abs removes
            // it.
            field_70180_af.func_75692_b(VARIANT, (byte) Math.abs(
                    variant % 12));
        }

        @Override public void func_70014_b(NBTTagCompound tag) {
            super.func_70014_b(tag);
            tag.func_74774_a("Variant", (byte) getVariant());
        }

        @Override public void func_70037_a(NBTTagCompound tag) {
            super.func_70037_a(tag);
            // Saved entities reuse the bucket reader and the same Variant key; without the key the
            // constructor's random variant stays.
            readBucketVariant(tag);
        }

        @Override protected void writeBucketVariant(NBTTagCompound tag) {
            tag.func_74774_a("Variant", (byte) getVariant());
        }

        @Override protected void readBucketVariant(NBTTagCompound tag) {
            if (tag.func_150297_b("Variant", 99)) setVariant(tag.func_74762_e("Variant"));
        }
    }

    public static final class Pufferfish extends EntityAquaticFish120 {
        private static final int PUFF_STATE = 20;
        /**
         * inflateCounter counts danger ticks since calm ended; deflateTimer counts calm ticks
         * since danger last began.
         */
        private int inflateCounter;
        private int deflateTimer;

        public Pufferfish(World world) {
            super(world, 0.7F, 0.7F, 3);
            // Slot 20 already holds 0 from entity init, so the 0.7 square box from the super call
            // is replaced by 0.35.
            refreshPuffSize();
        }

        @Override public int species() { return 3; }

        @Override protected void func_70088_a() {
            super.func_70088_a();
            field_70180_af.func_75682_a(PUFF_STATE, (byte) 0);
        }

        public int getPuffState() {
            return Math.max(0, Math.min(2,
                    field_70180_af.func_75683_a(PUFF_STATE)));
        }

        public void setPuffState(int state) {
            field_70180_af.func_75692_b(PUFF_STATE, (byte) Math.max(0,
                    Math.min(2, state)));
            refreshPuffSize();
        }

        public static float puffScale(int state) {
            return state == 0 ? 0.5F
                    : state == 1 ? 0.7F : 1.0F;
        }

        private void refreshPuffSize() {
            // Square box of 0.7 times the scale: 0.35, 0.49 or 0.7 for states 0, 1 and 2.
            float s = 0.7F * puffScale(getPuffState());
            func_70105_a(s, s);
        }

        @Override public void func_145781_i(int action) {
            super.func_145781_i(action);
            // On clients, resizes when the puff slot id arrives, so client hitboxes follow the
            // server.
            if (action == PUFF_STATE) refreshPuffSize();
        }

        @Override public void func_70636_d() {
            super.func_70636_d();
            tickPuff();
        }

        private boolean scary(EntityLivingBase target) {
            // Excludes itself, dead entities, creative players, water mobs and anything reporting
            // the water-creature type, such as EntityDolphin120.
            return target != this && target.func_70089_S()
                    && !(target instanceof EntityPlayer && ((EntityPlayer) target).field_71075_bZ.field_75098_d)
                    && !(target instanceof EntityWaterMob)
                    && !target.isCreatureType(EnumCreatureType.waterCreature, false);
        }

        private void tickPuff() {
            if (field_70170_p.field_72995_K || !func_70089_S()) return;
            boolean danger = false;
            // Danger means any scary living thing in the box grown by 2 blocks on each side.
            for (Object object : field_70170_p.func_72872_a(EntityLivingBase.class,
                    field_70121_D.func_72314_b(2.0D, 2.0D, 2.0D))) {
                if (scary((EntityLivingBase) object)) {
                    danger = true;
                    break;
                }
            }
            if (danger) {
                // Start of a danger spell: the counter starts at 1 and the calm timer resets.
                if (inflateCounter == 0) {
                    inflateCounter = 1;
                    deflateTimer = 0;
                }
                // The first danger tick goes straight to half-puffed; full puff needs the counter
                // above 40, about 40 more uninterrupted danger ticks.
                if (getPuffState() == 0) {
                    changePuff(1, true);
                } else if (inflateCounter > 40
                        && getPuffState() == 1) {
                    changePuff(2, true);
                }
                inflateCounter++;
            } else {
                // Any calm tick resets the counter, so a break in danger restarts the wait for
                // full puff.
                inflateCounter = 0;
                if (getPuffState() != 0) {
                    // The timer is not reset between stages: full drops to half once past 60 calm
                    // ticks, and half to deflated once past 100.
                    if (deflateTimer > 60
                            && getPuffState() == 2) {
                        changePuff(1, false);
                    } else if (deflateTimer > 100
                            && getPuffState() == 1) {
                        changePuff(0, false);
                    }
                    // The timer stops once fully deflated.
                    deflateTimer++;
                }
            }
            if (getPuffState() != 0) {
                // Stings mobs touching a box grown by 0.3; players are not EntityLiving, so they
                // are stung through the player-collision override instead.
                for (Object object : field_70170_p.func_72872_a(EntityLiving.class,
                        field_70121_D.func_72314_b(0.3D, 0.3D, 0.3D))) {
                    if (scary((EntityLivingBase) object)) sting((EntityLivingBase) object);
                }
            }
        }

        private void changePuff(int state, boolean inflating) {
            setPuffState(state);
            field_70170_p.func_72956_a(this, "htgt6:entity.puffer_fish."
                    + (inflating ? "blow_up" : "blow_out"), 1.0F, 1.0F);
        }

        private void sting(EntityLivingBase target) {
            int state = getPuffState();
            // A deflated fish, a client, or a dead fish or target never stings.
            if (field_70170_p.field_72995_K || !func_70089_S() || state == 0
                    || !target.func_70089_S()) return;
            // Deals 1 plus state as mob damage (2 half, 3 full) and, only if it lands, poison
            // level 0 for 60 times state ticks (60 or 120).
            if (target.func_70097_a(DamageSource.func_76358_a(this), 1 + state)) {
                target.func_70690_d(new PotionEffect(Potion.field_76436_u.field_76415_H,
                        60 * state, 0));
                field_70170_p.func_72956_a(this, "htgt6:entity.puffer_fish.sting", 1.0F, 1.0F);
            }
        }

        @Override public void func_70100_b_(EntityPlayer player) {
            // Creative players are never stung on touch.
            if (!player.field_71075_bZ.field_75098_d) {
                sting(player);
            }
        }

        @Override public void func_70014_b(NBTTagCompound tag) {
            super.func_70014_b(tag);
            tag.func_74768_a("PuffState", getPuffState());
        }

        @Override public void func_70037_a(NBTTagCompound tag) {
            super.func_70037_a(tag);
            setPuffState(tag.func_74762_e("PuffState"));
            // Timers are not saved, so a loaded fish starts both counts fresh.
            deflateTimer = 0;
            inflateCounter = 0;
        }

        @Override protected void writeBucketVariant(NBTTagCompound tag) {
            tag.func_74768_a("PuffState", getPuffState());
        }

        @Override protected void readBucketVariant(NBTTagCompound tag) {
            // A missing key reads as 0, so the fish comes out deflated.
            setPuffState(tag.func_74762_e("PuffState"));
            deflateTimer = 0;
            inflateCounter = 0;
        }
    }
}
