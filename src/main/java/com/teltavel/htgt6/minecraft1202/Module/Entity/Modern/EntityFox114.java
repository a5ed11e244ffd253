/*
 * A fox-like animal entity that keeps its coat in watched slot 20 and its pose as bit flags in
 * slot 21. Its behaviour comes from nested goal classes registered at numbered priorities in the
 * constructor. Goals and the per-tick update coordinate only through those bits: a goal sets its
 * bit when it starts and clears it when it ends, and other goals refuse to run while a conflicting
 * bit is set. The update also picks up dropped items and, after 600 updates of holding food, swaps
 * it for the result of FoxFood114.finish. Up to two trusted UUIDs are saved to NBT, passed on to
 * children, and used both to decide what to flee and whom to defend.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Aquatic.EntityAquaticFish120;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulRabbit;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Frostburn.EntityFrostburnPolarBear;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.FoxFood114;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAttackOnCollide;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAINearestAttackableTarget;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.RandomPositionGenerator;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.passive.EntityChicken;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.StatCollector;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

/**
 * 1.14-style Fox: Berry seek, trust, sleep, pounce, and faceplant.
 */
public final class EntityFox114 extends EntityAnimal {
    /**
     * Insertion-ordered set that trust() caps at two entries; func_70037_a also reads at most two.
     * Re-adding an existing UUID changes nothing and does not use up a place.
     */
    private final Set<UUID> trusted = new LinkedHashSet<UUID>();
    /**
     * Counts updates during which food is held while awake and without a target. It is reset to 0
     * whenever those conditions fail, when a new item is picked up, and after the food is
     * finished.
     */
    private int eatTicks;
    /**
     * Updates left before Sleep may start a fresh sleep. It counts down in func_70636_d. It is 200
     * after construction, after damage and after loading awake, 0 after loading asleep, and 140 to
     * 279 after a sleep ends.
     */
    private int sleepDelay = 200;
    /**
     * Grows by 0.2 per update while the crouching bit is set, capped at 3.0, and drops straight to
     * 0 otherwise. Stalk and Pounce compare it against 3.0, so about 15 updates of crouching arm a
     * pounce.
     */
    private float crouch;
    private float previousCrouch;
    /**
     * Eases toward 1 while the interested bit is set and toward 0 otherwise, closing 40% of the
     * gap each update; from 0 it goes 0.4, 0.64, 0.784.
     */
    private float interest;
    private float previousInterest;

