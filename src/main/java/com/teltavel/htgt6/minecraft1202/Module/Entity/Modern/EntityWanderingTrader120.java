/*
 * A villager subclass with its own behaviour: it empties both inherited goal lists and adds
 * swimming, a drinking goal, trading, avoidance of zombies and any EntityMob, walking to a set
 * target, random wandering and looking around. Trade offers come from WanderingTraderOffers114 the
 * first time func_70934_b is asked, and are then kept and saved with the entity. Each server tick
 * counts despawnDelay down while func_70940_q is false; a delay already at 0 is never counted and
 * never causes removal. The despawn delay and the optional wander target are set from outside and
 * saved along with the offers.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Achievements.Criteria118;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.VillageAndPillage.WanderingTraderOffers114;

import java.util.Random;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAIAvoidEntity;
import net.minecraft.entity.ai.EntityAIBase;
import net.minecraft.entity.ai.EntityAILookAtTradePlayer;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAITradePlayer;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.item.EntityXPOrb;
import net.minecraft.entity.monster.EntityMob;
import net.minecraft.entity.monster.EntityZombie;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.World;

/**
 * Temporary wandering trader: despawns once its despawn delay (by default
 * {@link #DEFAULT_DESPAWN_DELAY} ticks) runs out while it is not trading.
 */
public final class EntityWanderingTrader120 extends EntityVillager {
    public static final int DEFAULT_DESPAWN_DELAY = 48_000;
    public static final int COMMON_OFFERS = 5;
    public static final int SPECIAL_OFFERS = 1;

    /**
     * Both the setter and loading clamp this to zero or more, and trading pauses the countdown
     * rather than resetting it.
     */
    private int despawnDelay = DEFAULT_DESPAWN_DELAY;
    /**
     * Stays null until it is first requested or loaded; after that the same list is reused, so
     * used-up trades stay used across saves.
     */
    private MerchantRecipeList wanderingOffers;
    private int targetX;
    private int targetY;
    private int targetZ;
    /**
     * Guards the three target fields, which keep old or zero values when no target is set.
     */
    private boolean hasWanderTarget;

    public EntityWanderingTrader120(World world) {
        super(world, 0);
        func_70105_a(0.6F, 1.95F);
        func_70661_as().func_75491_a(true);
        // Clearing both lists drops every goal added by the villager constructor, so only the
        // goals below drive the trader.
        field_70714_bg.field_75782_a.clear();
        field_70715_bh.field_75782_a.clear();
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(0, new DrinkGoal());
        field_70714_bg.func_75776_a(1, new EntityAITradePlayer(this));
        field_70714_bg.func_75776_a(1, new EntityAILookAtTradePlayer(this));
        field_70714_bg.func_75776_a(1, new EntityAIAvoidEntity(this, EntityZombie.class, 8.0F,
                0.5D, 0.5D));
        field_70714_bg.func_75776_a(1, new EntityAIAvoidEntity(this, EntityMob.class, 8.0F,
                0.5D, 0.5D));
        field_70714_bg.func_75776_a(2, new WanderToTargetGoal());
        field_70714_bg.func_75776_a(3, new EntityAIWander(this, 0.35D));
        field_70714_bg.func_75776_a(4, new EntityAIWatchClosest(this, EntityPlayer.class, 8.0F));
        field_70714_bg.func_75776_a(5, new EntityAILookIdle(this));
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(20.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.5D);
    }

    @Override
    protected void func_70629_bd() {
    }

    @Override
    public EntityVillager func_90011_a(EntityAgeable mate) {
        // Returns null for any mate, so no child object is produced.
        return null;
    }

    @Override
    public boolean func_70631_g_() {
        return false;
    }

    /**
     * Returns false in every state; despawning is handled by despawnDelay in func_70636_d instead.
     */
    protected boolean func_70692_ba() {
        return false;
    }

    public void setDespawnDelay(int ticks) {
        // Negative input becomes 0, which stops the countdown entirely because func_70636_d
        // decrements only positive delays.
        despawnDelay = Math.max(0, ticks);
    }

    public int getDespawnDelay() {
        return despawnDelay;
    }

    /**
     * Calling this again replaces the point, and WanderToTargetGoal then heads for the new one.
     */
    public void setWanderTarget(int x, int y, int z) {
        targetX = x;
        targetY = y;
        targetZ = z;
        hasWanderTarget = true;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (field_70170_p.field_72995_K) return;
        // The pre-decrement removes the trader on the tick the counter hits 0, so from 48,000 it
        // takes 48,000 ticks spent not trading.
        if (!func_70940_q() && despawnDelay > 0 && --despawnDelay == 0) func_70106_y();
    }

    @Override
    public MerchantRecipeList func_70934_b(EntityPlayer player) {
        // Creation uses the entity's own field_70146_Z and ignores the player argument, so every
        // player sees the same list.
        if (wanderingOffers == null) wanderingOffers = createOffers(field_70146_Z);
        return wanderingOffers;
    }

