/*
 * Passive animal whose coat type is a byte in data-watcher slot 18. The type is rolled 0–5 at
 * construction when the world has a random, and saved as an int. Carrots and golden carrots are
 * breeding food, and a child takes one parent's coat at random. Hide drops with a
 * looting-dependent chance, and a foot drops only on player kills. jumpImpulse is a static helper
 * that picks the hop height from speed and obstacle.
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Bountiful.BountifulContent;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAISwimming;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.ai.EntityAIWatchClosest;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/** Rabbit of the Bountiful Update: six natural coats (0-5), type 99 is the killer rabbit. */
public class EntityBountifulRabbit extends EntityAnimal {
    public static final int TYPE_WATCHER = 18;
    private int moreCarrotTicks;

    public EntityBountifulRabbit(World world) {
        super(world);
        func_70105_a(0.4F, 0.5F);
        field_70714_bg.func_75776_a(0, new EntityAISwimming(this));
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 2.2D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 0.8D));
        field_70714_bg.func_75776_a(5, new EntityAIWander(this, 0.6D));
        field_70714_bg.func_75776_a(11, new EntityAIWatchClosest(this, EntityPlayer.class, 10.0F));
        field_70714_bg.func_75776_a(12, new EntityAILookIdle(this));
        // Without a world or its random the coat falls back to 0 instead of failing.
        setRabbitType(world == null || world.field_73012_v == null ? 0 : world.field_73012_v.nextInt(6));
    }

    /** Upward jump speed: a slow rabbit hops low, an obstacle asks for a high jump. */
    public static double jumpImpulse(double speed, boolean obstacle) {
        // Speeds up to 0.6 always get the low hop, whatever the obstacle. Above that, an obstacle
        // raises the impulse from 0.3 to 0.5; e.g. speed 0.8 with an obstacle gives 0.5.
        if (speed <= 0.6D) return 0.2D;
        return obstacle ? 0.5D : 0.3D;
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(TYPE_WATCHER, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(3.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.3D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public int getRabbitType() { return field_70180_af.func_75683_a(TYPE_WATCHER); }

    /**
     * The type is narrowed to a byte, so only values from -128 to 127 survive unchanged; 99 fits.
     */
    public void setRabbitType(int type) { field_70180_af.func_75692_b(TYPE_WATCHER, (byte) type); }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        // Counts down by one per tick and stops at 0.
        if (moreCarrotTicks > 0) moreCarrotTicks--;
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        if (stack == null) return false;
        Item item = stack.func_77973_b();
        // Both items are looked up by registry name on every call, and a null stack is refused.
        return item == Item.field_150901_e.func_82594_a("carrot") || item == Item.field_150901_e.func_82594_a("golden_carrot");
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) {
        EntityBountifulRabbit child = new EntityBountifulRabbit(field_70170_p);
        // With a rabbit partner, each parent's coat is picked with even chance; any other partner
        // gives the child this rabbit's coat. Either way this overwrites the random coat the
        // child's constructor rolled.
        if (other instanceof EntityBountifulRabbit && field_70146_Z.nextBoolean()) child.setRabbitType(((EntityBountifulRabbit) other).getRabbitType());
        else child.setRabbitType(getRabbitType());
        return child;
    }

    @Override
    protected void func_70628_a(boolean playerHit, int looting) {
        // Hide drops with chance (1 + looting) in (2 + looting): one half without looting, two
        // thirds at looting 1.
        if (field_70146_Z.nextInt(2 + looting) > 0) func_145779_a(BountifulContent.rabbitHide, 1);
        // A foot needs a player kill and drops with chance (1 + looting) in 10, e.g. 30% at
        // looting 2, and always from looting 9 up.
        if (playerHit && field_70146_Z.nextInt(10) < 1 + looting) func_145779_a(BountifulContent.rabbitFoot, 1);
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74768_a("RabbitType", getRabbitType());
        tag.func_74768_a("MoreCarrotTicks", moreCarrotTicks);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        // A tag without RabbitType reads 0, replacing the random coat from the constructor.
        setRabbitType(tag.func_74762_e("RabbitType"));
        moreCarrotTicks = tag.func_74762_e("MoreCarrotTicks");
    }
}