    public EntityFox114(World world) {
        super(world);
        func_70105_a(0.6F, 0.7F);
        func_98053_h(false);
        this.field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        // This panic goal is blocked while the defending bit is set, so a fox protecting a trusted
        // entity does not flee when hurt.
        this.field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 2.2D) {
            @Override
            public boolean func_75250_a() { return !defending() && super.func_75250_a(); }

            @Override
            public boolean func_75253_b() { return !defending() && super.func_75253_b(); }
        });
        this.field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D));
        // AvoidThreats and Faceplant share priority 3, Pounce and Stalk share 4, and Perch shares
        // 9 with wandering.
        this.field_70714_bg.func_75776_a(3, new AvoidThreats());
        this.field_70714_bg.func_75776_a(3, new Faceplant());
        this.field_70714_bg.func_75776_a(4, new Pounce());
        this.field_70714_bg.func_75776_a(4, new Stalk());
        this.field_70714_bg.func_75776_a(9, new Perch());
        this.field_70714_bg.func_75776_a(5, new EntityAIAttackOnCollide(this, 1.2D, true));
        this.field_70714_bg.func_75776_a(6, new Sleep());
        this.field_70714_bg.func_75776_a(7, new EntityAIFollowParent(this, 1.1D));
        this.field_70714_bg.func_75776_a(8, new Forage());
        this.field_70714_bg.func_75776_a(9, new EntityAIWander(this, 1.0D));
        this.field_70714_bg.func_75776_a(10, new EntityAIWatchClosest(this, EntityPlayer.class, 24.0F));
        // On the second list DefendTrusted comes first, then chickens and rabbits, then fish with
        // a larger chance value of 20.
        this.field_70715_bh.func_75776_a(1, new DefendTrusted());
        this.field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityChicken.class, 10, true));
        this.field_70715_bh.func_75776_a(3, new EntityAINearestAttackableTarget(this, EntityBountifulRabbit.class, 10, true));
        this.field_70715_bh.func_75776_a(4, new EntityAINearestAttackableTarget(this, EntityAquaticFish120.class, 20, true));
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Slot 20 holds the coat (0 is red, anything else snow) and slot 21 holds the pose bitmask
        // described at flag.
        this.field_70180_af.func_75682_a(20, (byte) 0);
        this.field_70180_af.func_75682_a(21, (byte) 0);
    }

    public boolean snow() { return this.field_70180_af.func_75683_a(20) != 0; }

    public void setSnow(boolean value) { this.field_70180_af.func_75692_b(20, (byte) (value ? 1 : 0)); }

    @Override
    public String func_70005_c_() {
        // A custom name wins; otherwise the localized key is used.
        return func_94056_bM() ? func_94057_bL() : StatCollector.func_74838_a("entity.HTGT6.Fox.name");
    }

    public boolean sleeping() { return (this.field_70180_af.func_75683_a(21) & 1) != 0; }

    public boolean pouncing() { return (this.field_70180_af.func_75683_a(21) & 2) != 0; }

    public boolean defending() { return (this.field_70180_af.func_75683_a(21) & 4) != 0; }

    public boolean sitting() { return (this.field_70180_af.func_75683_a(21) & 8) != 0; }

    public boolean crouching() { return (this.field_70180_af.func_75683_a(21) & 16) != 0; }

    public boolean interested() { return (this.field_70180_af.func_75683_a(21) & 32) != 0; }

    public boolean faceplanted() { return (this.field_70180_af.func_75683_a(21) & 64) != 0; }

    /**
     * Linear blend between the last two crouch values; with previous 1.0, current 1.2 and
     * partialTick 0.5 it returns 1.1.
     */
    public float crouchAmount(float partialTick) {
        return this.previousCrouch + (this.crouch - this.previousCrouch) * partialTick;
    }

    public float headRoll(float partialTick) {
        // Blends interest the same way, then scales by 0.11π, so full interest gives about 0.346
        // radians.
        return (this.previousInterest + (this.interest - this.previousInterest) * partialTick) * 0.11F * (float) Math.PI;
    }

    /**
     * Called before the early return in func_70636_d, so both sides of the world advance these
     * values from the synced bits.
     */
    private void animatePose() {
        this.previousCrouch = this.crouch;
        this.previousInterest = this.interest;
        this.crouch = this.crouching() ? Math.min(3.0F, this.crouch + 0.2F) : 0.0F;
        this.interest += (this.interested() ? 1.0F - this.interest : -this.interest) * 0.4F;
    }

    /**
     * Only chickens and rabbits count, so fish targets never trigger Stalk or Pounce. A null
     * target fails instanceof, which keeps the later calls on the target in those goals from
     * running on null.
     */
    private boolean prey(EntityLivingBase entity) { return entity instanceof EntityChicken || entity instanceof EntityBountifulRabbit; }

    // Watcher slot 21 bits: 1 sleeping, 2 pouncing, 4 defending, 8 sitting, 16 crouching, 32 interested, 64 faceplanted.
    private void flag(int mask, boolean enabled) {
        // Read-modify-write of the one byte; setting mask 4 on bits 1 gives 5, and clearing mask 1
        // from 5 gives 4.
        int bits = this.field_70180_af.func_75683_a(21);
        this.field_70180_af.func_75692_b(21, (byte) (enabled ? bits | mask : bits & ~mask));
    }

    public void trust(UUID uuid) {
        // Null is ignored. Once two UUIDs are stored, new ones are dropped.
        if (uuid != null && this.trusted.size() < 2) this.trusted.add(uuid);
    }

    public boolean trusts(UUID uuid) { return this.trusted.contains(uuid); }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(10.0D);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
        this.func_110140_aT().func_111150_b(SharedMonsterAttributes.field_111264_e).func_111128_a(2.0D);
    }

    @Override
    public boolean func_70652_k(Entity target) {
        // Damage is a fixed 2.0 whatever the attributes say. The bite sound plays only on a landed
        // hit, and Pounce keeps the returned result so that it hits at most once.
        boolean hit = target.func_70097_a(DamageSource.func_76358_a(this), 2.0F);
        if (hit)
            this.func_85030_a("htgt6:entity.fox.bite", 1.0F, 1.0F);
        return hit;
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        // Only sweet or glow berries qualify, and a null stack is rejected.
        return stack != null && (stack.func_77973_b() == Backport120Content.sweetBerries || stack.func_77973_b() == Backport120Content.glowBerries);
    }

    @Override
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        // Berries fed to a young fox move the value from func_70874_b toward zero by a tenth of
        // its distance, at least 1, never past 0: -24000 becomes -21600 and -5 becomes -4. True is
        // returned on both sides so the click is consumed there.
        if (this.func_70631_g_() && held != null && held.field_77994_a > 0 && this.func_70877_b(held)) {
            if (!this.field_70170_p.field_72995_K) {
                this.func_70873_a(Math.min(0, this.func_70874_b() + Math.max(1, -this.func_70874_b() / 10)));
                // One item is used up and the empty slot is cleared, except when field_75098_d is
                // set.
                if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a == 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
            }
            return true;
        }
        return super.func_70085_c(player);
    }

    @Override
    public boolean func_70601_bi() {
        // Spawning needs the block under the feet to be one of three blocks, or field_150346_d
        // with metadata 1 or 2. It also needs a func_72883_k value above 8 at the feet and passing
        // collision and liquid checks on the bounding box.
        int x = MathHelper.func_76128_c(this.field_70165_t);
        int y = MathHelper.func_76128_c(this.field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(this.field_70161_v);
        // Returns before reading a block that func_72899_e reports as absent.
        if (!this.field_70170_p.func_72899_e(x, y - 1, z)) return false;
        Block ground = this.field_70170_p.func_147439_a(x, y - 1, z);
        int metadata = this.field_70170_p.func_72805_g(x, y - 1, z);
        boolean grassy = ground == Blocks.field_150349_c
            || ground == Blocks.field_150433_aE
            || ground == Blocks.field_150431_aC
            || ground == Blocks.field_150346_d && (metadata == 1 || metadata == 2);
        return grassy
            && this.field_70170_p.func_72883_k(x, y, z) > 8
            && this.field_70170_p.func_72855_b(this.field_70121_D)
            && this.field_70170_p.func_72945_a(this, this.field_70121_D).isEmpty()
            && !this.field_70170_p.func_72953_d(this.field_70121_D);
    }

    public EntityFox114 createChild(EntityAgeable parent) {
        EntityFox114 child = new EntityFox114(this.field_70170_p);
        // The coat comes from either parent with equal chance.
        child.setSnow(this.field_70146_Z.nextBoolean() ? this.snow() : ((EntityFox114) parent).snow());
        EntityPlayer first = this.func_146083_cb();
        EntityPlayer second = ((EntityFox114) parent).func_146083_cb();
        // Each parent's func_146083_cb player becomes trusted, subject to the two-entry cap in
        // trust().
        if (first != null) child.trust(first.func_110124_au());
        if (second != null) child.trust(second.func_110124_au());
        return child;
    }

    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        super.func_110161_a(data);
        // The first fox of a spawn batch creates a FoxGroup from the biome at its column, and
        // later calls that receive it reuse it, so the whole batch shares one coat.
        FoxGroup group = data instanceof FoxGroup ? (FoxGroup) data
            : new FoxGroup(this.field_70170_p.func_72807_a(MathHelper.func_76128_c(this.field_70165_t), MathHelper.func_76128_c(this.field_70161_v)).func_76746_c());
        this.setSnow(group.snow);
        // The count is compared before it is incremented, so the first two foxes stay as they are
        // and the third and later ones get -24000: counts 0 and 1 pass, count 2 triggers.
        if (group.count++ >= 2) this.func_70873_a(-24000);
        // One fox in five spawns holding an item from spawnHeldItem, with 2.0 passed for slot 0.
        if (this.field_70146_Z.nextFloat() < 0.2F) {
            this.func_70062_b(0, new net.minecraft.item.ItemStack(spawnHeldItem(this.field_70146_Z)));
            this.func_96120_a(0, 2.0F);
        }
        return group;
    }

    public static Item spawnHeldItem(Random rand) {
        // One roll picks the band: below 0.05 (5%), then up to 0.2 (15%), up to 0.4 (20%, split
        // evenly between two rabbit items), up to 0.6, up to 0.8, and the rest (20% each).
        float roll = rand.nextFloat();
        if (roll < 0.05F) return Items.field_151166_bC;
        if (roll < 0.2F) return Items.field_151110_aK;
        if (roll < 0.4F) return rand.nextBoolean() ? BountifulContent.rabbitFoot : BountifulContent.rabbitHide;
        if (roll < 0.6F) return Items.field_151015_O;
        return roll < 0.8F ? Items.field_151116_aA : Items.field_151008_G;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        this.animatePose();
        // Everything below changes state only where field_72995_K is false.
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        // A sleeping fox wakes as soon as canSleepHere fails, for example when a target appears.
        if (this.sleeping() && !this.canSleepHere()) {
            this.flag(1, false);
        }
        // Sitting ends on a target, liquid, leaving the ground, an unfinished path or a nearby
        // alert player.
        if (this.sitting() && (this.func_70638_az() != null || this.func_70880_s() || this.func_70090_H() || !this.field_70122_E || !this.func_70661_as().func_75500_f() || this.hasAlertPlayer())) {
            this.flag(8, false);
        }
        // Without a target, crouch and interest are cleared, so a stalk left half done does not
        // stay crouched.
        if (this.func_70638_az() == null) {
            this.flag(16, false);
            this.flag(32, false);
        }
        if (this.sleepDelay > 0) {
            --this.sleepDelay;
        }
        // Items are taken only from a box grown by 1 horizontally. Drops that are dead, on delay
        // or empty are skipped. While holding something, the fox only swaps for food, and only if
        // what it holds is not food.
        if (!this.sleeping() && this.func_70638_az() == null && this.field_70170_p.func_82736_K().func_82766_b("mobGriefing")) {
            for (Object object : this.field_70170_p.func_72872_a(EntityItem.class, this.field_70121_D.func_72314_b(1.0D, 0.0D, 1.0D))) {
                EntityItem item = (EntityItem) object;
                ItemStack stack = item.func_92059_d();
                ItemStack current = this.func_70694_bm();
                if (item.field_70128_L || item.field_145804_b > 0 || stack == null || stack.field_77994_a < 1
                    || current != null && (!(stack.func_77973_b() instanceof ItemFood) || current.func_77973_b() instanceof ItemFood)) continue;
                // The old item is dropped as a copy before one item is split off the ground stack.
                // The ground entity is removed once its stack reaches zero.
                if (current != null) this.func_70099_a(current.func_77946_l(), 0.0F);
                ItemStack one = stack.func_77979_a(1);
                this.func_70062_b(0, one);
                this.func_96120_a(0, 2.0F);
                if (stack.field_77994_a <= 0) item.func_70106_y();
                this.eatTicks = 0;
                break;
            }
        }
        ItemStack held = this.func_70694_bm();
        if (held != null && held.func_77973_b() instanceof ItemFood && !this.sleeping() && this.func_70638_az() == null) {
            // 600 qualifying updates in a row are needed; any break resets the count through the
            // else branch.
            if (++this.eatTicks >= 600) {
                this.func_70062_b(0, FoxFood114.finish(this, held));
                this.eatTicks = 0;
                this.func_85030_a("htgt6:entity.fox.eat", 1.0F, 1.0F);
            }
        } else {
            this.eatTicks = 0;
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Five pose bits are cleared even if the damage is then rejected; the pouncing and
        // defending bits are left alone.
        this.flag(1, false);
        this.flag(8, false);
        this.flag(16, false);
        this.flag(32, false);
        this.flag(64, false);
        this.sleepDelay = 200;
        return super.func_70097_a(source, amount);
    }

    /**
     * A sleeping fox uses the sleep sound key instead of the ambient one.
     */
    @Override
    protected String func_70639_aQ() { return "htgt6:entity.fox." + (this.sleeping() ? "sleep" : "ambient"); }

    @Override
    protected String func_70621_aR() { return "htgt6:entity.fox.hurt"; }

    @Override
    protected String func_70673_aS() { return "htgt6:entity.fox.death"; }

    @Override
    public void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        // Coat is stored as the string snow or red. Trusted UUIDs are stored in Trusted114 as
        // compounds of two longs, in set order.
        nbt.func_74778_a("Type", this.snow() ? "snow" : "red");
        nbt.func_74757_a("Sleeping", this.sleeping());
        nbt.func_74757_a("Sitting", this.sitting());
        NBTTagList friends = new NBTTagList();
        for (UUID uuid : this.trusted) {
            NBTTagCompound tag = new NBTTagCompound();
            tag.func_74772_a("Most", uuid.getMostSignificantBits());
            tag.func_74772_a("Least", uuid.getLeastSignificantBits());
            friends.func_74742_a(tag);
        }
        nbt.func_74782_a("Trusted114", friends);
    }

    @Override
    public void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        // Any value other than snow, including a missing tag, loads as red.
        this.setSnow("snow".equals(nbt.func_74779_i("Type")));
        this.flag(1, nbt.func_74767_n("Sleeping"));
        this.flag(8, nbt.func_74767_n("Sitting"));
        // A fox loaded asleep gets delay 0, so Sleep's start check still passes while it remains
        // asleep.
        this.sleepDelay = this.sleeping() ? 0 : 200;
        this.trusted.clear();
        // Type 10 selects compound entries; at most two are read, matching the cap in trust().
        NBTTagList friends = nbt.func_150295_c("Trusted114", 10);
        for (int i = 0; i < Math.min(2, friends.func_74745_c()); ++i) {
            NBTTagCompound tag = friends.func_150305_b(i);
            this.trust(new UUID(tag.func_74763_f("Most"), tag.func_74763_f("Least")));
        }
    }

    private boolean canSleepHere() {
        // Requires func_72935_r, standing on the ground, no liquid, no target, func_72937_j false
        // at the block above the head, and no alert player nearby.
        return this.field_70170_p.func_72935_r() && this.field_70122_E && !this.func_70090_H() && !this.func_70880_s()
            && this.func_70638_az() == null && !this.field_70170_p.func_72937_j(MathHelper.func_76128_c(this.field_70165_t), MathHelper.func_76128_c(this.field_70163_u + this.field_70131_O), MathHelper.func_76128_c(this.field_70161_v))
            && !this.hasAlertPlayer();
    }

    public boolean avoids(EntityLivingBase entity) {
        // While defending nothing is avoided. Players are avoided unless field_75102_a is set,
        // they pass func_70093_af, or they are trusted. Wolves are avoided only when func_70909_n
        // is false, polar bears always, and everything else never.
        if (this.defending()) return false;
        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            return !player.field_71075_bZ.field_75102_a && !player.func_70093_af() && !this.trusts(player.func_110124_au());
        }
        if (entity instanceof EntityWolf) return !((EntityWolf) entity).func_70909_n();
        return entity instanceof EntityFrostburnPolarBear;
    }

    private boolean hasAlertPlayer() {
        for (Object object : this.field_70170_p.field_73010_i) {
            EntityPlayer player = (EntityPlayer) object;
            // 144 is 12 squared, so only living players within 12 blocks who would be avoided
            // count.
            if (player.func_70089_S() && this.func_70068_e(player) < 144.0D && this.avoids(player)) return true;
        }
        return false;
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable parent) { return this.createChild(parent); }

    /**
     * Spawn data passed between foxes of one batch; snow is fixed at creation and count grows by
     * one per fox.
     */
    private static final class FoxGroup implements IEntityLivingData {
        final boolean snow;
        int count;
        FoxGroup(boolean snow) { this.snow = snow; }
    }

    private final class Sleep extends EntityAIBase {
        /**
         * Passes 7, the same value as Faceplant; the other goals here pass 3 or 1.
         */
        Sleep() { this.func_75248_a(7); }

        @Override
        public boolean func_75250_a() { return (sleeping() || sleepDelay <= 0) && canSleep(); }

        private boolean canSleep() { return canSleepHere(); }

        @Override
        public boolean func_75253_b() { return canSleep(); }

        @Override
        public void func_75249_e() {
            func_70661_as().func_75499_g();
            flag(1, true);
        }

        @Override
        public void func_75251_c() {
            flag(1, false);
            // The next sleep waits 140 to 279 updates.
            sleepDelay = 140 + field_70146_Z.nextInt(140);
        }
    }

    private final class Perch extends EntityAIBase {
        int remaining;
        Perch() { this.func_75248_a(3); }

        @Override
        public boolean func_75250_a() {
            // Starts on a 1 in 200 roll per check unless already sitting, which covers a fox
            // loaded while sitting.
            return !sleeping() && !faceplanted() && field_70122_E && !func_70090_H() && !func_70880_s() && func_70638_az() == null
                && !hasAlertPlayer() && (sitting() || field_70146_Z.nextInt(200) == 0);
        }

        @Override
        public boolean func_75253_b() {
            return sitting() && remaining > 0 && func_70638_az() == null && !hasAlertPlayer() && !func_70090_H() && !func_70880_s();
        }

        /**
         * Sits for 80 to 100 counted updates and stops moving.
         */
        @Override
        public void func_75249_e() { remaining = 80 + field_70146_Z.nextInt(21); flag(8, true); func_70661_as().func_75499_g(); }

        @Override
        public void func_75246_d() {
            // Looks at a random point within 4 blocks on each horizontal axis, at eye height,
            // whenever the countdown hits a multiple of 20; from 100 that is at 80, 60, 40, 20 and
            // 0.
            if (--remaining % 20 == 0)
                func_70671_ap().func_75650_a(field_70165_t + field_70146_Z.nextDouble() * 8.0D - 4.0D, field_70163_u + func_70047_e(), field_70161_v + field_70146_Z.nextDouble() * 8.0D - 4.0D, 30.0F, 30.0F);
        }

        @Override
        public void func_75251_c() { flag(8, false); }
    }

    private final class Stalk extends EntityAIBase {
        Stalk() { this.func_75248_a(3); }

        @Override
        public boolean func_75250_a() {
            EntityLivingBase target = func_70638_az();
            // Squared distances: the prey must be more than 2 blocks away, and once fully crouched
            // the goal starts only if the prey is beyond 6 blocks.
            return prey(target) && target.func_70089_S() && !sleeping() && !faceplanted() && !pouncing() && field_70122_E
                && func_70068_e(target) > 4.0D && (crouch < 3.0F || func_70068_e(target) > 36.0D);
        }

        /**
         * Stops once crouch reaches 3.0, which is what hands control to Pounce.
         */
        @Override
        public boolean func_75253_b() { return func_75250_a() && crouch < 3.0F; }

        @Override
        public void func_75249_e() { flag(8, false); flag(32, true); }

        @Override
        public void func_75246_d() {
            EntityLivingBase target = func_70638_az();
            if (target == null) return;
            func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            // Beyond 6 blocks the fox chases at 1.5 with crouch off. Within 6 it stands and
            // crouches, and animatePose then builds up crouch.
            if (func_70068_e(target) > 36.0D) {
                func_70661_as().func_75497_a(target, 1.5D);
                flag(16, false);
            } else {
                func_70661_as().func_75499_g();
                flag(16, true);
            }
        }

        @Override
        public void func_75251_c() {
            // Crouch and interest survive only if the target is still live prey beyond 2 blocks
            // and in view, so that a stalk ending at full crouch can lead into a pounce.
            if (!prey(func_70638_az()) || !func_70638_az().func_70089_S() || func_70068_e(func_70638_az()) <= 4.0D || !func_70685_l(func_70638_az())) {
                flag(16, false);
                flag(32, false);
            }
        }
    }

    private final class Pounce extends EntityAIBase {
        int ticks;
        boolean descending;
        boolean hit;

        Pounce() { this.func_75248_a(3); }

        @Override
        public boolean func_75250_a() {
            EntityLivingBase target = func_70638_az();
            // Needs full crouch and visible prey between 1 and 10 blocks away, compared squared
            // against 1 and 100.
            return prey(target) && target.func_70089_S() && field_70122_E && crouch >= 3.0F && func_70068_e(target) > 1.0D
                && func_70068_e(target) < 100.0D && func_70685_l(target);
        }

        @Override
        public void func_75249_e() {
            EntityLivingBase target = func_70638_az();
            double dx = target.field_70165_t - field_70165_t;
            double dz = target.field_70161_v - field_70161_v;
            double length = Math.sqrt(dx * dx + dz * dz);
            func_70661_as().func_75499_g();
            // Launches at 0.8 horizontally toward the target and 0.9 upward; with dx 3 and dz 4
            // the length is 5, giving 0.48 and 0.64. The length guard avoids dividing by zero when
            // the two are stacked.
            field_70159_w = length < 0.001D ? 0.0D : dx / length * 0.8D;
            field_70179_y = length < 0.001D ? 0.0D : dz / length * 0.8D;
            field_70181_x = 0.9D;
            flag(2, true);
            flag(16, false);
            flag(32, false);
            ticks = 0;
            hit = false;
            descending = false;
        }

        /**
         * Allows at most 39 continued updates. The first two pass even while still on the ground
         * at take-off, and after that landing ends the pounce.
         */
        @Override
        public boolean func_75253_b() { return ++ticks < 40 && (!field_70122_E || ticks < 3); }

        @Override
        public void func_75246_d() {
            // Latches once falling faster than 0.1, so Faceplant can tell a real landing from a
            // failed jump.
            descending |= field_70181_x < -0.1D;
            // Pitch follows the flight direction: rising gives a negative angle and falling
            // straight down gives 90.
            field_70125_A = (float) -(Math.atan2(field_70181_x, Math.sqrt(field_70159_w * field_70159_w + field_70179_y * field_70179_y)) * 180.0D / Math.PI);
            EntityLivingBase target = func_70638_az();
            // Bites once, when a box grown by 0.2 overlaps the target and it is visible.
            if (!hit && target != null && field_70121_D.func_72314_b(0.2D, 0.2D, 0.2D).func_72326_a(target.field_70121_D) && func_70685_l(target))
                hit = func_70652_k(target);
        }

        @Override
        public void func_75251_c() {
            flag(2, false);
            flag(16, false);
            flag(32, false);
            int x = MathHelper.func_76128_c(field_70165_t);
            int y = MathHelper.func_76128_c(field_70121_D.field_72338_b);
            int z = MathHelper.func_76128_c(field_70161_v);
            Block feet = field_70170_p.func_147439_a(x, y, z);
            Block below = field_70170_p.func_147439_a(x, y - 1, z);
            // A missed pounce that came down onto one of the listed blocks at the feet or below
            // sets the faceplant bit and tilts the pitch to 60; other endings level the pitch.
            if (!hit && descending && field_70122_E && (feet == Blocks.field_150431_aC || below == Blocks.field_150433_aE || below == Blocks.field_150431_aC)) {
                flag(64, true);
                field_70125_A = 60.0F;
            } else {
                field_70125_A = 0.0F;
            }
        }
    }

    private final class Faceplant extends EntityAIBase {
        int remaining;

        Faceplant() { this.func_75248_a(7); }

        /**
         * Runs while the faceplant bit is set and holds the fox still for 40 updates, then clears
         * the bit and pitch.
         */
        @Override
        public boolean func_75250_a() { return faceplanted(); }

        @Override
        public boolean func_75253_b() { return faceplanted() && remaining > 0; }

        @Override
        public void func_75249_e() { remaining = 40; func_70661_as().func_75499_g(); }

        @Override
        public void func_75246_d() { --remaining; field_70159_w = field_70179_y = 0.0D; }

        @Override
        public void func_75251_c() { flag(64, false); field_70125_A = 0.0F; }
    }

    private final class Forage extends EntityAIBase {
        int x;
        int y;
        int z;
        int wait;
        EntityItem item;

        Forage() { this.func_75248_a(1); }

        @Override
        public boolean func_75250_a() {
            // Checks on only 1 in 20 calls. Nearby drops are tried first, accepted when
            // empty-handed or when the drop is food and the held item is not.
            if (sleeping() || func_70638_az() != null || !field_70170_p.func_82736_K().func_82766_b("mobGriefing") || field_70146_Z.nextInt(20) != 0) return false;
            item = null;
            for (Object object : field_70170_p.func_72872_a(EntityItem.class, field_70121_D.func_72314_b(8.0D, 4.0D, 8.0D))) {
                EntityItem drop = (EntityItem) object;
                if (!drop.field_70128_L && drop.field_145804_b == 0 && (func_70694_bm() == null
                    || drop.func_92059_d().func_77973_b() instanceof ItemFood && !(func_70694_bm().func_77973_b() instanceof ItemFood))) {
                    item = drop; return true;
                }
            }
            int cx = MathHelper.func_76128_c(field_70165_t);
            int cy = MathHelper.func_76128_c(field_70163_u);
            int cz = MathHelper.func_76128_c(field_70161_v);
            // Otherwise up to 40 random blocks are sampled within 8 horizontally and 2 vertically,
            // looking for a berry bush with metadata at least 2.
            for (int i = 0; i < 40; ++i) {
                x = cx + field_70146_Z.nextInt(17) - 8;
                y = cy + field_70146_Z.nextInt(5) - 2;
                z = cz + field_70146_Z.nextInt(17) - 8;
                if (field_70170_p.func_72899_e(x, y, z) && field_70170_p.func_147439_a(x, y, z) == Backport120Content.sweetBerryBush && field_70170_p.func_72805_g(x, y, z) >= 2) return true;
            }
            return false;
        }

        @Override
        public void func_75249_e() {
            wait = 0;
            if (item != null) {
                // Only paths toward the item; the pickup itself happens in func_70636_d once the
                // fox is within 1 block.
                func_70661_as().func_75497_a(item, 1.2D);
            } else {
                func_70661_as().func_75492_a(x + 0.5D, y, z + 0.5D, 1.2D);
            }
        }

        @Override
        public boolean func_75253_b() {
            // Gives up after 200 checks, or when the item is gone or the bush is no longer ripe.
            return ++wait < 200 && !sleeping() && func_70638_az() == null && field_70170_p.func_82736_K().func_82766_b("mobGriefing")
                && (item != null ? !item.field_70128_L : field_70170_p.func_72899_e(x, y, z) && field_70170_p.func_147439_a(x, y, z) == Backport120Content.sweetBerryBush && field_70170_p.func_72805_g(x, y, z) >= 2);
        }

        @Override
        public void func_75246_d() {
            // Within 2 blocks of the bush centre (4 squared), it yields 1 or 2 berries, plus 1 at
            // metadata 3.
            if (item == null && func_70092_e(x + 0.5D, y, z + 0.5D) < 4.0D) {
                int age = field_70170_p.func_72805_g(x, y, z);
                int berries = 1 + field_70146_Z.nextInt(2) + (age == 3 ? 1 : 0);
                // Reset the bush to its picked stage.
                if (field_70170_p.func_72921_c(x, y, z, 1, 3)) {
                    // An empty mouth takes one berry and the rest are dropped. Nothing is given if
                    // the metadata write returns false.
                    if (func_70694_bm() == null) {
                        func_70062_b(0, new net.minecraft.item.ItemStack(Backport120Content.sweetBerries));
                        --berries;
                    }
                    if (berries > 0) func_70099_a(new net.minecraft.item.ItemStack(Backport120Content.sweetBerries, berries), 0.0F);
                    func_85030_a("htgt6:entity.fox.eat", 1.0F, 1.0F);
                }
                // Setting wait to 200 makes the next check fail, ending the goal after one
                // harvest.
                wait = 200;
            }
        }
    }

    private final class AvoidThreats extends EntityAIBase {
        EntityLivingBase threat;
        PathEntity path;

        AvoidThreats() { this.func_75248_a(1); }

        @Override
        public boolean func_75250_a() {
            threat = null;
            // Picks the nearest visible avoided entity: players up to 16 blocks away, others only
            // within 8. All comparisons use squared distances.
            double best = 16.0D * 16.0D;
            for (Object object : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(16.0D, 3.0D, 16.0D))) {
                EntityLivingBase candidate = (EntityLivingBase) object;
                double distance = func_70068_e(candidate);
                if (candidate.func_70089_S() && avoids(candidate) && distance < best && (candidate instanceof EntityPlayer || distance < 8.0D * 8.0D) && func_70635_at().func_75522_a(candidate)) {
                    threat = candidate; best = distance;
                }
            }
            if (threat == null) return false;
            Vec3 away = RandomPositionGenerator.func_75461_b(EntityFox114.this, 16, 7, Vec3.func_72443_a(threat.field_70165_t, threat.field_70163_u, threat.field_70161_v));
            // A flee point that would be closer to the threat than the fox is now is rejected, as
            // is one the path cannot reach.
            if (away == null || threat.func_70092_e(away.field_72450_a, away.field_72448_b, away.field_72449_c) < best) return false;
            path = func_70661_as().func_75488_a(away.field_72450_a, away.field_72448_b, away.field_72449_c);
            return path != null && path.func_75880_b(away);
        }

        @Override
        public void func_75249_e() { func_70661_as().func_75484_a(path, 1.6D); }

        @Override
        public boolean func_75253_b() { return threat != null && threat.func_70089_S() && avoids(threat) && !func_70661_as().func_75500_f(); }

        /**
         * Moves at 1.4 while the threat is within 7 blocks and 1.6 farther out.
         */
        @Override
        public void func_75246_d() { func_70661_as().func_75489_a(func_70068_e(threat) < 7.0D * 7.0D ? 1.4D : 1.6D); }

        @Override
        public void func_75251_c() { threat = null; path = null; }
    }

    private final class DefendTrusted extends EntityAIBase {
        EntityLivingBase attacker;
        final Map<UUID, Integer> stamps = new HashMap<UUID, Integer>();

        DefendTrusted() { this.func_75248_a(1); }

        @Override
        public boolean func_75250_a() {
            // Looks for trusted entities within 16 horizontally and 8 vertically whose
            // func_70643_av is a living, untrusted entity other than this fox.
            for (Object object : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D.func_72314_b(16.0D, 8.0D, 16.0D))) {
                EntityLivingBase friend = (EntityLivingBase) object;
                if (!trusts(friend.func_110124_au())) continue;
                EntityLivingBase assailant = friend.func_70643_av();
                Integer previous = stamps.get(friend.func_110124_au());
                // The map keeps the last func_142015_aE value seen for each friend, so one attack
                // triggers a defence only once. A new value counts as a new attack.
                if (assailant != null && assailant != EntityFox114.this && assailant.func_70089_S() && !trusts(assailant.func_110124_au()) && (previous == null || friend.func_142015_aE() != previous.intValue())) {
                    attacker = assailant;
                    stamps.put(friend.func_110124_au(), friend.func_142015_aE());
                    return true;
                }
            }
            return false;
        }

        /**
         * Wakes the fox, marks it defending and targets the attacker, which also blocks panic and
         * avoidance.
         */
        @Override
        public void func_75249_e() { func_70624_b(attacker); flag(4, true); flag(1, false); func_70661_as().func_75499_g(); }

        /**
         * Continues while the attacker lives, is still the target and stays within 32 blocks.
         */
        @Override
        public boolean func_75253_b() { return attacker != null && attacker.func_70089_S() && func_70638_az() == attacker && func_70068_e(attacker) < 32.0D * 32.0D; }

        /**
         * The target is cleared only if it is still the attacker, so a newer target chosen
         * meanwhile is kept.
         */
        @Override
        public void func_75251_c() { flag(4, false); if (func_70638_az() == attacker) func_70624_b(null); attacker = null; }
    }
}