    /**
     * Records the trade for the player returned by func_70931_l_, marks the recipe through
     * func_77399_f, and sets field_70757_a to minus func_70627_aG. On the server it also spawns an
     * orb half a block up worth 3 to 6 experience, since nextInt(4) gives 0 to 3.
     */
    public void func_70933_a(MerchantRecipe recipe) {
        Criteria118.trade(func_70931_l_());
        recipe.func_77399_f();
        field_70757_a = -func_70627_aG();
        func_85030_a("htgt6:entity.wandering_trader.yes", func_70599_aP(), func_70647_i());
        if (!field_70170_p.field_72995_K) {
            field_70170_p.func_72838_d(new EntityXPOrb(field_70170_p, field_70165_t, field_70163_u + 0.5D,
                    field_70161_v, 3 + field_70146_Z.nextInt(4)));
        }
    }

    protected String func_70639_aQ() {
        return "htgt6:entity.wandering_trader.ambient";
    }

    protected String func_70621_aR() {
        return "htgt6:entity.wandering_trader.hurt";
    }

    protected String func_70673_aS() {
        return "htgt6:entity.wandering_trader.death";
    }

    private final class WanderToTargetGoal extends EntityAIBase {
        WanderToTargetGoal() {
            func_75248_a(1);
        }

        @Override
        public boolean func_75250_a() {
            // The goal starts only when a target has been set and the trader is more than 2 blocks
            // from it, because the squared distance must exceed 4.0.
            return hasWanderTarget && !func_70940_q()
                    && func_70092_e(targetX + 0.5D, targetY, targetZ + 0.5D) > 4.0D;
        }

        public boolean func_75253_b() {
            // Stops as soon as the start condition fails (for example within 2 blocks, or once
            // trading begins) or func_75500_f returns true.
            return func_75250_a() && !func_70661_as().func_75500_f();
        }

        public void func_75249_e() {
            // Aims at the block centre horizontally, matching the distance test, with speed factor
            // 0.35.
            func_70661_as().func_75492_a(targetX + 0.5D, targetY, targetZ + 0.5D, 0.35D);
        }
    }

    private final class DrinkGoal extends EntityAIBase {
        /**
         * Counts down 32 ticks per drink, and the effect applies only when it reaches zero.
         */
        int ticks;
        /**
         * Chosen once at start from the time of day, so a day change during a drink does not
         * switch the item.
         */
        boolean invisible;

        DrinkGoal() {
            func_75248_a(3);
        }

        // Drinks invisibility at night and milk by day to clear it again
        @Override
        public boolean func_75250_a() {
            // Starts only when func_72935_r matches having invisibility: daytime while invisible
            // leads to milk, and night while visible leads to the potion; the two other cases do
            // nothing.
            return !func_70940_q()
                    && field_70170_p.func_72935_r() == func_70644_a(Potion.field_76441_p);
        }

        public void func_75249_e() {
            invisible = !field_70170_p.func_72935_r();
            ticks = 32;
            func_70661_as().func_75499_g();
            // Slot 0 holds the drink until func_75251_c empties it.
            func_70062_b(0, new ItemStack(invisible ? Items.field_151068_bn : Items.field_151117_aB,
                    1, invisible ? 8206 : 0));
        }

        public boolean func_75253_b() {
            // Trading interrupts the drink before ticks reach 0, and then no effect is applied.
            return ticks > 0 && !func_70940_q();
        }

        public void func_75246_d() {
            if (--ticks == 0) {
                // Invisibility lasts 3600 ticks; the milk branch instead removes effects that the
                // milk stack is listed to cure.
                if (invisible) func_70690_d(new PotionEffect(Potion.field_76441_p.field_76415_H, 3600, 0));
                else curePotionEffects(new ItemStack(Items.field_151117_aB));
                func_85030_a("htgt6:entity.wandering_trader."
                        + (invisible ? "drink_potion" : "drink_milk"), 1.0F, 1.0F);
            }
        }

        public void func_75251_c() {
            // Runs after a finished or an interrupted drink, emptying slot 0 and zeroing the
            // counter.
            func_70062_b(0, null);
            ticks = 0;
        }
    }

    public static MerchantRecipeList createOffers(Random random) {
        // Static, so offer lists can be built with just a Random and no entity.
        return WanderingTraderOffers114.createOffers(random);
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("DespawnDelay", despawnDelay);
        if (hasWanderTarget) {
            tag.func_74768_a("WanderTargetX", targetX);
            tag.func_74768_a("WanderTargetY", targetY);
            tag.func_74768_a("WanderTargetZ", targetZ);
        }
        // Offers are written only once they exist, so a trader nobody has opened gets fresh offers
        // after loading.
        if (wanderingOffers != null) {
            tag.func_74782_a("WanderingOffers", wanderingOffers.func_77202_a());
        }
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A missing key falls back to DEFAULT_DESPAWN_DELAY, and a stored negative becomes 0,
        // which turns despawning off.
        despawnDelay = tag.func_74764_b("DespawnDelay") ? Math.max(0, tag.func_74762_e("DespawnDelay"))
                : DEFAULT_DESPAWN_DELAY;
        // Only the X key decides whether a target exists; coordinates read as 0 when they are
        // absent.
        hasWanderTarget = tag.func_74764_b("WanderTargetX");
        targetX = tag.func_74762_e("WanderTargetX");
        targetY = tag.func_74762_e("WanderTargetY");
        targetZ = tag.func_74762_e("WanderTargetZ");
        // Type 10 is a compound tag; without one, wanderingOffers keeps its current value.
        if (tag.func_150297_b("WanderingOffers", 10)) {
            wanderingOffers = new MerchantRecipeList(tag.func_74775_l("WanderingOffers"));
        }
    }
}
