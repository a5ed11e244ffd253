/*
 * Models a flying creature that is handed one item as a filter, gathers matching item stacks into
 * a separate collected stack, and hands them back by dropping them near the player whose UUID it
 * stores or above a note block it recently heard. The constructor registers four tasks:
 * DeliverItems at priority 0, EntityAIAllayCollect120 at 1, FollowLikedPlayer at 2 and
 * FlyingWander at 3. The three inner tasks steer through flyToward and the shared
 * FlyingNavigation119 helper. Two bits in slot 20 of field_70180_af carry dancing and duplication
 * readiness; func_70636_d rewrites them, and interacting while dancing with an amethyst shard
 * spawns a copy. Filter, collected stack, liked player, note target and cooldowns are saved to
 * NBT, and an older layout is split apart on load.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.UUID;

import net.minecraft.block.BlockJukebox;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityCreature;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.World;

public final class EntityAllay120 extends EntityCreature {

    /**
     * Index into field_70180_af holding one byte of bit flags; func_70088_a registers it with only
     * FLAG_CAN_DUPLICATE set, so a new entity starts able to duplicate and not dancing.
     */
    public static final int FLAGS_WATCHER = 20;
    /**
     * Bit masks tested by flag and changed by setAllayFlag; 1 and 2 are distinct bits, so both can
     * be set together in one byte as the value 3.
     */
    public static final int FLAG_DANCING = 1;
    public static final int FLAG_CAN_DUPLICATE = 2;
    /**
     * Count that func_70636_d lowers by one per server-side call until it reaches zero; after a
     * duplication it is set on both the original and the copy.
     */
    public static final int DUPLICATION_COOLDOWN = 6000;
    public static final double MAX_HEALTH = 20.0D;
    public static final double MOVEMENT_SPEED = 0.1D;
    public static final String NBT_INVENTORY = "Inventory";
    public static final String NBT_LIKED_PLAYER = "LikedPlayer";
    public static final String NBT_DUPLICATION_COOLDOWN = "DuplicationCooldown";
    public static final String NBT_CAN_DUPLICATE = "CanDuplicate";

    /**
     * UUID of the player who gave the filter item; likedPlayer resolves it to a live EntityPlayer
     * by scanning field_73010_i, and it is cleared when the filter is taken back.
     */
    private UUID likedPlayer;
    private int duplicationCooldown;
    /**
     * Items gathered so far as a single stack, kept apart from slot 0, which holds only the
     * one-item filter; null means nothing is collected.
     */
    private ItemStack collected;
    /**
     * Set to 60 after each successful delivery and counted down in func_70636_d; canCollect
     * refuses every stack while it is above zero.
     */
    private int pickupCooldown;
    /**
     * Note target: remaining ticks of interest, at most 600, and the block position set by
     * hearNote.
     */
    private int noteTicks, noteX, noteY, noteZ;

    /**
     * Records a note block position as the delivery target. Calls are ignored when field_72995_K
     * is set or the block centre is more than 256 away by func_70092_e. While noteTicks is still
     * positive, only the same position is accepted, which just resets the timer to 600; a
     * different block must wait until the timer runs out.
     */
    public void hearNote(final int x, final int y, final int z) {
        if (this.field_70170_p.field_72995_K || this.func_70092_e(x + 0.5D, y + 0.5D, z + 0.5D) > 256.0D) {
            return;
        }
        // Keep following the current note block while it is still active
        if (this.noteTicks > 0 && (this.noteX != x || this.noteY != y || this.noteZ != z)) {
            return;
        }
        this.noteX = x;
        this.noteY = y;
        this.noteZ = z;
        this.noteTicks = 600;
    }

    /**
     * True only while the timer is positive, the position passes func_72899_e and the block there
     * is still Blocks.field_150323_B, so a removed block ends the target even though noteTicks
     * keeps counting.
     */
    public boolean hasNoteTarget() {
        return this.noteTicks > 0
                && this.field_70170_p.func_72899_e(this.noteX, this.noteY, this.noteZ)
                && this.field_70170_p.func_147439_a(this.noteX, this.noteY, this.noteZ) == Blocks.field_150323_B;
    }

    /**
     * Drops the whole collected stack just above the note block once the allay is within 9 of the
     * point one block over it, measured by func_70092_e. If any check fails or func_72838_d
     * rejects the drop, it returns false and keeps the stack; collected is cleared and the 60-tick
     * pickup cooldown started only after a successful spawn.
     */
    public boolean deliverToNote() {
        if (this.field_70170_p.field_72995_K || this.collected == null || !this.hasNoteTarget()
                || this.func_70092_e(this.noteX + 0.5D, this.noteY + 1D, this.noteZ + 0.5D) > 9.0D) {
            return false;
        }
        final EntityItem drop = new EntityItem(this.field_70170_p, this.noteX + 0.5D, this.noteY + 1.2D,
                this.noteZ + 0.5D, this.collected.func_77946_l());
        drop.field_145804_b = 20;
        if (!this.field_70170_p.func_72838_d(drop)) {
            return false;
        }
        // Delivering Items.field_151105_aU to a note block completes birthday_song for the liked
        // player; likedPlayer() returns null when the UUID is unset or that player is not in
        // field_73010_i, and that null is passed on as is.
        if (this.collected.func_77973_b() == Items.field_151105_aU) {
            BackportAchievements120.complete(this.likedPlayer(), "birthday_song");
        }
        this.collected = null;
        this.pickupCooldown = 60;
        this.func_85030_a("htgt6:entity.allay.item_thrown", 1.0F, 1.0F);
        return true;
    }

    public EntityAllay120(final World world) {
        super(world);
        this.func_70105_a(0.35F, 0.6F);
        this.field_70728_aV = 0;
        // Each of the three inner task classes passes 1 to func_75248_a in its constructor.
        this.field_70714_bg.func_75776_a(0, new DeliverItems());
        this.field_70714_bg.func_75776_a(1, new EntityAIAllayCollect120(this));
        this.field_70714_bg.func_75776_a(2, new FollowLikedPlayer());
        this.field_70714_bg.func_75776_a(3, new FlyingWander());
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // The initial flag byte is FLAG_CAN_DUPLICATE alone, value 2, so the bit stays set until
        // func_70636_d, func_70037_a or a duplication clears it.
        this.field_70180_af.func_75682_a(FLAGS_WATCHER, Byte.valueOf((byte) FLAG_CAN_DUPLICATE));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        this.func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(MAX_HEALTH);
        this.func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(MOVEMENT_SPEED);
        this.func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(48.0D);
    }

    @Override
    protected boolean func_70650_aV() {
        return true;
    }

    @Override
    protected boolean func_70692_ba() {
        return false;
    }

    @Override
    public boolean func_70648_aU() {
        return true;
    }

    @Override
    public boolean func_96092_aw() {
        return false;
    }

    /**
     * Empty body that does not call super, so the distance passed in has no effect.
     */
    @Override
    protected void func_70069_a(final float distance) {
    }

    /**
     * Returns false without calling super when the entity from func_76346_g is a player whose UUID
     * equals the liked one, or when the source is DamageSource.field_76379_h; every other source
     * goes to super.
     */
    @Override
    public boolean func_70097_a(final DamageSource source, final float amount) {
        final Entity attacker = source.func_76346_g();
        if (attacker instanceof EntityPlayer && this.likedPlayer != null
                && this.likedPlayer.equals(attacker.func_110124_au())) {
            return false;
        }
        return source == DamageSource.field_76379_h ? false : super.func_70097_a(source, amount);
    }

    public ItemStack getCollectedStack() {
        return this.collected;
    }

    /**
     * A stack is accepted only when the pickup cooldown is over and it matches the slot 0 filter
     * by matchesFilter. Then either nothing is collected yet, or it passes func_77969_a and
     * func_77970_a against collected and collected is below its func_77976_d limit. With nothing
     * in slot 0, matchesFilter fails, so nothing is collected.
     */
    public boolean canCollect(final ItemStack stack) {
        return this.pickupCooldown <= 0 && matchesFilter(this.getCarriedStack(), stack)
                && (this.collected == null || this.collected.func_77969_a(stack)
                && ItemStack.func_77970_a(this.collected, stack)
                && this.collected.field_77994_a < this.collected.func_77976_d());
    }

    /**
     * Takes as many as fit into the free room of collected and returns that count; the given
     * stack's own count is not changed here. Example: collected holds 60 of an item with a limit
     * of 64 and stack has 10, so count = min(10, 64 - 60) = 4 and collected becomes 64.
     */
    public int collect(final ItemStack stack) {
        if (!this.canCollect(stack)) {
            return 0;
        }
        final int count = Math.min(stack.field_77994_a, stack.func_77976_d()
                - (this.collected == null ? 0 : this.collected.field_77994_a));
        // A stack whose count is zero or negative yields 0 here even though canCollect passed it.
        if (count <= 0) {
            return 0;
        }
        if (this.collected == null) {
            this.collected = stack.func_77946_l();
            this.collected.field_77994_a = count;
        } else {
            this.collected.field_77994_a += count;
        }
        return count;
    }

    /**
     * Throws the collected stack from the allay's position toward the liked player once that
     * player is found and within 9 by func_70068_e. Like deliverToNote, it keeps the stack and
     * returns false unless func_72838_d accepts the drop, and on success clears collected and sets
     * the 60-tick pickup cooldown.
     */
    public boolean deliverToOwner() {
        final EntityPlayer owner = this.likedPlayer();
        if (this.field_70170_p.field_72995_K || this.collected == null || owner == null
                || this.func_70068_e(owner) > 9.0D) {
            return false;
        }
        final EntityItem drop = new EntityItem(this.field_70170_p, this.field_70165_t, this.field_70163_u + 0.2D,
                this.field_70161_v, this.collected.func_77946_l());
        drop.field_145804_b = 20;
        // Only owner deliveries carry this HTGT6AllayGift entry; drops made by deliverToNote do
        // not.
        drop.getEntityData().func_74757_a("HTGT6AllayGift", true);
        // Toss the item toward the owner's chest
        final double dx = owner.field_70165_t - this.field_70165_t;
        // Aims at half of the owner's func_70047_e above its field_70163_u, measured from the
        // drop's start height, which is already 0.2 above the allay.
        final double dy = owner.field_70163_u + owner.func_70047_e() * 0.5D - drop.field_70163_u;
        final double dz = owner.field_70161_v - this.field_70161_v;
        final double length = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // Normalises the offset to length 0.2 and adds 0.1 upward: for an offset of (3, 0, 4),
        // length 5 gives motion (0.12, 0.1, 0.16). At 0.001 or below no direction is set and the
        // drop keeps whatever motion its constructor gave it.
        if (length > 0.001D) {
            drop.field_70159_w = dx / length * 0.2D;
            drop.field_70181_x = dy / length * 0.2D + 0.1D;
            drop.field_70179_y = dz / length * 0.2D;
        }
        if (!this.field_70170_p.func_72838_d(drop)) {
            return false;
        }
        this.collected = null;
        this.pickupCooldown = 60;
        this.func_85030_a("htgt6:entity.allay.item_thrown", 1.0F, 1.0F);
        return true;
    }

    /**
     * Slot 0 through func_71124_b holds the one-item filter, separate from collected.
     */
    public ItemStack getCarriedStack() {
        return this.func_71124_b(0);
    }

    public void setCarriedStack(final ItemStack stack) {
        this.func_70062_b(0, stack);
    }

    public UUID getLikedPlayerId() {
        return this.likedPlayer;
    }

    public void setLikedPlayer(final EntityPlayer player) {
        this.likedPlayer = player == null ? null : player.func_110124_au();
    }

    public boolean isDancing() {
        return this.flag(FLAG_DANCING);
    }

    public boolean canDuplicate() {
        return this.flag(FLAG_CAN_DUPLICATE);
    }

    private boolean flag(final int bit) {
        return (this.field_70180_af.func_75683_a(FLAGS_WATCHER) & bit) != 0;
    }

    /**
     * Masks with 0xFF before combining so a negative byte value does not carry sign bits; for
     * example flags 3 with bit 1 cleared gives 3 & ~1 = 2.
     */
    private void setAllayFlag(final int bit, final boolean value) {
        final int flags = this.field_70180_af.func_75683_a(FLAGS_WATCHER) & 0xFF;
        this.field_70180_af.func_75692_b(FLAGS_WATCHER, (byte) (value ? flags | bit : flags & ~bit));
    }

    /**
     * Each call scans the whole field_73010_i list for the stored UUID and returns null when the
     * UUID is unset or no player in the list has it.
     */
    public EntityPlayer likedPlayer() {
        if (this.likedPlayer == null) {
            return null;
        }
        for (final Object raw : this.field_70170_p.field_73010_i) {
            final EntityPlayer player = (EntityPlayer) raw;
            if (this.likedPlayer.equals(player.func_110124_au())) {
                return player;
            }
        }
        return null;
    }

    /**
     * Calls super first and zeroes field_70143_R on both sides; the rest runs only when
     * field_72995_K is false. Pickup cooldown, note timer and duplication cooldown each drop by
     * one per call. Health rises by 1 through func_70691_i when field_70173_aa is a multiple of
     * 10, and the dancing bit is recomputed when it is a multiple of 20.
     */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        this.field_70143_R = 0.0F;
        if (this.field_70170_p.field_72995_K) {
            return;
        }
        if (this.pickupCooldown > 0) {
            this.pickupCooldown--;
        }
        if (this.noteTicks > 0) {
            this.noteTicks--;
        }
        if (this.func_70089_S() && this.field_70173_aa % 10 == 0) {
            this.func_70691_i(1.0F);
        }
        if (this.duplicationCooldown > 0) {
            this.duplicationCooldown--;
        }
        // Rewriting the bit on every call means duplication becomes available on the same call
        // that brings the cooldown from 1 to 0.
        this.setAllayFlag(FLAG_CAN_DUPLICATE, this.duplicationCooldown <= 0);
        if (this.field_70173_aa % 20 == 0) {
            this.setAllayFlag(FLAG_DANCING, this.hasNearbyPlayingJukebox());
        }
    }

    /**
     * Checks the 3 by 3 chunks around the allay, skipping those func_73149_a reports absent, for a
     * jukebox tile entity not marked by func_145837_r that holds a record and lies within 100 by
     * func_70092_e. Chunk coordinates come from floored block coordinates shifted right by 4, so x
     * = -1.5 floors to -2 and gives chunk -1.
     */
    private boolean hasNearbyPlayingJukebox() {
        final int cx = MathHelper.func_76128_c(this.field_70165_t) >> 4;
        final int cz = MathHelper.func_76128_c(this.field_70161_v) >> 4;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                if (!this.field_70170_p.func_72863_F().func_73149_a(cx + dx, cz + dz)) {
                    continue;
                }
                for (final Object value : this.field_70170_p.func_72964_e(cx + dx, cz + dz).field_150816_i.values()) {
                    final TileEntity tile = (TileEntity) value;
                    if (tile.func_145837_r() || !(tile instanceof BlockJukebox.TileEntityJukebox)) {
                        continue;
                    }
                    // A jukebox with metadata above zero holds a record
                    if (this.func_70092_e(tile.field_145851_c + 0.5D, tile.field_145848_d + 0.5D,
                            tile.field_145849_e + 0.5D) <= 100.0D
                            && tile.func_145832_p() > 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks three cases in order: a shard while dancing and able to duplicate spawns a copy; an
     * empty filter slot with an item in hand takes one of it as filter and binds the player; a
     * filter with an empty hand returns filter and collected items and forgets the player.
     * Anything else goes to super. Each handled case returns true on both sides but changes state
     * only when field_72995_K is false.
     */
    @Override
    public boolean func_70085_c(final EntityPlayer player) {
        final ItemStack hand = player.field_71071_by.func_70448_g();
        if (hand != null && hand.func_77973_b() == Backport120Content.amethystShard && this.isDancing()
                && this.canDuplicate()) {
            if (!this.field_70170_p.field_72995_K) {
                final EntityAllay120 copy = new EntityAllay120(this.field_70170_p);
                copy.func_70012_b(this.field_70165_t, this.field_70163_u, this.field_70161_v,
                        this.field_70177_z, this.field_70125_A);
                // The copy gets the full cooldown and a cleared bit before it spawns, so it cannot
                // duplicate again at once, and func_110163_bv is called on it as on a newly bound
                // original.
                copy.duplicationCooldown = DUPLICATION_COOLDOWN;
                copy.setAllayFlag(FLAG_CAN_DUPLICATE, false);
                copy.func_110163_bv();
                // If func_72838_d refuses the copy, nothing else changes: the original gets no
                // cooldown and no shard is used, yet true is still returned.
                if (!this.field_70170_p.func_72838_d(copy)) {
                    return true;
                }
                this.duplicationCooldown = DUPLICATION_COOLDOWN;
                this.setAllayFlag(FLAG_CAN_DUPLICATE, false);
                // When field_75098_d is set nothing is used up; otherwise one item is taken, and a
                // stack that reaches zero clears the slot at field_70461_c.
                if (!player.field_71075_bZ.field_75098_d && --hand.field_77994_a <= 0) {
                    player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                }
                this.func_85030_a("htgt6:entity.allay.duplicate", 1.0F, 1.0F);
            }
            return true;
        }
        final ItemStack carried = this.getCarriedStack();
        if (carried == null && hand != null) {
            if (!this.field_70170_p.field_72995_K) {
                // Only a single-item copy becomes the filter; the player's stack is then reduced
                // by one in the same way as for the shard.
                final ItemStack filter = hand.func_77946_l();
                filter.field_77994_a = 1;
                this.setCarriedStack(filter);
                this.setLikedPlayer(player);
                this.func_110163_bv();
                if (!player.field_71075_bZ.field_75098_d && --hand.field_77994_a <= 0) {
                    player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                }
                this.func_85030_a("htgt6:entity.allay.item_given", 1.0F, 1.0F);
            }
            return true;
        }
        if (carried != null && hand == null) {
            if (!this.field_70170_p.field_72995_K) {
                this.setCarriedStack(null);
                // Clearing the liked UUID and note timer together with the filter leaves
                // DeliverItems and FollowLikedPlayer without a target.
                this.likedPlayer = null;
                this.noteTicks = 0;
                // Whatever func_70441_a cannot fit into the inventory is dropped with func_71019_a
                // instead.
                if (!player.field_71071_by.func_70441_a(carried)) {
                    player.func_71019_a(carried, false);
                }
                if (this.collected != null) {
                    if (!player.field_71071_by.func_70441_a(this.collected)) {
                        player.func_71019_a(this.collected, false);
                    }
                    this.collected = null;
                }
                this.func_85030_a("htgt6:entity.allay.item_taken", 1.0F, 1.0F);
            }
            return true;
        }
        return super.func_70085_c(player);
    }

    /**
     * A match needs a non-null filter and candidate with the same item. When func_77981_g holds
     * for the filter, func_77960_j values must also agree, and for Items.field_151068_bn the
     * CustomPotionEffects lists must be equal. Any other NBT is ignored here, so two differently
     * tagged stacks of another item still match.
     */
    public static boolean matchesFilter(final ItemStack filter, final ItemStack candidate) {
        return filter != null && candidate != null && filter.func_77973_b() != null
                && filter.func_77973_b() == candidate.func_77973_b()
                && (!filter.func_77981_g() || filter.func_77960_j() == candidate.func_77960_j())
                && (filter.func_77973_b() != Items.field_151068_bn
                || potionEffects(filter).equals(potionEffects(candidate)));
    }

    /**
     * A stack without a tag gives a new empty list, so it is compared as having no custom effects.
     */
    private static NBTTagList potionEffects(final ItemStack stack) {
        return stack.func_77942_o() ? stack.func_77978_p().func_150295_c("CustomPotionEffects", 10)
                : new NBTTagList();
    }

    /**
     * Speed is tripled and capped at 0.3 before reaching the tick call of FlyingNavigation119: the
     * 0.06 used by following and delivery becomes 0.18, wandering's 0.025 becomes 0.075, and any
     * input of 0.1 or more gives 0.3.
     */
    public void flyToward(final double x, final double y, final double z, final double speed) {
        this.flight.tick(Vec3.func_72443_a(x, y, z), Math.min(0.3D, speed * 3.0D));
    }

    @Override
    public void func_70612_e(final float strafe, final float forward) {
        if (this.func_70090_H()) {
            this.func_70060_a(strafe, forward, 0.02F);
            this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
            this.field_70159_w *= 0.8D;
            this.field_70181_x *= 0.8D;
            this.field_70179_y *= 0.8D;
        } else if (this.func_70058_J()) {
            this.func_70060_a(strafe, forward, 0.02F);
            this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
            this.field_70159_w *= 0.5D;
            this.field_70181_x *= 0.5D;
            this.field_70179_y *= 0.5D;
        } else {
            this.func_70060_a(strafe, forward, 0.02F);
            this.func_70091_d(this.field_70159_w, this.field_70181_x, this.field_70179_y);
            this.field_70159_w *= 0.91D;
            this.field_70181_x *= 0.91D;
            this.field_70179_y *= 0.91D;
        }
    }

    @Override
    protected void func_70628_a(final boolean hit, final int looting) {
        final ItemStack carried = this.getCarriedStack();
        if (carried != null) {
            this.func_70099_a(carried.func_77946_l(), 0.0F);
            this.setCarriedStack(null);
        }
        if (this.collected != null) {
            this.func_70099_a(this.collected.func_77946_l(), 0.0F);
            this.collected = null;
        }
    }

    @Override
    protected String func_70639_aQ() {
        return this.getCarriedStack() == null ? "htgt6:entity.allay.ambient_without_item"
                : "htgt6:entity.allay.ambient_with_item";
    }

    @Override
    protected String func_70621_aR() {
        return "htgt6:entity.allay.hurt";
    }

    @Override
    protected String func_70673_aS() {
        return "htgt6:entity.allay.death";
    }

    @Override
    public void func_70014_b(final NBTTagCompound tag) {
        // CollectionVersion 2 marks the layout where HeldItem holds the filter and Inventory holds
        // collected as entry 0; func_70037_a uses that number to tell it from the older layout.
        // HeldItem and LikedPlayer are removed first so an entry already in the tag is not left
        // behind when the current value is null.
        super.func_70014_b(tag);
        tag.func_74768_a("NoteTicks", this.noteTicks);
        tag.func_74768_a("NoteX", this.noteX);
        tag.func_74768_a("NoteY", this.noteY);
        tag.func_74768_a("NoteZ", this.noteZ);
        tag.func_74768_a("CollectionVersion", 2);
        tag.func_74768_a("PickupCooldown", this.pickupCooldown);
        tag.func_82580_o("HeldItem");
        tag.func_82580_o(NBT_LIKED_PLAYER);
        final ItemStack carried = this.getCarriedStack();
        if (carried != null) {
            final NBTTagCompound itemTag = new NBTTagCompound();
            carried.func_77955_b(itemTag);
            tag.func_74782_a("HeldItem", itemTag);
        }
        final NBTTagList inventory = new NBTTagList();
        if (this.collected != null) {
            final NBTTagCompound collectedTag = new NBTTagCompound();
            this.collected.func_77955_b(collectedTag);
            collectedTag.func_74774_a("Slot", (byte) 0);
            inventory.func_74742_a(collectedTag);
        }
        tag.func_74782_a(NBT_INVENTORY, inventory);
        if (this.likedPlayer != null) {
            tag.func_74778_a(NBT_LIKED_PLAYER, this.likedPlayer.toString());
        }
        // The cooldown is written as a long and CanDuplicate as the current flag; func_70037_a
        // clamps the first and combines both.
        tag.func_74772_a(NBT_DUPLICATION_COOLDOWN, this.duplicationCooldown);
        tag.func_74757_a(NBT_CAN_DUPLICATE, this.canDuplicate());
    }

    @Override
    public void func_70037_a(final NBTTagCompound tag) {
        super.func_70037_a(tag);
        this.noteTicks = MathHelper.func_76125_a(tag.func_74762_e("NoteTicks"), 0, 600);
        this.noteX = tag.func_74762_e("NoteX");
        this.noteY = tag.func_74762_e("NoteY");
        this.noteZ = tag.func_74762_e("NoteZ");
        ItemStack carried = null;
        this.collected = null;
        this.pickupCooldown = Math.max(0, Math.min(60, tag.func_74762_e("PickupCooldown")));
        if (tag.func_74762_e("CollectionVersion") >= 2) {
            if (tag.func_150297_b("HeldItem", 10)) {
                carried = ItemStack.func_77949_a(tag.func_74775_l("HeldItem"));
            }
            final NBTTagList inventory = tag.func_150295_c(NBT_INVENTORY, 10);
            if (inventory.func_74745_c() > 0) {
                this.collected = ItemStack.func_77949_a(inventory.func_150305_b(0));
            }
        } else if (tag.func_150297_b(NBT_INVENTORY, 9)) {
            // Older saves stored the carried item in the inventory list
            final NBTTagList inventory = tag.func_150295_c(NBT_INVENTORY, 10);
            if (inventory.func_74745_c() > 0) {
                carried = ItemStack.func_77949_a(inventory.func_150305_b(0));
            }
        }
        if (carried == null && tag.func_150297_b("HeldItem", 10)) {
            carried = ItemStack.func_77949_a(tag.func_74775_l("HeldItem"));
        }
        // Split a legacy stack into a single filter item plus collected items
        if (tag.func_74762_e("CollectionVersion") < 2 && carried != null && carried.field_77994_a > 1) {
            this.collected = carried.func_77946_l();
            this.collected.field_77994_a--;
            carried.field_77994_a = 1;
        }
        this.setCarriedStack(carried);
        // A malformed UUID string makes UUID.fromString throw IllegalArgumentException, which
        // leaves no liked player instead of failing the load.
        try {
            this.likedPlayer = tag.func_150297_b(NBT_LIKED_PLAYER, 8)
                    ? UUID.fromString(tag.func_74779_i(NBT_LIKED_PLAYER)) : null;
        } catch (final IllegalArgumentException ignored) {
            this.likedPlayer = null;
        }
        this.duplicationCooldown = (int) Math.min(Integer.MAX_VALUE, Math.max(0L, tag.func_74763_f(NBT_DUPLICATION_COOLDOWN)));
        // Duplication is allowed only with no cooldown left and either no CanDuplicate key or a
        // true one, so tags written without that key default to allowed.
        this.setAllayFlag(FLAG_CAN_DUPLICATE, this.duplicationCooldown <= 0
                && (!tag.func_74764_b(NBT_CAN_DUPLICATE) || tag.func_74767_n(NBT_CAN_DUPLICATE)));
    }

    /**
     * Instance field initialisers run before the constructor body, so flight is set even though it
     * is declared after the constructor.
     */
    private final FlyingNavigation119 flight = new FlyingNavigation119(this);

    /**
     * Starts when the liked player is found more than 9 away by func_70068_e and continues until
     * within 4 or that player has field_70128_L set, aiming 1.2 above the player's position; the
     * gap between 9 and 4 keeps it from restarting on every small move.
     */
    private final class FollowLikedPlayer extends EntityAIBase {
        private EntityPlayer owner;

        FollowLikedPlayer() {
            this.func_75248_a(1);
        }

        @Override
        public boolean func_75250_a() {
            this.owner = EntityAllay120.this.likedPlayer();
            return this.owner != null && EntityAllay120.this.func_70068_e(this.owner) > 9.0D;
        }

        @Override
        public boolean func_75253_b() {
            return this.owner != null && !this.owner.field_70128_L
                    && EntityAllay120.this.func_70068_e(this.owner) > 4.0D;
        }

        @Override
        public void func_75246_d() {
            EntityAllay120.this.flyToward(this.owner.field_70165_t, this.owner.field_70163_u + 1.2D,
                    this.owner.field_70161_v, 0.06D);
        }

        @Override
        public void func_75251_c() {
            this.owner = null;
        }
    }

    /**
     * Active while something is collected and there is either a note target or a liked player
     * without field_70128_L; continuing reruns the same test, so it ends once a delivery clears
     * collected.
     */
    private final class DeliverItems extends EntityAIBase {
        DeliverItems() {
            this.func_75248_a(1);
        }

        @Override
        public boolean func_75250_a() {
            final EntityPlayer owner = EntityAllay120.this.likedPlayer();
            return EntityAllay120.this.collected != null
                    && (EntityAllay120.this.hasNoteTarget() || owner != null && !owner.field_70128_L);
        }

        @Override
        public boolean func_75253_b() {
            return this.func_75250_a();
        }

        @Override
        public void func_75246_d() {
            // A recently heard note block takes priority over the owner
            if (EntityAllay120.this.hasNoteTarget()) {
                if (!EntityAllay120.this.deliverToNote()) {
                    EntityAllay120.this.flyToward(EntityAllay120.this.noteX + 0.5D, EntityAllay120.this.noteY + 1D,
                            EntityAllay120.this.noteZ + 0.5D, 0.06D);
                }
                return;
            }
            final EntityPlayer owner = EntityAllay120.this.likedPlayer();
            // When delivery fails, the allay flies to 1.2 above the owner until it is close enough
            // for deliverToOwner to pass its distance check.
            if (owner != null && !EntityAllay120.this.deliverToOwner()) {
                EntityAllay120.this.flyToward(owner.field_70165_t, owner.field_70163_u + 1.2D, owner.field_70161_v, 0.06D);
            }
        }
    }

    /**
     * Starts with a 1 in 20 chance per check, picks a point up to 6 away on each horizontal axis
     * and up to 3 vertically from the current position, and steers there at wandering speed.
     */
    private final class FlyingWander extends EntityAIBase {
        private double x, y, z;
        private int ticks;

        FlyingWander() {
            this.func_75248_a(1);
        }

        @Override
        public boolean func_75250_a() {
            return EntityAllay120.this.field_70146_Z.nextInt(20) == 0;
        }

        @Override
        public void func_75249_e() {
            this.x = EntityAllay120.this.field_70165_t + EntityAllay120.this.field_70146_Z.nextInt(13) - 6.0D;
            this.y = EntityAllay120.this.field_70163_u + EntityAllay120.this.field_70146_Z.nextInt(7) - 3.0D;
            this.z = EntityAllay120.this.field_70161_v + EntityAllay120.this.field_70146_Z.nextInt(13) - 6.0D;
            this.ticks = 30;
        }

        @Override
        public boolean func_75253_b() {
            // Post-decrement: values 30 down to 1 return true, so the task continues for 30 checks
            // and stops on the 31st.
            return this.ticks-- > 0;
        }

        @Override
        public void func_75246_d() {
            EntityAllay120.this.flyToward(this.x, this.y, this.z, 0.025D);
        }
    }
}
