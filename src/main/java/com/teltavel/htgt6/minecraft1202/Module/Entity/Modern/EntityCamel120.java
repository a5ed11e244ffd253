package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import net.minecraft.entity.EntityAgeable;
import net.minecraft.entity.SharedMonsterAttributes;
import net.minecraft.entity.ai.EntityAILookIdle;
import net.minecraft.entity.ai.EntityAIMate;
import net.minecraft.entity.ai.EntityAIPanic;
import net.minecraft.entity.ai.EntityAIWander;
import net.minecraft.entity.passive.EntityAnimal;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

/**
 * Camel: a held saddle saddles it; a saddled camel carries its rider, and a second player on a seat
 * behind him, and dashes forward on request (power 0-90), after
 * which it rests for 55 ticks before the next dash.
 */
public class EntityCamel120 extends EntityAnimal {
    public static final int SADDLE_WATCHER = 20;
    public static final int DASH_COOLDOWN = 55;
    private int dashCooldown;
    /** The second seat last made for a player behind the rider. */
    private EntityCamelSeat120 seat;

    public EntityCamel120(World world) {
        super(world);
        func_70105_a(1.7F, 2.375F);
        field_70138_W = 1.5F;
        field_70714_bg.func_75776_a(1, new EntityAIPanic(this, 4.0D));
        field_70714_bg.func_75776_a(2, new EntityAIMate(this, 1.0D));
        field_70714_bg.func_75776_a(6, new EntityAIWander(this, 1.0D));
        field_70714_bg.func_75776_a(8, new EntityAILookIdle(this));
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        field_70180_af.func_75682_a(SADDLE_WATCHER, (byte) 0);
    }

    @Override
    protected void func_110147_ax() {
        super.func_110147_ax();
        func_110148_a(SharedMonsterAttributes.field_111267_a).func_111128_a(32.0D);
        func_110148_a(SharedMonsterAttributes.field_111263_d).func_111128_a(0.09D);
    }

    @Override
    protected boolean func_70650_aV() { return true; }

    public boolean isSaddled() { return field_70180_af.func_75683_a(SADDLE_WATCHER) != 0; }

    public void setSaddled(boolean saddled) { field_70180_af.func_75692_b(SADDLE_WATCHER, (byte) (saddled ? 1 : 0)); }

    /** Launches the camel along its heading; power 90 is a full dash. Ignored while resting. */
    public void requestDash(int power) {
        if (dashCooldown > 0 || !field_70122_E || !isSaddled()) return;
        double strength = Math.max(0, Math.min(90, power)) / 90.0D;
        double yaw = Math.toRadians(field_70177_z);
        field_70159_w += -Math.sin(yaw) * 1.4D * strength;
        field_70179_y += Math.cos(yaw) * 1.4D * strength;
        field_70181_x += 0.5D * strength;
        dashCooldown = DASH_COOLDOWN;
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d();
        if (dashCooldown > 0) dashCooldown--;
    }

    @Override
    public boolean func_70085_c(EntityPlayer player) {
        if (super.func_70085_c(player)) return true;
        ItemStack held = player.func_70694_bm();
        if (!func_70631_g_() && !isSaddled() && held != null && held.func_77973_b() == Items.field_151141_av) {
            if (!field_70170_p.field_72995_K) {
                setSaddled(true);
                // Creative players keep the saddle; an emptied stack leaves the held slot.
                if (!player.field_71075_bZ.field_75098_d && --held.field_77994_a <= 0) player.field_71071_by.func_70299_a(player.field_71071_by.field_70461_c, null);
            }
            return true;
        }
        if (!isSaddled() || func_70631_g_() || field_70153_n == player || player.func_70093_af()) return false;
        if (field_70170_p.field_72995_K) return true;
        // With a rider already on, the player takes the one second seat behind him, while no one sits there.
        if (field_70153_n == null) player.func_70078_a(this);
        else if (seat != null && !seat.field_70128_L && seat.field_70153_n != null) return false;
        else { seat = new EntityCamelSeat120(field_70170_p, this); field_70170_p.func_72838_d(seat); player.func_70078_a(seat); }
        return true;
    }

    @Override
    public boolean func_70877_b(ItemStack stack) {
        return stack != null && stack.func_77973_b() == net.minecraft.item.Item.func_150898_a(net.minecraft.init.Blocks.field_150434_aF);
    }

    @Override
    public EntityAgeable func_90011_a(EntityAgeable other) { return new EntityCamel120(field_70170_p); }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b(tag);
        tag.func_74757_a("Saddle", isSaddled());
        tag.func_74768_a("DashCooldown", dashCooldown);
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a(tag);
        setSaddled(tag.func_74767_n("Saddle"));
        dashCooldown = tag.func_74762_e("DashCooldown");
    }
}
