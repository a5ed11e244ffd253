/*
 * Implements a goat animal whose screaming flag and two horn flags share one watcher byte, with a
 * second watcher byte marking an active ram. A ramCooldown counter is rolled in func_110161_a,
 * saved in NBT, counted down in func_70636_d, and gates the inner RamGoal task. RamGoal picks a
 * nearby eligible entity standing on a straight clear runway, walks to the runway's far end,
 * waits, then charges along it. A charge that meets an eligible entity damages and pushes it; one
 * that meets a listed block sheds a horn item. Screaming goats use other sounds, shorter cooldowns
 * and horn metadata offset by four.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAIFollowParent;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITempt;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.pathfinding.PathEntity;
import net.minecraft.pathfinding.PathPoint;
import net.minecraft.potion.Potion;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class EntityGoat120 extends EntityAnimal {
    /**
     * Watcher index holding the FLAG_* bits, seeded in func_70088_a with both horn bits set and
     * screaming clear.
     */
    public static final int FLAGS_WATCHER = 20;
    public static final int RAMMING_WATCHER = 21;
    /**
     * Each mask is a distinct single bit so setGoatFlag can change one flag without disturbing the
     * others.
     */
    public static final int FLAG_SCREAMING = 0x01;
    public static final int FLAG_LEFT_HORN = 0x02;
    public static final int FLAG_RIGHT_HORN = 0x04;
    /**
     * Cooldowns count down once per func_70636_d call; normal goats draw 600 to 6000 inclusive,
     * screaming goats 100 to 300.
     */
    public static final int MIN_RAM_COOLDOWN = 600;
    public static final int MAX_RAM_COOLDOWN = 6000;
    public static final int SCREAMING_MIN_RAM_COOLDOWN = 100;
    public static final int SCREAMING_MAX_RAM_COOLDOWN = 300;
    /**
     * Used as nextInt(50) == 0, a 1 in 50 chance, both at spawn and as an extra roll for each
     * child.
     */
    public static final int SCREAMING_CHANCE = 50;
    public static final double MAX_HEALTH = 10.0;
    public static final double MOVEMENT_SPEED = 0.2;
    public static final String NBT_SCREAMING = "IsScreamingGoat";
    public static final String NBT_LEFT_HORN = "HasLeftHorn";
    public static final String NBT_RIGHT_HORN = "HasRightHorn";
    public static final String NBT_RAM_COOLDOWN = "RamCooldown";

    /**
     * Calls left before RamGoal may start again; 0 means ready. Kept in this field and NBT, not in
     * the watcher.
     */
    private int ramCooldown;

    public EntityGoat120(World world) {
        super(world);
        func_70105_a(0.9F, 1.3F);
        field_70138_W = 1.25F;
        field_70728_aV = 1;
        // RamGoal is given 2, ahead of EntityAILongJump120's 3, although it is registered after
        // it.
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 1.25));
        field_70714_bg.func_75776_a(3, new EntityAILongJump120(this));
        field_70714_bg.func_75776_a(2, new RamGoal());
        field_70714_bg.func_75776_a(4, new EntityAIMate(this, 1.0));
        field_70714_bg.func_75776_a(5, new EntityAITempt(this, 1.1, Items.field_151015_O, false));
        field_70714_bg.func_75776_a(6, new EntityAIFollowParent(this, 1.1));
        field_70714_bg.func_75776_a(7, new EntityAIWander(this, 0.8));
        field_70714_bg.func_75776_a(8, new EntityAIWatchClosest(this, EntityPlayer.class, 6.0F));
        field_70714_bg.func_75776_a(9, new EntityAILookIdle(this));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // The two horn bits combine to 0x06, so a fresh goat has both horns and does not scream.
        field_70180_af.func_75682_a(FLAGS_WATCHER, (byte) (FLAG_LEFT_HORN | FLAG_RIGHT_HORN));
        // Set to 1 from the moment RamGoal reaches the runway start until func_75251_c, 0
        // otherwise.
        field_70180_af.func_75682_a(RAMMING_WATCHER, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(MAX_HEALTH);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(MOVEMENT_SPEED);
    }

    @Override
    protected boolean func_70650_aV() {
        // Enables the task-based AI.
        return true;
    }

    public boolean isScreaming() {
        return flag(FLAG_SCREAMING);
    }

    public boolean hasLeftHorn() {
        return flag(FLAG_LEFT_HORN);
    }

    public boolean hasRightHorn() {
        return flag(FLAG_RIGHT_HORN);
    }

    public boolean isRamming() {
        return field_70180_af.func_75683_a(RAMMING_WATCHER) != 0;
    }

    public int getRamCooldown() {
        return ramCooldown;
    }

    public void setScreaming(boolean screaming) {
        setGoatFlag(FLAG_SCREAMING, screaming);
    }

    public void setLeftHorn(boolean present) {
        setGoatFlag(FLAG_LEFT_HORN, present);
    }

    public void setRightHorn(boolean present) {
        setGoatFlag(FLAG_RIGHT_HORN, present);
    }

    private void setRamming(boolean ramming) {
        field_70180_af.func_75692_b(RAMMING_WATCHER, (byte) (ramming ? 1 : 0));
    }

    /**
     * Tests one mask against the byte; e.g. byte 0x05 reads as screaming, no left horn, right horn
     * present.
     */
    private boolean flag(int flag) {
        return (field_70180_af.func_75683_a(FLAGS_WATCHER) & flag) != 0;
    }

    /**
     * Read-modify-write keeps the other bits; e.g. current 0x06 with FLAG_LEFT_HORN cleared
     * becomes 0x04. Masking with 0xFF keeps the sign bit from spreading before the cast back.
     */
    private void setGoatFlag(int flag, boolean value) {
        int current = field_70180_af.func_75683_a(FLAGS_WATCHER) & 0xFF;
        field_70180_af.func_75692_b(FLAGS_WATCHER, (byte) (value ? (current | flag) : (current & ~flag)));
    }

    /**
     * Screaming is rolled before the cooldown so randomRamCooldown already sees the new flag and
     * uses the matching range.
     */
    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData group) {
        group = super.func_110161_a(group);
        setScreaming(field_70146_Z.nextInt(SCREAMING_CHANCE) == 0);
        ramCooldown = randomRamCooldown();
        return group;
    }

    /**
     * Adds 600 to the input after func_76125_a with bounds 0 and 5400; an in-range input of 1200
     * gives 1800.
     */
    public static int nextRamCooldown(int uniformRandom) {
        return MIN_RAM_COOLDOWN + net.minecraft.util.MathHelper.func_76125_a(uniformRandom, 0, MAX_RAM_COOLDOWN - MIN_RAM_COOLDOWN);
    }

    /**
     * Screaming goats get 100 plus the input bounded by 0 and 200, so 50 gives 150; others use the
     * one-argument form.
     */
    public static int nextRamCooldown(boolean screaming, int uniformRandom) {
        if (!screaming) {
            return nextRamCooldown(uniformRandom);
        }
        return SCREAMING_MIN_RAM_COOLDOWN
                + net.minecraft.util.MathHelper.func_76125_a(
                uniformRandom,
                0,
                SCREAMING_MAX_RAM_COOLDOWN - SCREAMING_MIN_RAM_COOLDOWN
        );
    }

    /**
     * nextInt(upperBound + 1) makes both ends reachable: 0 to 5400 for normal goats, 0 to 200 for
     * screaming ones, then offset by nextRamCooldown.
     */
    private int randomRamCooldown() {
        int upperBound = isScreaming() ? (SCREAMING_MAX_RAM_COOLDOWN - SCREAMING_MIN_RAM_COOLDOWN) : (MAX_RAM_COOLDOWN - MIN_RAM_COOLDOWN);
        return nextRamCooldown(isScreaming(), field_70146_Z.nextInt(upperBound + 1));
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Counts down only while the world's field_72995_K flag is false and stops at zero.
        if (!field_70170_p.field_72995_K && ramCooldown > 0) {
            ramCooldown--;
        }
    }

    @Override
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.field_71071_by.func_70448_g();
        // Handles the bucket only when func_70631_g_() is false; any other case falls through to
        // the inherited handler.
        if (held != null && held.func_77973_b() == Items.field_151133_ar && !func_70631_g_()) {
            // With field_72995_K set the call just reports success; inventory changes happen only
            // where the flag is false.
            if (field_70170_p.field_72995_K) {
                return true;
            }
            // Creative players keep their bucket and get a milk bucket only if they have none.
            if (player.field_71075_bZ.field_75098_d) {
                if (!player.field_71071_by.func_146028_b(Items.field_151117_aB)) {
                    player.field_71071_by.func_70441_a(new ItemStack(Items.field_151117_aB));
                }
                return true;
            }
            // One bucket is consumed; an emptied stack is replaced in the current slot by the milk
            // bucket, otherwise the milk bucket is added and, if that fails, handed to
            // func_71019_a.
            if (--held.field_77994_a <= 0) {
                player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, new ItemStack(Items.field_151117_aB));
            } else if (!player.field_71071_by.func_70441_a(new ItemStack(Items.field_151117_aB))) {
                player.func_71019_a(new ItemStack(Items.field_151117_aB), false);
            }
            func_85030_a(
                    isScreaming() ? "htgt6:entity.goat.screaming_milk" : "htgt6:entity.goat.milk",
                    1.0F,
                    1.0F
            );
            return true;
        }
        return super.func_70085_c(player);
    }

    /**
     * The child's flag copies one parent picked by a coin flip, a non-goat partner counting as not
     * screaming; an extra 1 in 50 roll can still set it. Horns and cooldown keep the constructor
     * defaults.
     */
    public EntityGoat120 createChild(EntityAgeable partner) {
        EntityGoat120 child = new EntityGoat120(field_70170_p);
        boolean screaming = field_70146_Z.nextBoolean()
                ? isScreaming()
                : partner instanceof EntityGoat120 && ((EntityGoat120) partner).isScreaming();
        child.setScreaming(screaming || field_70146_Z.nextInt(SCREAMING_CHANCE) == 0);
        return child;
    }

    /**
     * Accepts only the item also given to EntityAITempt; a null stack is rejected.
     */
    @Override
    public boolean func_70877_b(ItemStack stack) {
        return stack != null && stack.func_77973_b() == Items.field_151015_O;
    }

    /**
     * All five conditions must hold: one of four listed blocks just below the floored box bottom,
     * a func_72957_l value above 8 in the cell above it, and three box tests.
     */
    @Override
    public boolean func_70601_bi() {
        int x = net.minecraft.util.MathHelper.func_76128_c(field_70165_t);
        int y = net.minecraft.util.MathHelper.func_76128_c(field_70121_D.field_72338_b) - 1;
        int z = net.minecraft.util.MathHelper.func_76128_c(field_70161_v);
        net.minecraft.block.Block ground = field_70170_p.func_147439_a(x, y, z);
        return (ground == Blocks.field_150349_c || ground == Blocks.field_150348_b
                || ground == Blocks.field_150433_aE || ground == Blocks.field_150431_aC)
                && field_70170_p.func_72957_l(x, y + 1, z) > 8
                && field_70170_p.func_72855_b(field_70121_D)
                && field_70170_p.func_72945_a(this, field_70121_D).isEmpty()
                && !field_70170_p.func_72953_d(field_70121_D);
    }

    /**
     * Nothing happens without horns. With both, a coin flip picks one; with one, that one goes.
     * Metadata uses a random index 0 to 3, so a screaming goat rolling 2 gives 6.
     */
    private void shedHorn() {
        if (!hasLeftHorn() && !hasRightHorn()) {
            return;
        }

        if (hasLeftHorn() && hasRightHorn()) {
            if (field_70146_Z.nextBoolean()) {
                setLeftHorn(false);
            } else {
                setRightHorn(false);
            }
        } else if (hasLeftHorn()) {
            setLeftHorn(false);
        } else {
            setRightHorn(false);
        }

        func_70099_a(
                new ItemStack(
                        Backport120Content.goatHorn,
                        1,
                        instrumentMetadata(isScreaming(), field_70146_Z.nextInt(4))
                ),
                0.35F
        );
        func_85030_a("htgt6:entity.goat.horn_break", 1.0F, 1.0F);
    }

    /**
     * Compares by identity, so only these exact block instances match; null gives false.
     */
    public static boolean canBreakHornOn(net.minecraft.block.Block block) {
        // Blocks that knock a horn off when a goat rams into them.
        return block != null && (
                block == Blocks.field_150364_r
                        || block == Blocks.field_150363_s
                        || block == Blocks.field_150348_b
                        || block == Blocks.field_150403_cj
                        || block == Blocks.field_150366_p
                        || block == Blocks.field_150365_q
                        || block == Blocks.field_150412_bA
                        || block == Backport120Content.copperOre
                        || block == Backport120Content.cherryLog
                        || block == Backport120Content.mangroveLog
        );
    }

    /**
     * Exact, case-sensitive matches; null gives false because equals is called on the literals.
     */
    public static boolean isVanillaHornBreakKey(String oreDictionaryName) {
        return "log".equals(oreDictionaryName)
                || "log2".equals(oreDictionaryName)
                || "stone".equals(oreDictionaryName)
                || "packed_ice".equals(oreDictionaryName)
                || "iron_ore".equals(oreDictionaryName)
                || "coal_ore".equals(oreDictionaryName)
                || "emerald_ore".equals(oreDictionaryName);
    }

    /**
     * Normal horns use metadata 0 to 3 and screaming ones 4 to 7; (false, 3) gives 3 and (true, 1)
     * gives 5.
     */
    public static int instrumentMetadata(boolean screaming, int commonInstrumentIndex) {
        return (screaming ? 4 : 0) + net.minecraft.util.MathHelper.func_76125_a(commonInstrumentIndex, 0, 3);
    }

    /**
     * Each sound getter switches on the screaming flag, so that one flag swaps ambient, hurt and
     * death sounds together.
     */
    @Override
    protected String func_70639_aQ() {
        return isScreaming() ? "htgt6:entity.goat.scream" : "htgt6:entity.goat.ambient";
    }

    @Override
    protected String func_70621_aR() {
        return isScreaming() ? "htgt6:entity.goat.screaming_hurt" : "htgt6:entity.goat.hurt";
    }

    @Override
    protected String func_70673_aS() {
        return isScreaming() ? "htgt6:entity.goat.screaming_death" : "htgt6:entity.goat.death";
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a(NBT_SCREAMING, isScreaming());
        tag.func_74757_a(NBT_LEFT_HORN, hasLeftHorn());
        tag.func_74757_a(NBT_RIGHT_HORN, hasRightHorn());
        tag.func_74768_a(NBT_RAM_COOLDOWN, ramCooldown);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        // A missing screaming key reads as false, while a missing horn key reads as horn present,
        // matching the watcher default.
        super.func_70037_a(tag);
        setScreaming(tag.func_74767_n(NBT_SCREAMING));
        setLeftHorn(!tag.func_74764_b(NBT_LEFT_HORN) || tag.func_74767_n(NBT_LEFT_HORN));
        setRightHorn(!tag.func_74764_b(NBT_RIGHT_HORN) || tag.func_74767_n(NBT_RIGHT_HORN));
        // A negative stored cooldown is raised to 0.
        ramCooldown = Math.max(0, tag.func_74762_e(NBT_RAM_COOLDOWN));
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable partner) {
        // Routes breeding through createChild so screaming inheritance applies.
        return createChild(partner);
    }

    /**
     * Phases: 0 walks the stored path to the runway start, 1 waits 20 updates with the ramming
     * flag set, 2 charges past the target's cell, 3 ends. The target's cell is fixed when chosen;
     * leaving it before the charge drops the ram.
     */
    private final class RamGoal extends EntityAIBase {
        private EntityLivingBase target;
        private int phase;
        private int ticks;
        /**
         * Updates spent in phase 1; the charge starts when it reaches 20.
         */
        private int prepared;
        /**
         * Floored cell of the target at selection; the charge aims through its centre.
         */
        private int targetX;
        private int targetY;
        private int targetZ;
        private double startX;
        private double startZ;
        /**
         * End point 0.5 blocks beyond the target cell centre along the charge direction.
         */
        private double endX;
        private double endZ;
        /**
         * Unit charge vector, reused as knockback direction and block probe offset.
         */
        private double directionX;
        private double directionZ;
        private PathEntity approach;
        /**
         * Set when phase 2 starts; decides between a full random cooldown and the minimum.
         */
        private boolean charged;

        RamGoal() {
            func_75248_a(3);
        }

        /**
         * Excludes this goat, every other goat, entities failing func_70089_S or passing
         * func_85032_ar, and players with field_75102_a or field_75098_d set.
         */
        private boolean eligible(EntityLivingBase entity) {
            return entity != EntityGoat120.this
                    && !(entity instanceof EntityGoat120)
                    && entity.func_70089_S()
                    && !entity.func_85032_ar()
                    && (!(entity instanceof EntityPlayer)
                    || (!((EntityPlayer) entity).field_71075_bZ.field_75102_a
                    && !((EntityPlayer) entity).field_71075_bZ.field_75098_d));
        }

        /**
         * A cell qualifies when the cells below and above pass func_72899_e, the block below has a
         * solid top, and a goat-sized box there meets no collision box and fails func_72953_d.
         */
        private boolean runway(int x, int y, int z) {
            if (!field_70170_p.func_72899_e(x, y - 1, z) || !field_70170_p.func_72899_e(x, y + 1, z)) {
                return false;
            }
            if (!field_70170_p.func_147439_a(x, y - 1, z).isSideSolid(field_70170_p, x, y - 1, z, net.minecraftforge.common.util.ForgeDirection.UP)) {
                return false;
            }
            AxisAlignedBB box = AxisAlignedBB.func_72330_a(
                    x + 0.5 - field_70130_N / 2.0F,
                    y,
                    z + 0.5 - field_70130_N / 2.0F,
                    x + 0.5 + field_70130_N / 2.0F,
                    y + field_70131_O,
                    z + 0.5 + field_70130_N / 2.0F
            );
            return field_70170_p.func_72945_a(EntityGoat120.this, box).isEmpty() && !field_70170_p.func_72953_d(box);
        }

        /**
         * The target's own cell must qualify. Each axis direction extends up to 7 qualifying
         * cells; the far end of a run is a candidate start. E.g. runs of 7, 3, 5 and 0 cells give
         * two candidates, the 7 and 5 ends.
         */
        private boolean chooseStart(EntityLivingBase entity) {
            int x = net.minecraft.util.MathHelper.func_76128_c(entity.field_70165_t);
            int y = net.minecraft.util.MathHelper.func_76128_c(entity.field_70121_D.field_72338_b);
            int z = net.minecraft.util.MathHelper.func_76128_c(entity.field_70161_v);
            if (!runway(x, y, z)) {
                return false;
            }

            double best = Double.MAX_VALUE;
            PathEntity bestPath = null;
            int[][] directions = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
            for (int[] direction : directions) {
                int length = 0;
                for (int distance = 1; distance <= 7; distance++) {
                    if (!runway(x + direction[0] * distance, y, z + direction[1] * distance)) {
                        break;
                    }
                    length = distance;
                }
                // Runs shorter than 4 cells are skipped.
                if (length < 4) {
                    continue;
                }

                int startGridX = x + direction[0] * length;
                int startGridZ = z + direction[1] * length;
                double distanceSquared = func_70092_e(startGridX + 0.5, y, startGridZ + 0.5);
                // A start no nearer than the current best is skipped before any path is computed.
                if (distanceSquared >= best) {
                    continue;
                }

                PathEntity path = func_70661_as().func_75488_a(startGridX + 0.5, y, startGridZ + 0.5);
                if (path == null || path.func_75870_c() == null) {
                    continue;
                }
                PathPoint finalPoint = path.func_75870_c();
                // Only a path ending exactly on the start cell is accepted; one stopping short is
                // rejected.
                if (finalPoint.field_75839_a == startGridX && finalPoint.field_75837_b == y && finalPoint.field_75838_c == startGridZ) {
                    best = distanceSquared;
                    bestPath = path;
                    startX = startGridX + 0.5;
                    startZ = startGridZ + 0.5;
                }
            }

            if (bestPath == null) {
                return false;
            }
            approach = bestPath;
            targetX = x;
            targetY = y;
            targetZ = z;
            return true;
        }

        @Override
        public boolean func_75250_a() {
            target = null;
            // Any of these ends the check, and the 1 in 20 roll means a ready goat searches on
            // about one call in twenty.
            if (field_70170_p.field_72995_K || ramCooldown > 0 || !field_70122_E || field_70146_Z.nextInt(20) != 0) {
                return false;
            }

            // Gathers living entities in the box grown 16 sideways and 4 vertically, keeps
            // eligible ones and sorts them nearest first.
            List<?> nearby = field_70170_p.func_72872_a(
                    EntityLivingBase.class,
                    field_70121_D.func_72314_b(16.0, 4.0, 16.0)
            );
            ArrayList<EntityLivingBase> entities = new ArrayList<EntityLivingBase>();
            for (Object item : nearby) {
                EntityLivingBase candidate = (EntityLivingBase) item;
                if (eligible(candidate)) {
                    entities.add(candidate);
                }
            }
            Collections.sort(entities, new Comparator<EntityLivingBase>() {
                @Override
                public int compare(EntityLivingBase left, EntityLivingBase right) {
                    return Double.compare(func_70068_e(left), func_70068_e(right));
                }
            });

            for (EntityLivingBase candidate : entities) {
                if (!func_70635_at().func_75522_a(candidate)) {
                    continue;
                }
                if (chooseStart(candidate)) {
                    target = candidate;
                    return true;
                }
            }

            // When no candidate works, the minimum cooldown, 100 or 600, delays the next search.
            ramCooldown = isScreaming() ? SCREAMING_MIN_RAM_COOLDOWN : MIN_RAM_COOLDOWN;
            return false;
        }

        @Override
        public void func_75249_e() {
            phase = 0;
            ticks = 0;
            prepared = 0;
            charged = false;
            // Follows the path chosen in chooseStart with factor 1.25.
            func_70661_as().func_75484_a(approach, 1.25);
        }

        @Override
        public boolean func_75253_b() {
            // Runs below phase 3 and under 200 updates; phases 0 and 1 also need an eligible
            // target, phase 2 does not. ticks restarts at the charge.
            return phase < 3 && ticks < 20 * 10 && (phase == 2 || (target != null && eligible(target)));
        }

        @Override
        public void func_75246_d() {
            ticks++;
            if (phase < 2) {
                // Before the charge the goat faces the target and gives up if it turns ineligible
                // or leaves its recorded cell.
                if (target == null || !eligible(target)) {
                    phase = 3;
                    return;
                }
                func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
                if (net.minecraft.util.MathHelper.func_76128_c(target.field_70165_t) != targetX
                        || net.minecraft.util.MathHelper.func_76128_c(target.field_70121_D.field_72338_b) != targetY
                        || net.minecraft.util.MathHelper.func_76128_c(target.field_70161_v) != targetZ) {
                    phase = 3;
                    return;
                }

                if (phase == 0) {
                    // Squared distance 0.25 means within 0.5 blocks of the start; until then the
                    // goal ends only if func_75500_f reports true.
                    if (func_70092_e(startX, targetY, startZ) > 0.25) {
                        if (func_70661_as().func_75500_f()) {
                            phase = 3;
                        }
                        return;
                    }
                    // Falling through lets phase 1 count its first update on this same call.
                    func_70661_as().func_75499_g();
                    phase = 1;
                    setRamming(true);
                }

                prepared++;
                if (prepared < 20) {
                    return;
                }

                // E.g. start (10.5, 5.5) and target cell (5, 5) give (-5, 0), normalised to (-1,
                // 0), so the end point is (5.0, 5.5).
                directionX = targetX + 0.5 - startX;
                directionZ = targetZ + 0.5 - startZ;
                double directionLength = Math.sqrt(directionX * directionX + directionZ * directionZ);
                // Guards the division; a near-zero direction ends the goal.
                if (directionLength < 0.001) {
                    phase = 3;
                    return;
                }
                directionX /= directionLength;
                directionZ /= directionLength;
                double chosenDistanceFromTarget = 0.5;
                endX = targetX + 0.5 + directionX * chosenDistanceFromTarget;
                endZ = targetZ + 0.5 + directionZ * chosenDistanceFromTarget;
                phase = 2;
                charged = true;
                // Restarting ticks makes the 80-update charge limit count from here.
                ticks = 0;
                func_85030_a(
                        isScreaming() ? "htgt6:entity.goat.screaming_pre_ram" : "htgt6:entity.goat.pre_ram",
                        1.0F,
                        1.0F
                );
            }

            // Each charge update steers toward the end point with 3.0, then checks in order an
            // overlapping eligible entity, a horn-breaking block ahead, and the stop conditions.
            func_70605_aq().func_75642_a(endX, targetY, endZ, 3.0);
            for (Object item : field_70170_p.func_72872_a(EntityLivingBase.class, field_70121_D)) {
                EntityLivingBase victim = (EntityLivingBase) item;
                if (!eligible(victim)) {
                    continue;
                }

                // Only the first eligible overlapping entity is hit, since impact and return
                // follow; damage is 1 when func_70631_g_() is true, else 2.
                victim.func_70097_a(DamageSource.func_76358_a(EntityGoat120.this), func_70631_g_() ? 1.0F : 2.0F);

                // Push is attackDamage times func_70689_ay() times 1.65 bounded by 0.2 and 3.0,
                // plus 0.25 per speed-over-slowness level, floored at 0. E.g. 0.5 with no potions
                // gives 0.825, times 2.5 is 2.0625.
                int speedStrength = func_70644_a(Potion.field_76424_c) ? func_70660_b(Potion.field_76424_c).func_76458_c() + 1 : 0;
                int slownessStrength = func_70644_a(Potion.field_76421_d) ? func_70660_b(Potion.field_76421_d).func_76458_c() + 1 : 0;
                double attackDamage = func_70631_g_() ? 1.0 : 2.5;
                double impulseStrength = attackDamage * Math.max(
                        0.0,
                        net.minecraft.util.MathHelper.func_76131_a(func_70689_ay() * 1.65F, 0.2F, 3.0F)
                                + 0.25F * (speedStrength - slownessStrength)
                );
                // Halved for a player with func_70632_aY true, then scaled by one minus the
                // field_111266_c attribute, so a value of 1 or more cancels it.
                if (victim instanceof EntityPlayer && ((EntityPlayer) victim).func_70632_aY()) {
                    impulseStrength *= 0.5;
                }
                double resistance = victim.func_110148_a(SharedMonsterAttributes.field_111266_c).func_111126_e();
                impulseStrength *= Math.max(0.0, 1.0 - resistance);
                if (impulseStrength > 0.0) {
                    // Horizontal motion keeps half its old value plus the push; upward motion is
                    // added only when field_70122_E is true and capped at 0.4.
                    victim.field_70159_w = victim.field_70159_w * 0.5 + directionX * impulseStrength;
                    victim.field_70179_y = victim.field_70179_y * 0.5 + directionZ * impulseStrength;
                    if (victim.field_70122_E) {
                        victim.field_70181_x = Math.min(0.4, victim.field_70181_x * 0.5 + impulseStrength);
                    }
                    victim.field_70160_al = true;
                    victim.field_70133_I = true;
                }
                impact();
                return;
            }

            // Probes the cell one unit ahead along the direction at foot level and the cell above
            // it.
            int blockX = net.minecraft.util.MathHelper.func_76128_c(field_70165_t + directionX);
            int blockY = net.minecraft.util.MathHelper.func_76128_c(field_70121_D.field_72338_b);
            int blockZ = net.minecraft.util.MathHelper.func_76128_c(field_70161_v + directionZ);
            if (field_70170_p.func_72899_e(blockX, blockY + 1, blockZ)
                    && (canBreakHornOn(field_70170_p.func_147439_a(blockX, blockY, blockZ))
                    || canBreakHornOn(field_70170_p.func_147439_a(blockX, blockY + 1, blockZ)))) {
                // Horns are shed only when func_70631_g_() is false, but the impact ends the ram
                // either way.
                if (!func_70631_g_()) {
                    shedHorn();
                }
                impact();
                return;
            }

            // Ends on field_70123_F, within 0.5 blocks of the end point, or after 80 charge
            // updates.
            if (field_70123_F || func_70092_e(endX, targetY, endZ) < 0.25 || ticks >= 20 * 4) {
                phase = 3;
            }
        }

        private void impact() {
            func_85030_a("htgt6:entity.goat.ram_impact", 1.0F, 1.0F);
            // Phase 3 makes func_75253_b return false at the next check.
            phase = 3;
        }

        @Override
        public void func_75251_c() {
            func_70661_as().func_75499_g();
            func_70605_aq().func_75642_a(field_70165_t, field_70163_u, field_70161_v, 0.0);
            setRamming(false);
            // A ram that reached the charge gets a full random cooldown; one abandoned earlier
            // gets only the minimum, 100 or 600.
            ramCooldown = charged ? randomRamCooldown() : (isScreaming() ? SCREAMING_MIN_RAM_COOLDOWN : MIN_RAM_COOLDOWN);
            target = null;
            approach = null;
            phase = 3;
        }
    }
}
