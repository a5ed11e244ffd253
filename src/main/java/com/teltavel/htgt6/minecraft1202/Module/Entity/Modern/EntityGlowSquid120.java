/*
 * A squid variant whose light level drops when it is hurt and then recovers. Being hurt sets a
 * dark-tick counter to 100 in a synced data slot, broadcasts event byte 61 so clients spawn ink,
 * and plays a squirt sound. Each update then counts the counter down by one on the side where
 * field_72995_K is false. minimumBlockLight turns the counter into a light floor used by
 * func_70070_b, and the counter is saved and reloaded through NBT under "DarkTicksRemaining".
 */
package com.teltavel.htgt6.minecraft1202.Module.Entity.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.CaveParticles117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.SpawnCategories118;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaHeight120;
import com.teltavel.htgt6.minecraft1202.Module.World.Modern.FuturaWorldType120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.material.Material;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.passive.EntitySquid;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.DamageSource;
import net.minecraft.util.MathHelper;
import net.minecraft.world.World;

public final class EntityGlowSquid120 extends EntitySquid {

    // Data watcher slot holding the remaining dark ticks.
    private static final int DARK_TICKS = 20;

    public EntityGlowSquid120(World world) {
        super(world);
    }

    @Override
    public boolean isCreatureType(EnumCreatureType type, boolean forSpawnCount) {
        // Matches only the category SpawnCategories118 assigns to this class; forSpawnCount is
        // ignored.
        return type == SpawnCategories118.category ( this.getClass () );
    }

    @Override
    protected void func_70088_a() {
        super.func_70088_a();
        // Registers the slot with 0 so a newly built squid starts with no dark ticks and full
        // light.
        this.field_70180_af.func_75682_a ( DARK_TICKS, 0 );
    }

    public int getDarkTicksRemaining() {
        return this.field_70180_af.func_75679_c ( DARK_TICKS );
    }

    private void setDarkTicks(int ticks) {
        // Clamps to 0..100, so a saved value of 250 comes back as 100 and a negative one as 0.
        this.field_70180_af.func_75692_b ( DARK_TICKS, MathHelper.func_76125_a ( ticks, 0, 100 ) );
    }

    @Override
    public void func_70636_d() {
        super.func_70636_d ();
        // Counting down only where field_72995_K is false keeps one side in charge of the value;
        // the data slot carries it to the other side.
        if (!this.field_70170_p.field_72995_K && this.getDarkTicksRemaining () > 0) {
            this.setDarkTicks ( this.getDarkTicksRemaining () - 1 );
        }
        if (this.field_70170_p.field_72995_K) {
            // Picks a point within half the width either side horizontally and anywhere up the
            // height, so particles appear across the body on every update.
            CaveParticles117.spawn ( this.field_70170_p, 0,
                    this.field_70165_t + (this.field_70146_Z.nextDouble () - 0.5D) * this.field_70130_N,
                    this.field_70163_u + this.field_70146_Z.nextDouble () * this.field_70131_O,
                    this.field_70161_v + (this.field_70146_Z.nextDouble () - 0.5D) * this.field_70130_N,
                    0.0D, 0.0D, 0.0D );
        }
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        boolean hurt = super.func_70097_a ( source, amount );
        if (hurt && !this.field_70170_p.field_72995_K) {
            this.setDarkTicks ( 100 );
            // Byte 61 is handled in func_70103_a below, which spawns the ink particles.
            this.field_70170_p.func_72960_a ( this, (byte) 61 );
            this.func_85030_a ( "htgt6:entity.glow_squid.squirt", 1.0F, 1.0F );
        }
        return hurt;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_70103_a(byte state) {
        if (state == 61) {
            CaveParticles117.ink ( this );
        } else {
            // Any other byte keeps the parent's handling.
            super.func_70103_a ( state );
        }
    }

    public int minimumBlockLight() {
        // Ten dark ticks are enough to reach zero: 0 ticks gives 15, 5 ticks gives 15*0.5=7.5
        // truncated to 7, and 10 or more gives 0.
        return (int) (15.0F * MathHelper.func_76131_a ( 1.0F - this.getDarkTicksRemaining () / 10.0F, 0.0F, 1.0F ));
    }

    public int func_70070_b(float partialTicks) {
        int x = MathHelper.func_76128_c ( this.field_70165_t );
        int y = MathHelper.func_76128_c ( this.field_70163_u );
        int z = MathHelper.func_76128_c ( this.field_70161_v );
        // Passes minimumBlockLight as the last argument to func_72802_i, tying the result to the
        // dark-tick counter.
        return this.field_70170_p.func_72802_i ( x, y, z, this.minimumBlockLight () );
    }

    public boolean func_70601_bi() {
        int x = MathHelper.func_76128_c ( this.field_70165_t );
        int y = MathHelper.func_76128_c ( this.field_70163_u );
        int z = MathHelper.func_76128_c ( this.field_70161_v );
        // In Futura worlds the height limit of 30 is mapped through FuturaHeight120 before
        // comparing.
        int maximum = FuturaWorldType120.isFutura ( this.field_70170_p )
                ? FuturaHeight120.modernToPhysicalY ( 30 ) : 30;
        // Spawning also needs zero block light, material field_151586_h at the squid's block, and
        // both bounding-box checks on the world to pass.
        return y < maximum && this.field_70170_p.func_72957_l ( x, y, z ) == 0
                && this.field_70170_p.func_147439_a ( x, y, z ).func_149688_o () == Material.field_151586_h
                && this.field_70170_p.func_72855_b ( this.field_70121_D )
                && this.field_70170_p.func_72945_a ( this, this.field_70121_D ).isEmpty ();
    }

    protected String func_70639_aQ() {
        return "htgt6:entity.glow_squid.ambient";
    }

    protected String func_70621_aR() {
        return "htgt6:entity.glow_squid.hurt";
    }

    protected String func_70673_aS() {
        return "htgt6:entity.glow_squid.death";
    }

    protected Item func_146068_u() {
        return Backport120Content.glowInkSac;
    }

    protected void func_70628_a(boolean hit, int looting) {
        // Drops 1 to 3 sacs plus a rounded random share of looting; looting 3 adds 0 to 3 for a
        // total of 1 to 6, and negative looting adds nothing.
        this.func_70099_a ( new ItemStack ( Backport120Content.glowInkSac,
                1 + this.field_70146_Z.nextInt ( 3 ) + Math.round ( this.field_70146_Z.nextFloat () * Math.max ( 0, looting ) ) ), 0.0F );
    }

    @Override
    public void func_70014_b(NBTTagCompound tag) {
        super.func_70014_b ( tag );
        tag.func_74768_a ( "DarkTicksRemaining", this.getDarkTicksRemaining () );
    }

    @Override
    public void func_70037_a(NBTTagCompound tag) {
        super.func_70037_a ( tag );
        // Goes through setDarkTicks so the stored count is clamped and written to the synced slot.
        this.setDarkTicks ( tag.func_74762_e ( "DarkTicksRemaining" ) );
    }
}
