/*
 * Runs a mob that barters for an item, holds grudges against players, celebrates dead targets,
 * hunts hoglins with its herd, flees certain threats, and turns into an EntityZombifiedPiglin116
 * after enough time outside dimension id -1. Its behaviour rests on tick counters kept in fields,
 * which func_70636_d counts down where field_72995_K is false. The AI tasks, written as inner
 * classes, read and write those same fields. State shared between sides goes through slots 20 to
 * 22 of field_70180_af via flag, syncAdmiration and setCrossbowChargeTicks. A barter starts in
 * func_70085_c, beginBarter or collectItem by setting payment, and tickBarter turns it into a
 * payout that is thrown toward the customer. SelectTarget picks targets through selectPlayerTarget
 * and then selectMobTarget, and Fight acts on whatever target is set.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.VillageAndPillage.BlockCampfire149;
import com.teltavel.htgt6.minecraft1202.Module.Events.Combat.OffhandHooks;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.BackportAchievements120;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Combat.AttackCooldown112;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.NetherHerd116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.PiglinBabyRide116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.PiglinBartering116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.PiglinEquipment116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.PiglinInventory116;
import com.teltavel.htgt6.minecraft1202.Module.Items.VillageAndPillage.ItemCrossbow;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.NetherUtilityContent116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.VillageAndPillage.VillagePillageContent;

import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.IEntityLivingData;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.ai.RandomPositionGenerator;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.IAttributeInstance;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.EntityPigZombie;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemArmor;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.util.Vec3;
import net.minecraft.world.EnumDifficulty;
import net.minecraft.world.World;

public class EntityPiglin116 extends EntityMob {
    /**
     * admiration counts the ticks left before a held payment is judged in tickBarter, starting
     * from 120. anger counts down from 600 after angerAt and clears angryAt when it reaches zero.
     * conversion counts up, not down, in tickConversion.
     */
    private int admiration;
    private int anger;
    private int conversion;
    /**
     * barterCooldown is 400 after anger or after a child is hurt, and 20 after each payout throw
     * attempt; any value above zero makes acceptsGold false.
     */
    private int barterCooldown;
    /**
     * ateRecently is set to 200 when food is picked up, and wantsItem refuses more food until it
     * is back at zero.
     */
    private int ateRecently;
    /**
     * avoidTicks is set to 40 when Avoid starts; while it is above zero it blocks acceptsGold,
     * both target selectors and Celebrate.
     */
    private int avoidTicks;
    /**
     * pickupCooldown is set to 200 when CollectGold gives up after 200 ticks, and keeps that task
     * from starting again until it expires.
     */
    private int pickupCooldown;

    /**
     * Emptied by inventory.drop on death and on conversion; while it holds anything, func_70692_ba
     * returns false.
     */
    private final PiglinInventory116 inventory = new PiglinInventory116();
    /**
     * Player ids are resolved on each use through findPlayer, so a customer or grudge holder who
     * is not in this world's player list counts as absent rather than causing an error.
     */
    private UUID customer;
    private UUID angryAt;
    /**
     * huntCooldown lands between 600 and 2400 ticks after postponeHunt. huntTicks limits a chase
     * to 600 ticks, after which func_70636_d drops an EntityHoglin116 target.
     */
    private int huntCooldown;
    private int huntTicks;
    /**
     * retreatTicks is 100 to 400 ticks from retreatFrom, and retreatTarget is the entity Avoid
     * runs from. Neither is saved, so a reloaded piglin no longer retreats.
     */
    private int retreatTicks;
    private net.minecraft.entity.EntityLivingBase retreatTarget;

    /**
     * Both are only counted down here. When babyRideTime reaches zero while riding a piglin or
     * hoglin, func_70636_d dismounts the rider.
     */
    public int babyRideCooldown;
    public int babyRideTime;

    /**
     * celebration runs 300 ticks from celebrateVictory, and dance decides whether bit 8 is set.
     * The celebrate coordinates are where the victim stood when it was found dead.
     */
    private int celebration;
    private boolean dance;
    private double celebrateX;
    private double celebrateY;
    private double celebrateZ;
    /**
     * payment is the single item being admired, and payout is the rolled reward waiting to be
     * thrown. acceptsGold requires both to be null, so a new barter cannot start while either is
     * pending.
     */
    private ItemStack payment;
    private ItemStack payout;
    private boolean immuneToZombification;
    private boolean cannotHunt;

    /**
     * A fixed modifier id lets setChild find and remove the earlier baby speed modifier before
     * adding one, so toggling the child state does not stack boosts.
     */
    private static final UUID BABY_SPEED = UUID.fromString("766bfa64-11f3-11ea-8d71-362b9e155667");

    /**
     * Each task class defined below, except SelectTarget, calls func_75248_a(3). SelectTarget is
     * the only task placed in field_70715_bh.
     */
    public EntityPiglin116(World world) {
        super(world);
        // Adult size is 0.6 by 1.95. setChild and the field_72995_K branch of func_70636_d use the
        // same numbers and their halves, so change all three together.
        func_70105_a(0.6F, 1.95F);
        field_70728_aV = 5;
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new Avoid());
        field_70714_bg.func_75776_a(1, new Admire());
        field_70714_bg.func_75776_a(2, new Fight());
        field_70714_bg.func_75776_a(3, new CollectGold());
        field_70714_bg.func_75776_a(4, new Celebrate());
        field_70714_bg.func_75776_a(4, new PiglinBabyRide116(this));
        field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.6));
        field_70714_bg.func_75776_a(6, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(7, new EntityAILookIdle(this));
        field_70715_bh.func_75776_a(1, new SelectTarget());
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // 20: state bits (1 baby, 2 admiring, 4 aggressive, 8 dancing), 21: crossbow charge, 22: admired item
        field_70180_af.func_75682_a(20, (byte) 0);
        // Slot 21 holds the crossbow charge count as an int, and slot 22 holds a copy of the
        // admired stack. Both are written only through the methods below.
        field_70180_af.func_75682_a(21, 0);
        field_70180_af.func_82709_a(22, 5);
    }

    @Override
    protected boolean func_70650_aV() {
        return true;
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(16.0);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.35);
        func_110148_a(SharedMonsterAttributes.field_111264_e).func_111128_a(5.0);
        func_110148_a(SharedMonsterAttributes.field_111265_b).func_111128_a(16.0);
    }

    /**
     * Read-modify-write of the byte in slot 20 that changes only the bits in mask. For example,
     * with the byte at 0b0101, flag(2, true) gives 0b0111, and then flag(4, false) gives 0b0011.
     */
    private void flag(int mask, boolean on) {
        byte before = field_70180_af.func_75683_a(20);
        field_70180_af.func_75692_b(20, (byte) (on ? before | mask : before & ~mask));
    }

    @Override
    public boolean func_70631_g_() {
        return (field_70180_af.func_75683_a(20) & 1) != 0;
    }

    /**
     * The size change happens wherever this is called. The speed modifier is changed only where
     * field_72995_K is false: any old copy is removed first, and a new one (amount 0.2, operation
     * 1) is added only for a child.
     */
    public void setChild(boolean child) {
        flag(1, child);
        func_70105_a(child ? 0.3F : 0.6F, child ? 0.975F : 1.95F);
        if (!field_70170_p.field_72995_K) {
            IAttributeInstance speed = func_110148_a(SharedMonsterAttributes.field_111263_d);
            AttributeModifier old = speed.func_111127_a(BABY_SPEED);
            if (old != null) {
                speed.func_111124_b(old);
            }
            if (child) {
                speed.func_111121_a(new AttributeModifier(BABY_SPEED, "Baby speed boost", 0.2,
                        1).func_111168_a(false));
            }
        }
    }

    public ItemStack getAdmiredItem() {
        return field_70180_af.func_82710_f(22);
    }

    /**
     * Call after every change to payment. isAdmiring reads bit 2 and getAdmiredItem reads slot 22,
     * so skipping this leaves both reporting the old payment. A copy is stored so later edits to
     * payment do not alter the synced stack.
     */
    private void syncAdmiration() {
        flag(2, payment != null);
        field_70180_af.func_75692_b(22, payment == null ? null : payment.func_77946_l());
    }

    public boolean isAdmiring() {
        return (field_70180_af.func_75683_a(20) & 2) != 0;
    }

    public boolean isAggressive() {
        return (field_70180_af.func_75683_a(20) & 4) != 0;
    }

    /**
     * Assigning any non-null target ends a running celebration and clears the dance bit, so combat
     * replaces celebrating. Bit 4 follows whether a target is set.
     */
    @Override
    public void func_70624_b(net.minecraft.entity.EntityLivingBase target) {
        super.func_70624_b(target);
        flag(4, target != null);
        if (target != null) {
            celebration = 0;
            flag(8, false);
        }
    }

    public int getCrossbowChargeTicks() {
        return field_70180_af.func_75679_c(21);
    }

    public void setCrossbowChargeTicks(int ticks) {
        field_70180_af.func_75692_b(21, ticks);
    }

    /**
     * Checks armour slots 1 to 4 only, ignoring slot 0. A single piece of ArmorMaterial.GOLD is
     * enough to return true.
     */
    public static boolean wearsGold(EntityPlayer player) {
        for (int slot = 1; slot <= 4; slot++) {
            ItemStack stack = player.func_71124_b(slot);
            if (stack != null && stack.func_77973_b() instanceof ItemArmor && ((ItemArmor) stack.func_77973_b()).
                    func_82812_d() == ItemArmor.ArmorMaterial.GOLD) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared gate for func_70085_c, beginBarter, wantsItem and CollectGold. The piglin must pass
     * func_70089_S, hold no payment or payout, and have anger, barterCooldown and avoidTicks all
     * at zero.
     */
    public boolean acceptsGold() {
        return func_70089_S() && payment == null && payout == null && anger == 0 && barterCooldown == 0 && avoidTicks == 0;
    }

    /**
     * The main-hand stack is used when it is Items.field_151043_k; otherwise the offhand from
     * OffhandHooks is used. For example, a sword in the main hand and one such item in the offhand
     * uses the offhand, whose count drops to 0 and is cleared with setOffhand(null). Children and
     * piglins failing acceptsGold fall through to super.
     */
    @Override
    public boolean func_70085_c(EntityPlayer player) {
        ItemStack held = player.func_70694_bm();
        boolean offhand = false;
        if (held == null || held.func_77973_b() != Items.field_151043_k) {
            held = OffhandHooks.getOffhand(player);
            offhand = true;
        }
        if (func_70631_g_() || held == null || held.func_77973_b() != Items.field_151043_k || held.field_77994_a <= 0 || !acceptsGold()) {
            return super.func_70085_c(player);
        }
        // Only this side starts the barter and takes the item, yet true is returned on both sides
        // once the checks above pass. With field_75098_d set, the held stack keeps its count.
        if (!field_70170_p.field_72995_K) {
            beginBarter(player.func_110124_au());
            BackportAchievements120.distracted(player, this);
            if (!player.field_71075_bZ.field_75098_d) {
                held.field_77994_a--;
                if (offhand) {
                    OffhandHooks.setOffhand(player, held.field_77994_a <= 0 ? null : held);
                } else if (held.field_77994_a <= 0) {
                    // An emptied main-hand stack is removed by nulling slot field_70461_c of
                    // field_71071_by.
                    player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
                }
            }
        }
        return true;
    }

    /**
     * Rechecks acceptsGold so callers other than func_70085_c cannot overwrite a pending barter.
     * The stored payment is always a fresh one-item stack, whatever the caller spent, and the
     * target is cleared before the 120-tick admiration starts.
     */
    public void beginBarter(UUID owner) {
        if (field_70170_p.field_72995_K || !acceptsGold()) {
            return;
        }
        payment = new ItemStack(net.minecraft.init.Items.field_151043_k);
        customer = owner;
        func_70624_b(null);
        admiration = 120;
        syncAdmiration();
        func_70661_as().func_75499_g();
        func_85030_a("htgt6:entity.piglin.admiring_item", 1.0F, 1.0F);
    }

    /**
     * Runs once per tick from func_70636_d. When admiration runs out, an adult admiring
     * Items.field_151043_k gets a PiglinBartering116.roll result as payout. A child, or any other
     * admired item, keeps the item through keepAdmired and forgets the customer.
     */
    public void tickBarter() {
        if (field_70170_p.field_72995_K) {
            return;
        }
        if (barterCooldown > 0) {
            barterCooldown--;
        }
        if (ateRecently > 0) {
            ateRecently--;
        }
        if (avoidTicks > 0) {
            avoidTicks--;
        }
        if (pickupCooldown > 0) {
            pickupCooldown--;
        }
        if (payment != null && --admiration <= 0) {
            ItemStack admired = payment;
            payment = null;
            syncAdmiration();
            if (!func_70631_g_() && admired.func_77973_b() == net.minecraft.init.Items.field_151043_k) {
                payout = PiglinBartering116.roll(field_70146_Z);
            } else {
                keepAdmired(admired);
                customer = null;
            }
        }
        // A pending payout is thrown only when barterCooldown is zero. After a failed spawn it is
        // retried 20 ticks later, and the customer stays recorded.
        if (payout != null && barterCooldown == 0) {
            EntityItem drop = new EntityItem(field_70170_p, field_70165_t, field_70163_u + 1.0, field_70161_v,
                    payout.func_77946_l());
            EntityPlayer receiver = findPlayer(customer);
            // A customer within squared distance 256, that is 16 blocks, sets the throw direction;
            // otherwise each axis is random in [-2, 2).
            double dx = receiver != null && func_70068_e(receiver) < 256.0 ? receiver.field_70165_t - field_70165_t :
                    field_70146_Z.nextDouble() * 4.0 - 2.0;
            double dz = receiver != null && func_70068_e(receiver) < 256.0 ? receiver.field_70161_v - field_70161_v :
                    field_70146_Z.nextDouble() * 4.0 - 2.0;
            // The horizontal vector is scaled to speed 0.25; for example, dx 3 and dz 4 give
            // length 5 and motion 0.15 and 0.2. The 0.001 floor avoids dividing by zero when the
            // customer stands at the same x and z.
            double length = Math.max(0.001, Math.sqrt(dx * dx + dz * dz));
            drop.field_70159_w = dx / length * 0.25;
            drop.field_70181_x = 0.2;
            drop.field_70179_y = dz / length * 0.25;
            // collectItem and CollectGold ignore items whose field_145804_b is above zero, so the
            // piglin does not grab its own payout straight back.
            drop.field_145804_b = 10;
            if (field_70170_p.func_72838_d(drop)) {
                payout = null;
                customer = null;
                barterCooldown = 20;
            } else {
                barterCooldown = 20;
            }
        }
    }

    /**
     * Linear scan of field_73010_i. Returns null for a null id, or when no listed player has that
     * id.
     */
    private EntityPlayer findPlayer(UUID id) {
        if (id == null) {
            return null;
        }
        for (Object o : field_70170_p.field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            if (id.equals(p.func_110124_au())) {
                return p;
            }
        }
        return null;
    }

    @Override
    public void func_70636_d() {
        // A dead target is checked before super.func_70636_d, while it is still the current
        // target, so celebrateVictory gets the victim's position.
        if (!field_70170_p.field_72995_K && func_70638_az() != null && !func_70638_az().func_70089_S()) {
            celebrateVictory(func_70638_az());
        }
        super.func_70636_d();
        // On this side only the size is refreshed from bit 1, because a bit arriving through
        // field_70180_af does not run setChild.
        if (field_70170_p.field_72995_K) {
            func_70105_a(func_70631_g_() ? 0.3F : 0.6F, func_70631_g_() ? 0.975F : 1.95F);
            return;
        }
        if (babyRideCooldown > 0) {
            babyRideCooldown--;
        }
        if (babyRideTime > 0) {
            babyRideTime--;
        }
        // A rider on a piglin or hoglin is dismounted when it is not a child, its ride time has
        // run out, func_70643_av is set, or PiglinBabyRide116.validMount rejects the mount.
        if ((field_70154_o instanceof EntityPiglin116 || field_70154_o instanceof EntityHoglin116) &&
                (!func_70631_g_() || babyRideTime == 0 || func_70643_av() != null ||
                        !PiglinBabyRide116.validMount(field_70154_o))) {
            func_70078_a(null);
        }
        if (celebration > 0) {
            celebration--;
        }
        // Bit 8 is recomputed every tick from the same conditions Celebrate uses to run, plus
        // dance, so it drops as soon as admiring, avoiding or a target interrupts.
        flag(8, celebration > 0 && dance && !isAdmiring() && avoidTicks == 0 && func_70638_az() == null);
        tickBarter();
        tickAnger();
        if (huntCooldown > 0) {
            huntCooldown--;
        }
        // When huntTicks reaches zero, the target is dropped only if it is still an
        // EntityHoglin116; other targets are left alone.
        if (huntTicks > 0 && --huntTicks == 0 && func_70638_az() instanceof EntityHoglin116) {
            func_70624_b(null);
        }
        if (retreatTicks > 0 && --retreatTicks == 0) {
            retreatTarget = null;
        }
        tickConversion();
    }

    /**
     * conversion rises each tick while the piglin is not immune and field_76574_g is not -1, and
     * resets to 0 otherwise. The first convert attempt is at 301 and, if the spawn fails, again at
     * 320, 340 and so on. A count saved as 300 therefore converts on the first tick after loading.
     */
    public void tickConversion() {
        if (field_70170_p.field_72995_K || field_70128_L) {
            return;
        }
        if (!immuneToZombification && field_70170_p.field_73011_w.field_76574_g != -1) {
            if (++conversion > 300 && (conversion == 301 || conversion % 20 == 0)) {
                convert();
            }
        } else {
            conversion = 0;
        }
    }

    /**
     * Anger at a known player is dropped when that player is found dead and either func_82765_e
     * reports false for forgiveDeadPlayers or func_82766_b reports it true. Otherwise anger counts
     * down, and at zero it clears angryAt and the target.
     */
    public void tickAnger() {
        if (field_70170_p.field_72995_K) {
            return;
        }
        net.minecraft.entity.EntityLivingBase target = func_70638_az();
        if (target != null && !target.func_70089_S()) {
            func_70624_b(null);
        }
        EntityPlayer enemy = findPlayer(angryAt);
        if (enemy != null && !enemy.func_70089_S() &&
                (!field_70170_p.func_82736_K().func_82765_e("forgiveDeadPlayers") ||
                        field_70170_p.func_82736_K().func_82766_b("forgiveDeadPlayers"))) {
            anger = 0;
            angryAt = null;
            func_70624_b(null);
        }
        if (anger > 0 && --anger == 0) {
            angryAt = null;
            func_70624_b(null);
        }
    }

    /**
     * Copies the child flag, slots 0 to 4, the custom name and the func_104002_bU state onto the
     * new entity, and gives it a potion effect lasting 200 ticks. Goods are dropped and the piglin
     * removed only after func_72838_d accepts the new entity, so a failed spawn leaves it intact
     * for tickConversion to retry.
     */
    private void convert() {
        EntityZombifiedPiglin116 zombie = new EntityZombifiedPiglin116(field_70170_p);
        zombie.func_82149_j(this);
        zombie.func_82227_f(func_70631_g_());
        for (int slot = 0; slot < 5; slot++) {
            ItemStack stack = func_71124_b(slot);
            if (stack != null) {
                zombie.func_70062_b(slot, stack.func_77946_l());
            }
        }
        if (func_94056_bM()) {
            zombie.func_94058_c(func_94057_bL());
        }
        if (func_104002_bU()) {
            zombie.func_110163_bv();
        }
        zombie.func_70690_d(new net.minecraft.potion.PotionEffect(net.minecraft.potion.Potion.field_76431_k.field_76415_H, 200));
        if (field_70170_p.func_72838_d(zombie)) {
            dropTransaction();
            inventory.drop(this);
            func_70106_y();
            func_85030_a(conversionSound(), 1.0F, 1.0F);
        }
    }

    /**
     * Protected so subclasses can supply another sound; convert plays it right after removal.
     */
    protected String conversionSound() {
        return "htgt6:entity.piglin.converted_to_zombified";
    }

    @Override
    protected void func_145780_a(int x, int y, int z, Block block) {
        func_85030_a("htgt6:entity.piglin.step", 0.15F, 1.0F);
    }

    /**
     * For one call to super, the modifier with the fixed weapon id is replaced by one of amount
     * modern − 1 and operation 0; for example, 7.0 gives 6.0. The finally block removes it and
     * restores the previous modifier even if super throws. A NaN value, an AttributeModifiers tag,
     * or an existing modifier with a non-zero operation leaves the attack unchanged.
     */
    @Override
    public boolean func_70652_k(net.minecraft.entity.Entity target) {
        ItemStack held = func_70694_bm();
        float modern = AttackCooldown112.getVanillaAttackDamage(held);
        if (Float.isNaN(modern) || held.func_77942_o() && held.func_77978_p().func_74764_b("AttributeModifiers")) {
            return super.func_70652_k(target);
        }
        UUID weapon = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF");
        IAttributeInstance attribute = func_110148_a(SharedMonsterAttributes.field_111264_e);
        AttributeModifier before = attribute.func_111127_a(weapon);
        if (before != null && before.func_111169_c() != 0) {
            return super.func_70652_k(target);
        }
        if (before != null) {
            attribute.func_111124_b(before);
        }
        AttributeModifier adjusted = new AttributeModifier(weapon, "Modern piglin weapon", modern - 1.0F, 0);
        attribute.func_111121_a(adjusted);
        try {
            return super.func_70652_k(target);
        } finally {
            attribute.func_111124_b(adjusted);
            if (before != null) {
                attribute.func_111121_a(before);
            }
        }
    }

    /**
     * Children, a true field_72995_K and players with field_75098_d are ignored. With
     * universalAnger on, the grudge goes to the nearest eligible visible player instead. The
     * piglin gets 600 anger ticks and a 400-tick barter cooldown, and its admiration is
     * interrupted. A broadcast repeats this for each other piglin within 16, 8, 16 with broadcast
     * false, so it spreads one step only.
     */
    public void angerAt(EntityPlayer player, boolean broadcast) {
        if (field_70170_p.field_72995_K || func_70631_g_() || player.field_71075_bZ.field_75098_d) {
            return;
        }
        if (field_70170_p.func_82736_K().func_82766_b("universalAnger")) {
            EntityPlayer nearest = nearestAngerPlayer();
            if (nearest != null) {
                player = nearest;
            }
        }
        anger = 600;
        angryAt = player.func_110124_au();
        func_70624_b(player);
        interruptAdmiration();
        barterCooldown = 400;
        if (broadcast) {
            for (Object o : field_70170_p.func_72872_a(EntityPiglin116.class,
                    field_70121_D.func_72314_b(16.0, 8.0, 16.0))) {
                EntityPiglin116 p = (EntityPiglin116) o;
                if (p != this) {
                    p.angerAt(player, false);
                }
            }
        }
    }

    /**
     * Runs only when super accepted the damage. A hurt child always stops admiring and gets a
     * 400-tick barter cooldown. A player source triggers a broadcast angerAt. Any other living
     * non-piglin attacker hitting an adult becomes the target, except that an EntityHoglin116
     * makes an exact EntityPiglin116 and its herd retreat when NetherHerd116.hoglinsOutnumber is
     * true.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float damage) {
        boolean hit = super.func_70097_a(source, damage);
        if (hit && !field_70170_p.field_72995_K) {
            if (func_70631_g_()) {
                interruptAdmiration();
                barterCooldown = 400;
            }
            if (source.func_76346_g() instanceof EntityPlayer) {
                angerAt((EntityPlayer) source.func_76346_g(), true);
            } else if (source.func_76346_g() instanceof net.minecraft.entity.EntityLivingBase &&
                    !func_70631_g_() && !(source.func_76346_g() instanceof EntityPiglin116)) {
                interruptAdmiration();
                net.minecraft.entity.EntityLivingBase enemy = (net.minecraft.entity.EntityLivingBase) source.
                        func_76346_g();
                if (enemy instanceof EntityHoglin116 && getClass() == EntityPiglin116.class &&
                        NetherHerd116.hoglinsOutnumber(this)) {
                    retreatFrom(enemy);
                    for (EntityPiglin116 p : NetherHerd116.piglins(this)) {
                        p.retreatFrom(enemy);
                    }
                } else {
                    func_70624_b(enemy);
                }
            }
        }
        return hit;
    }

    /**
     * Drops an unfinished barter as items so neither the payment nor the payout vanishes with the
     * entity, then clears all barter state and resyncs.
     */
    private void dropTransaction() {
        if (field_70170_p.field_72995_K) {
            return;
        }
        if (payment != null) {
            func_70099_a(payment, 1.0F);
            payment = null;
        }
        if (payout != null) {
            func_70099_a(payout, 1.0F);
            payout = null;
        }
        customer = null;
        admiration = 0;
        syncAdmiration();
    }

    @Override
    public void func_70645_a(DamageSource source) {
        dropTransaction();
        inventory.drop(this);
        super.func_70645_a(source);
    }

    /**
     * An unfinished barter or any stored item keeps this from returning true.
     */
    @Override
    protected boolean func_70692_ba() {
        return payment == null && payout == null && inventory.isEmpty() && super.func_70692_ba();
    }

    /**
     * Requires field_76574_g of -1, a difficulty other than PEACEFUL, and a light value of 11 or
     * less at the feet. The block below must pass func_149721_r and must not be
     * Blocks.field_150388_bm, and the three bounding-box checks on the world must pass.
     */
    @Override
    public boolean func_70601_bi() {
        int x = MathHelper.func_76128_c(field_70165_t);
        int y = MathHelper.func_76128_c(field_70121_D.field_72338_b);
        int z = MathHelper.func_76128_c(field_70161_v);
        return field_70170_p.field_73011_w.field_76574_g == -1 && field_70170_p.field_73013_u != EnumDifficulty.PEACEFUL &&
                field_70170_p.func_72957_l(x, y, z) <= 11 && field_70170_p.func_147439_a(x, y - 1, z).func_149721_r() &&
                field_70170_p.func_147439_a(x, y - 1, z) != Blocks.field_150388_bm &&
                field_70170_p.func_72855_b(field_70121_D) && field_70170_p.func_72945_a(this, field_70121_D).isEmpty() &&
                !field_70170_p.func_72953_d(field_70121_D);
    }

    @Override
    public int func_70641_bl() {
        return 4;
    }

    /**
     * Children are rolled at 20 percent. Every piglin gets one of two slot 0 items at even odds,
     * and each of slots 1 to 4 independently gets the array entry at index i − 1 with a 10 percent
     * chance, about 0.4 pieces on average.
     */
    @Override
    public IEntityLivingData func_110161_a(IEntityLivingData data) {
        setChild(field_70146_Z.nextFloat() < 0.2F);
        func_70062_b(0, new ItemStack(field_70146_Z.nextBoolean() ? Items.field_151010_B :
                VillagePillageContent.crossbow));
        for (int i = 1; i <= 4; i++) {
            if (field_70146_Z.nextFloat() < 0.1F) {
                func_70062_b(i, new ItemStack(new Item[]{Items.field_151151_aj, Items.field_151149_ai,
                        Items.field_151171_ah, Items.field_151169_ag}[i - 1]));
            }
        }
        return data;
    }

    /**
     * Uses the angry sound whenever any target is set, not only a player.
     */
    @Override
    protected String func_70639_aQ() {
        return "htgt6:entity.piglin." + (func_70638_az() != null ? "angry" : "ambient");
    }

    @Override
    protected String func_70621_aR() {
        return "htgt6:entity.piglin.hurt";
    }

    @Override
    protected String func_70673_aS() {
        return "htgt6:entity.piglin.death";
    }

    /**
     * The four optional keys are removed first, so a reused tag does not carry a customer, grudge,
     * payment or payout that is now null.
     */
    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("BabyRideCooldown", babyRideCooldown);
        tag.func_74768_a("BabyRideTime", babyRideTime);
        tag.func_74768_a("Celebration", celebration);
        tag.func_74757_a("Dancing", dance);
        tag.func_74780_a("CelebrateX", celebrateX);
        tag.func_74780_a("CelebrateY", celebrateY);
        tag.func_74780_a("CelebrateZ", celebrateZ);
        tag.func_74757_a("CannotHunt", cannotHunt);
        tag.func_74768_a("HuntCooldown", huntCooldown);
        tag.func_74757_a("IsBaby", func_70631_g_());
        tag.func_74782_a("PiglinInventory", inventory.write());
        tag.func_74768_a("AteRecently", ateRecently);
        tag.func_74768_a("Admiration", admiration);
        tag.func_74768_a("AngerTime", anger);
        tag.func_74768_a("TimeInOverworld", conversion);
        tag.func_74768_a("BarterCooldown", barterCooldown);
        tag.func_74757_a("IsImmuneToZombification", immuneToZombification);
        tag.func_82580_o("BarterCustomer");
        tag.func_82580_o("AngryAt");
        tag.func_82580_o("BarterPayment");
        tag.func_82580_o("BarterPayout");
        if (customer != null) {
            tag.func_74778_a("BarterCustomer", customer.toString());
        }
        if (angryAt != null) {
            tag.func_74778_a("AngryAt", angryAt.toString());
        }
        if (payment != null) {
            tag.func_74782_a("BarterPayment", payment.func_77955_b(new NBTTagCompound()));
        }
        if (payout != null) {
            tag.func_74782_a("BarterPayout", payout.func_77955_b(new NBTTagCompound()));
        }
    }

    /**
     * Counters are clamped to the largest values this class assigns, for example anger to 600 and
     * huntCooldown to 2400; barterCooldown is only floored at zero. setChild reapplies the size
     * and speed modifier, and syncAdmiration restores bit 2 and slot 22 from the loaded payment.
     */
    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        babyRideCooldown = MathHelper.func_76125_a(tag.func_74762_e("BabyRideCooldown"), 0, 800);
        babyRideTime = MathHelper.func_76125_a(tag.func_74762_e("BabyRideTime"), 0, 600);
        celebration = MathHelper.func_76125_a(tag.func_74762_e("Celebration"), 0, 300);
        dance = tag.func_74767_n("Dancing");
        celebrateX = tag.func_74769_h("CelebrateX");
        celebrateY = tag.func_74769_h("CelebrateY");
        celebrateZ = tag.func_74769_h("CelebrateZ");
        cannotHunt = tag.func_74767_n("CannotHunt");
        huntCooldown = MathHelper.func_76125_a(tag.func_74762_e("HuntCooldown"), 0, 2400);
        setChild(tag.func_74767_n("IsBaby"));
        inventory.read(tag.func_150295_c("PiglinInventory", 10));
        ateRecently = MathHelper.func_76125_a(tag.func_74762_e("AteRecently"), 0, 200);
        admiration = MathHelper.func_76125_a(tag.func_74762_e("Admiration"), 0, 120);
        anger = MathHelper.func_76125_a(tag.func_74762_e("AngerTime"), 0, 600);
        conversion = MathHelper.func_76125_a(tag.func_74762_e("TimeInOverworld"), 0, 300);
        barterCooldown = Math.max(0, tag.func_74762_e("BarterCooldown"));
        immuneToZombification = tag.func_74767_n("IsImmuneToZombification");
        customer = uuid(tag.func_74779_i("BarterCustomer"));
        angryAt = uuid(tag.func_74779_i("AngryAt"));
        payment = ItemStack.func_77949_a(tag.func_74775_l("BarterPayment"));
        payout = ItemStack.func_77949_a(tag.func_74775_l("BarterPayout"));
        // A loaded payment is trimmed to one item and any payout is discarded, matching the rule
        // that the barter flow never holds both at once.
        if (payment != null) {
            payment.field_77994_a = 1;
            payout = null;
        }
        syncAdmiration();
    }

    /**
     * Any value UUID.fromString rejects becomes null instead of an exception, so a bad stored id
     * just clears the field.
     */
    private static UUID uuid(String value) {
        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Flee task. It fires every tick while a living retreatTarget remains. Otherwise it checks on
     * every 20th tick, in order: visible EntityZoglin116, EntityZombifiedPiglin116 and
     * EntityPigZombie within 6, 4, 6; then func_70643_av for a child; then nearby soul blocks. The
     * first match supplies the x and z to run from.
     */
    private final class Avoid extends EntityAIBase {
        double x;
        double z;
        int remaining;

        Avoid() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            if (retreatTicks > 0 && retreatTarget != null && retreatTarget.func_70089_S()) {
                x = retreatTarget.field_70165_t;
                z = retreatTarget.field_70161_v;
                return true;
            }
            if (field_70173_aa % 20 != 0) {
                return false;
            }
            for (Object o : field_70170_p.func_72872_a(EntityZoglin116.class,
                    field_70121_D.func_72314_b(6.0, 4.0, 6.0))) {
                Entity e = (Entity) o;
                if (func_70635_at().func_75522_a(e)) {
                    x = e.field_70165_t;
                    z = e.field_70161_v;
                    return true;
                }
            }
            for (Object o : field_70170_p.func_72872_a(EntityZombifiedPiglin116.class,
                    field_70121_D.func_72314_b(6.0, 4.0, 6.0))) {
                Entity e = (Entity) o;
                if (func_70635_at().func_75522_a(e)) {
                    x = e.field_70165_t;
                    z = e.field_70161_v;
                    return true;
                }
            }
            for (Object o : field_70170_p.func_72872_a(EntityPigZombie.class, field_70121_D.func_72314_b(6.0,
                    4.0, 6.0))) {
                Entity e = (Entity) o;
                if (func_70635_at().func_75522_a(e)) {
                    x = e.field_70165_t;
                    z = e.field_70161_v;
                    return true;
                }
            }
            if (func_70631_g_() && func_70643_av() != null) {
                x = func_70643_av().field_70165_t;
                z = func_70643_av().field_70161_v;
                return true;
            }
            int bx = MathHelper.func_76128_c(field_70165_t);
            int by = MathHelper.func_76128_c(field_70163_u);
            int bz = MathHelper.func_76128_c(field_70161_v);
            // Scans a 7 by 7 by 3 box of loaded positions. Because && binds tighter than ||, only
            // soulCampfire needs BlockCampfire149.lit; soulFire, soulTorch and soulLantern match
            // in any state.
            for (int dx = -3; dx <= 3; dx++) {
                for (int dz = -3; dz <= 3; dz++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        if (field_70170_p.func_72899_e(bx + dx, by + dy, bz + dz)) {
                            Block b = field_70170_p.func_147439_a(bx + dx, by + dy, bz + dz);
                            if (b == Backport120Content.soulFire || b == EtFVanillaGapContent120.soulTorch ||
                                    b == EtFVanillaGapContent120.soulLantern || b == NetherUtilityContent116.soulCampfire &&
                                    BlockCampfire149.lit(field_70170_p.func_72805_g(bx + dx, by + dy, bz + dz))) {
                                x = bx + dx + 0.5;
                                z = bz + dz + 0.5;
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }

        /**
         * avoidTicks mirrors the 40-tick run, so acceptsGold and the other tasks stay blocked. The
         * destination comes from RandomPositionGenerator.func_75461_b with ranges 8 and 4 relative
         * to the threat, and no path is set when it returns null.
         */
        @Override
        public void func_75249_e() {
            remaining = 40;
            avoidTicks = 40;
            func_70624_b(null);
            Vec3 destination = RandomPositionGenerator.func_75461_b(EntityPiglin116.this, 8, 4, Vec3.
                    func_72443_a(x, field_70163_u, z));
            if (destination != null) {
                func_70661_as().func_75492_a(destination.field_72450_a, destination.field_72448_b,
                        destination.field_72449_c, 1.2);
            }
        }

        /**
         * Stops after 40 ticks, or as soon as func_75500_f reports true.
         */
        @Override
        public boolean func_75253_b() {
            return --remaining > 0 && !func_70661_as().func_75500_f();
        }
    }

    public boolean isDancing() {
        return (field_70180_af.func_75683_a(20) & 8) != 0;
    }

    /**
     * Only an exact EntityPiglin116 celebrates, only for a dead victim, and not while a
     * celebration is already running. The 10 percent dance roll for an EntityHoglin116 victim uses
     * a Random seeded with func_82737_E, so piglins celebrating in the same tick get the same
     * outcome.
     */
    public void celebrateVictory(net.minecraft.entity.EntityLivingBase victim) {
        if (getClass() != EntityPiglin116.class || victim == null || victim.func_70089_S() || celebration > 0) {
            return;
        }
        celebration = 300;
        celebrateX = victim.field_70165_t;
        celebrateY = victim.field_70163_u;
        celebrateZ = victim.field_70161_v;
        dance = victim instanceof EntityHoglin116 && new Random(field_70170_p.func_82737_E()).nextFloat() < 0.1F;
        func_70624_b(null);
        flag(8, dance);
        func_85030_a("htgt6:entity.piglin.celebrate", 1.0F, 1.0F);
    }

    /**
     * Walks back to the recorded victim position, stopping within 4 blocks when dancing and 2
     * otherwise (squared 16 or 4). delay starts at 0, so the first tick sets a path, which is then
     * refreshed every 20 ticks at speed 0.6 when dancing or 1.0 otherwise.
     */
    private final class Celebrate extends EntityAIBase {
        int delay;

        Celebrate() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            return celebration > 0 && !isAdmiring() && avoidTicks == 0 && func_70638_az() == null;
        }

        @Override
        public boolean func_75253_b() {
            return func_75250_a();
        }

        @Override
        public void func_75246_d() {
            double stop = dance ? 4.0 : 2.0;
            if (func_70092_e(celebrateX, celebrateY, celebrateZ) <= stop * stop) {
                func_70661_as().func_75499_g();
                return;
            }
            if (--delay <= 0) {
                delay = 20;
                func_70661_as().func_75492_a(celebrateX, celebrateY, celebrateZ, dance ? 0.6 : 1.0);
            }
        }

        /**
         * Clears bit 8 directly, because func_70636_d recomputes it only on its next tick.
         */
        @Override
        public void func_75251_c() {
            func_70661_as().func_75499_g();
            flag(8, false);
        }
    }

    /**
     * Holds the piglin still while bit 2 is set and faces the customer when findPlayer finds one.
     * A payment picked up from the ground has no customer, so the piglin only stands.
     */
    private final class Admire extends EntityAIBase {
        Admire() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            return isAdmiring();
        }

        @Override
        public void func_75246_d() {
            func_70661_as().func_75499_g();
            EntityPlayer p = findPlayer(customer);
            if (p != null) {
                func_70671_ap().func_75651_a(p, 30.0F, 30.0F);
            }
        }
    }

    /**
     * Finds the nearest living player without field_75098_d, in sight and within squared distance
     * 256 (16 blocks). Unlike the fallback in selectPlayerTarget, it does not skip gold wearers.
     */
    private EntityPlayer nearestAngerPlayer() {
        EntityPlayer next = null;
        double nearest = 256.0;
        for (Object o : field_70170_p.field_73010_i) {
            EntityPlayer p = (EntityPlayer) o;
            double d = func_70068_e(p);
            if (p.func_70089_S() && !p.field_71075_bZ.field_75098_d && d < nearest && func_70635_at().func_75522_a(p)) {
                next = p;
                nearest = d;
            }
        }
        return next;
    }

    /**
     * Children, and piglins that are admiring, avoiding or retreating, pick no player. An angry
     * piglin with universalAnger takes the nearest eligible player. Otherwise an angry piglin
     * chases angryAt only within squared 1024 (32 blocks): a grudge holder 40 blocks away gives
     * 1600 and null. A calm piglin takes the nearest visible eligible player within 16 blocks who
     * wears no gold.
     */
    public EntityPlayer selectPlayerTarget() {
        if (func_70631_g_() || isAdmiring() || avoidTicks > 0 || retreatTicks > 0) {
            return null;
        }
        if (anger > 0 && field_70170_p.func_82736_K().func_82766_b("universalAnger")) {
            return nearestAngerPlayer();
        }
        EntityPlayer enemy = anger > 0 ? findPlayer(angryAt) : null;
        if (enemy != null && enemy.func_70089_S() && !enemy.field_71075_bZ.field_75098_d && func_70068_e(enemy) <
                1024.0) {
            return enemy;
        }
        if (anger > 0) {
            return null;
        }
        EntityPlayer nearest = null;
        double distance = 256.0;
        for (Object value : field_70170_p.field_73010_i) {
            EntityPlayer p = (EntityPlayer) value;
            double d = func_70068_e(p);
            if (p.func_70089_S() && !p.field_71075_bZ.field_75098_d && !wearsGold(p) && d < distance &&
                    func_70635_at().func_75522_a(p)) {
                nearest = p;
                distance = d;
            }
        }
        return nearest;
    }

    /**
     * Only an adult of exactly this class with cannotHunt false can hunt, so subclasses never do.
     */
    public boolean canHunt() {
        return getClass() == EntityPiglin116.class && !func_70631_g_() && !cannotHunt;
    }

    /**
     * nextInt(1801) yields 0 to 1800, so the cooldown lands in 600 to 2400, matching the clamp in
     * func_70037_a.
     */
    public void postponeHunt() {
        huntCooldown = 600 + field_70146_Z.nextInt(1801);
    }

    /**
     * Ends anger and the current hunt, clears the target and postpones the next hunt. While
     * retreatTicks is above zero, both target selectors return null and Avoid keeps running from
     * the enemy.
     */
    public void retreatFrom(net.minecraft.entity.EntityLivingBase enemy) {
        if (getClass() != EntityPiglin116.class || func_70631_g_()) {
            return;
        }
        retreatTarget = enemy;
        retreatTicks = 100 + field_70146_Z.nextInt(301);
        huntTicks = 0;
        anger = 0;
        angryAt = null;
        func_70624_b(null);
        postponeHunt();
    }

    /**
     * Threats in the 16-block box come first, keeping the nearest visible one by squared distance.
     * A hoglin hunt is considered only when none is found.
     */
    public net.minecraft.entity.EntityLivingBase selectMobTarget() {
        if (getClass() != EntityPiglin116.class || func_70631_g_() || isAdmiring() || avoidTicks > 0 ||
                retreatTicks > 0 || anger > 0) {
            return null;
        }

        net.minecraft.entity.EntityLivingBase enemy = null;
        double distance = 256.0;
        for (Object o : field_70170_p.func_72872_a(net.minecraft.entity.EntityLivingBase.class,
                field_70121_D.func_72314_b(16.0, 16.0, 16.0))) {
            net.minecraft.entity.EntityLivingBase nemesis = (net.minecraft.entity.EntityLivingBase) o;
            // only withers and wither skeletons are attacked on sight
            if (!(nemesis instanceof net.minecraft.entity.boss.EntityWither) && !(nemesis instanceof
                    net.minecraft.entity.monster.EntitySkeleton && ((net.minecraft.entity.monster.EntitySkeleton) nemesis).func_82202_m() == 1)) {
                continue;
            }
            double d = func_70068_e(nemesis);
            if (nemesis.func_70089_S() && d < distance && func_70635_at().func_75522_a(nemesis)) {
                enemy = nemesis;
                distance = d;
            }
        }
        if (enemy != null) {
            return enemy;
        }

        // Allows one hunt per herd window: any ally that can hunt and is still on cooldown vetoes
        // it. Because distance is still 256 here, prey must also lie within 16 blocks.
        if (huntCooldown > 0 || !canHunt()) {
            return null;
        }
        List<EntityPiglin116> allies = NetherHerd116.piglins(this);
        for (EntityPiglin116 p : allies) {
            if (p.canHunt() && p.huntCooldown > 0) {
                return null;
            }
        }

        EntityHoglin116 prey = null;
        for (EntityHoglin116 h : NetherHerd116.hoglins(this)) {
            double d = func_70068_e(h);
            if (h.canBeHunted() && d < distance) {
                prey = h;
                distance = d;
            }
        }
        if (prey == null) {
            return null;
        }

        // On success, the hunter and every other ally that can hunt are put on cooldown. Allies
        // that are idle, not admiring and not retreating join against the same prey with 600 hunt
        // ticks.
        postponeHunt();
        huntTicks = 600;
        for (EntityPiglin116 p : allies) {
            if (p != this && p.canHunt()) {
                p.postponeHunt();
                if (p.func_70638_az() == null && !p.isAdmiring() && p.retreatTicks == 0) {
                    p.huntTicks = 600;
                    p.func_70624_b(prey);
                }
            }
        }
        return prey;
    }

    /**
     * Checks every 10th tick, and only when there is no living target. Evaluating selectMobTarget
     * can already postpone hunts and set allies' targets. func_75253_b returns false, so the task
     * ends right after func_75249_e assigns the choice.
     */
    private final class SelectTarget extends EntityAIBase {
        net.minecraft.entity.EntityLivingBase selected;

        @Override
        public boolean func_75250_a() {
            if (field_70173_aa % 10 != 0 || func_70638_az() != null && func_70638_az().func_70089_S()) {
                return false;
            }
            selected = selectPlayerTarget();
            if (selected == null) {
                selected = selectMobTarget();
            }
            return selected != null;
        }

        @Override
        public void func_75249_e() {
            func_70624_b(selected);
        }

        @Override
        public boolean func_75253_b() {
            return false;
        }
    }

    /**
     * Everything is refused unless acceptsGold holds. Then, in order: children refuse
     * Items.field_151116_aA; Items.field_151074_bl and food need inventory room, and food also
     * needs ateRecently at zero; other unloved items must pass PiglinEquipment116.canEquip; a
     * loved item is taken by a child, when it is Items.field_151043_k, or when there is room.
     */
    public boolean wantsItem(ItemStack stack) {
        if (stack == null || stack.field_77994_a <= 0 || !acceptsGold()) {
            return false;
        }
        if (func_70631_g_() && stack.func_77973_b() == net.minecraft.init.Items.field_151116_aA) {
            return false;
        }
        if (stack.func_77973_b() == Items.field_151074_bl) {
            return inventory.hasRoom(stack);
        }
        if (PiglinInventory116.food(stack)) {
            return ateRecently == 0 && inventory.hasRoom(stack);
        }
        if (!PiglinInventory116.loved(stack)) {
            return PiglinEquipment116.canEquip(this, stack);
        }
        return func_70631_g_() || stack.func_77973_b() == net.minecraft.init.Items.field_151043_k || inventory.hasRoom(stack);
    }

    /**
     * Needs field_72995_K false, a live item with field_145804_b at zero, and mobGriefing on.
     * Items.field_151074_bl is inserted as a whole stack, and any remainder stays on the ground;
     * every other item takes just one from the stack.
     */
    public boolean collectItem(EntityItem item) {
        if (field_70170_p.field_72995_K || item == null || item.field_70128_L || item.field_145804_b > 0 ||
                !field_70170_p.func_82736_K().func_82766_b("mobGriefing")) {
            return false;
        }
        ItemStack stack = item.func_92059_d();
        if (stack == null || stack.field_77994_a <= 0 || !wantsItem(stack)) {
            return false;
        }
        if (stack.func_77973_b() == Items.field_151074_bl) {
            ItemStack rest = inventory.insert(stack);
            if (rest == null) {
                item.func_70106_y();
            } else {
                item.func_92058_a(rest);
            }
            return true;
        }

        ItemStack one = stack.func_77946_l();
        one.field_77994_a = 1;
        // Food is used up on pickup and only starts the 200-tick ateRecently wait. A loved item
        // becomes the payment with no customer, so its result is thrown in a random direction. An
        // item that PiglinEquipment116.equip rejects is left untouched, and false is returned.
        if (PiglinInventory116.food(one)) {
            ateRecently = 200;
            func_85030_a("random.eat", 1.0F, 1.0F);
        } else if (PiglinInventory116.loved(one)) {
            payment = one;
            customer = null;
            admiration = 120;
            syncAdmiration();
            func_70661_as().func_75499_g();
        } else if (!PiglinEquipment116.equip(this, one)) {
            return false;
        }

        // For an adult taking a loved item, the thrower name from func_145800_j is matched against
        // each player's func_70005_c_ before calling BackportAchievements120.distracted.
        if (!func_70631_g_() && PiglinInventory116.loved(one) && item.func_145800_j() != null) {
            for (Object value : field_70170_p.field_73010_i) {
                EntityPlayer thrower = (EntityPlayer) value;
                if (item.func_145800_j().equals(thrower.func_70005_c_())) {
                    BackportAchievements120.distracted(thrower, this);
                }
            }
        }
        // Shrinks the ground stack by the one item taken: for example, 3 leaves 2 and a fresh copy
        // is set. The entity is removed at zero.
        if (--stack.field_77994_a == 0) {
            item.func_70106_y();
        } else {
            item.func_92058_a(stack.func_77946_l());
        }
        return true;
    }

    /**
     * nextFloat() − 0.1 is always below 0.9, so once a slot's field_82174_bp value is 2.0, any
     * later replacement drops the old item; lower values make the drop a chance. The new value is
     * then set to 2.0.
     */
    public void equipPickedItem(int slot, ItemStack item) {
        ItemStack old = func_71124_b(slot);
        if (old != null && field_70146_Z.nextFloat() - 0.1F < field_82174_bp[slot]) {
            func_70099_a(old, 1.0F);
        }
        func_70062_b(slot, item);
        field_82174_bp[slot] = 2.0F;
        func_110163_bv();
    }

    /**
     * A child holds the item in slot 0, storing the previously held item if it is loved and
     * dropping it otherwise. An adult tries PiglinEquipment116.equip and stores the item if that
     * fails. storeItem drops whatever does not fit.
     */
    private void keepAdmired(ItemStack item) {
        if (func_70631_g_()) {
            ItemStack old = func_70694_bm();
            func_70062_b(0, item);
            if (old != null) {
                if (PiglinInventory116.loved(old)) {
                    storeItem(old);
                } else {
                    func_70099_a(old, 1.0F);
                }
            }
            field_82174_bp[0] = 2.0F;
        } else if (!PiglinEquipment116.equip(this, item)) {
            storeItem(item);
        }
    }

    private void storeItem(ItemStack item) {
        ItemStack rest = inventory.insert(item);
        if (rest != null) {
            func_70099_a(rest, 1.0F);
        }
    }

    /**
     * Used by angerAt and func_70097_a. A child's payment, or any payment other than
     * Items.field_151043_k, goes through keepAdmired. Then the customer and countdown are reset
     * and the flags are resynced.
     */
    private void interruptAdmiration() {
        if (payment != null) {
            ItemStack interrupted = payment;
            payment = null;
            if (func_70631_g_() || interrupted.func_77973_b() != net.minecraft.init.Items.field_151043_k) {
                keepAdmired(interrupted);
            }
        }
        customer = null;
        admiration = 0;
        syncAdmiration();
    }

    /**
     * Starts on every 10th tick when acceptsGold holds, pickupCooldown is zero and mobGriefing is
     * on. It picks the nearest visible wanted item within 8 blocks (squared 64), and keeps going
     * for up to 200 ticks while the item stays wanted and within 10 blocks (squared 100).
     */
    private final class CollectGold extends EntityAIBase {
        EntityItem item;
        int attempts;

        CollectGold() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            if (!acceptsGold() || pickupCooldown > 0 || field_70173_aa % 10 != 0 ||
                    !field_70170_p.func_82736_K().func_82766_b("mobGriefing")) {
                return false;
            }
            double nearest = 64.0;
            item = null;
            for (Object o : field_70170_p.func_72872_a(EntityItem.class,
                    field_70121_D.func_72314_b(8.0, 4.0, 8.0))) {
                EntityItem e = (EntityItem) o;
                double d = func_70068_e(e);
                if (e.field_70128_L || e.field_145804_b > 0 || !wantsItem(e.func_92059_d()) || d >= nearest ||
                        !func_70635_at().func_75522_a(e)) {
                    continue;
                }
                nearest = d;
                item = e;
            }
            return item != null;
        }

        @Override
        public void func_75249_e() {
            attempts = 0;
        }

        @Override
        public boolean func_75253_b() {
            return attempts < 200 && item != null && !item.field_70128_L && wantsItem(item.func_92059_d()) &&
                    field_70170_p.func_82736_K().func_82766_b("mobGriefing") && func_70068_e(item) < 100.0;
        }

        /**
         * Using up the 200 attempts sets a 200-tick pickupCooldown, so the piglin stops retrying
         * an item it cannot reach.
         */
        @Override
        public void func_75251_c() {
            if (attempts >= 200) {
                pickupCooldown = 200;
            }
            item = null;
            func_70661_as().func_75499_g();
        }

        @Override
        public void func_75246_d() {
            attempts++;
            if (field_70173_aa % 10 == 0) {
                func_70661_as().func_75497_a(item, 1.0);
            }
            // Pickup happens within 1.5 blocks (squared 2.25) with line of sight. collectItem
            // rechecks everything and may still take nothing.
            if (func_70068_e(item) < 2.25 && func_70635_at().func_75522_a(item)) {
                collectItem(item);
                func_70661_as().func_75499_g();
            }
        }
    }

    /**
     * Melee or crossbow combat against the current target, for adults that are not admiring.
     * Charge progress lives in slot 21 via setCrossbowChargeTicks, and the local cooldown spaces
     * out swings and reloads.
     */
    private final class Fight extends EntityAIBase {
        int cooldown;
        int visible;
        int path;
        int unseen;
        ItemStack weapon;

        Fight() {
            func_75248_a(3);
        }

        @Override
        public boolean func_75250_a() {
            return !func_70631_g_() && !isAdmiring() && func_70638_az() != null && func_70638_az().func_70089_S();
        }

        @Override
        public boolean func_75253_b() {
            return func_75250_a();
        }

        @Override
        public void func_75251_c() {
            setCrossbowChargeTicks(0);
            func_70661_as().func_75499_g();
            weapon = null;
            unseen = 0;
            visible = 0;
        }

        @Override
        public void func_75246_d() {
            net.minecraft.entity.EntityLivingBase target = func_70638_az();
            // A player target is dropped if field_75098_d is set, or if it wears gold while anger
            // is zero. Any target beyond squared 1024 (32 blocks) is dropped too.
            if (target instanceof EntityPlayer && (((EntityPlayer) target).field_71075_bZ.field_75098_d || anger == 0 &&
                    wearsGold((EntityPlayer) target))) {
                func_70624_b(null);
                return;
            }
            if (func_70068_e(target) > 1024.0) {
                func_70624_b(null);
                return;
            }

            func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
            boolean seen = func_70635_at().func_75522_a(target);
            visible = seen ? visible + 1 : 0;
            unseen = seen ? 0 : unseen + 1;
            // More than 200 consecutive ticks without sight ends the fight.
            if (unseen > 200) {
                func_70624_b(null);
                func_70661_as().func_75499_g();
                return;
            }
            if (cooldown > 0) {
                cooldown--;
            }

            ItemStack held = func_70694_bm();
            boolean crossbow = held != null && held.func_77973_b() instanceof ItemCrossbow;
            double distance = func_70068_e(target);
            // Closes in when out of range (8 blocks with a crossbow, 1.5 without) or out of sight,
            // repathing every 20 to 40 ticks; in range it stands still.
            if (distance > (crossbow ? 64.0 : 2.25) || !seen) {
                if (--path <= 0) {
                    func_70661_as().func_75497_a(target, 1.0);
                    path = 20 + field_70146_Z.nextInt(21);
                }
            } else {
                func_70661_as().func_75499_g();
            }
            if (!crossbow) {
                if (seen && distance < 2.25 && cooldown == 0) {
                    func_71038_i();
                    func_70652_k(target);
                    cooldown = 20;
                }
                return;
            }
            // A different held stack object restarts charging at 0, so swapping weapons does not
            // carry progress over.
            if (weapon != held) {
                weapon = held;
                setCrossbowChargeTicks(0);
            }
            // A charged crossbow fires whenever the target is seen and cooldown is zero.
            if (ItemCrossbow.isCharged(held)) {
                if (seen && cooldown == 0) {
                    ItemCrossbow.fire(held, field_70170_p, EntityPiglin116.this, target);
                }
                return;
            }
            // Charging counts up from 1. With a chargeDuration of 25, the count reaches 25 after
            // 24 more ticks and loadMob is tried; on success a 20 to 39 tick cooldown follows, and
            // on failure the count keeps rising and loadMob is retried each tick.
            if (getCrossbowChargeTicks() > 0) {
                int t = getCrossbowChargeTicks() + 1;
                setCrossbowChargeTicks(t);
                if (t >= ItemCrossbow.chargeDuration(held) && ItemCrossbow.loadMob(EntityPiglin116.this, held)) {
                    setCrossbowChargeTicks(0);
                    cooldown = 20 + field_70146_Z.nextInt(20);
                }
                return;
            }
            // Charging starts only after 5 consecutive ticks of sight within 8 blocks.
            if (visible >= 5 && distance <= 64.0) {
                setCrossbowChargeTicks(1);
            }
        }
    }
}
