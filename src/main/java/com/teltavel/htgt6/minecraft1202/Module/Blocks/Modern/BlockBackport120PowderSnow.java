/*
 * Powder snow that entities sink into. It has no drop and no normal collision box; a top surface
 * is added only for fast fallers, falling blocks, and non-sneaking wearers of leather boots or
 * listed snow-walking mobs already standing on top. While an entity is inside, it is slowed and
 * its freezing exposure is advanced through Freezing117. A burning entity is put out, melting the
 * block when allowed, and freeze damage is dealt on a fixed cadence once exposure is high enough.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulEndermite;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Bountiful.EntityBountifulRabbit;
import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntityFox114;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Freezing117;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.GameRules117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.List;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.item.EntityFallingBlock;
import net.minecraft.entity.monster.EntitySilverfish;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class BlockBackport120PowderSnow extends Block {
    /**
     * Freeze damage ignores armor, and one instance is shared by every block.
     */
    private static final DamageSource FREEZE = new DamageSource("freeze").func_76348_h();

    public BlockBackport120PowderSnow() {
        super(Material.field_151596_z);
        func_149663_c("backport_1_20.powder_snow");
        func_149658_d("htgt6:1_20_backport/powder_snow");
        func_149711_c(0.25F);
        func_149752_b(Backport120Content.legacyResistance(0.25F));
        func_149672_a(field_149773_n);
        func_149647_a(CreativeTabs.field_78030_b);
    }

    @Override public int func_149645_b() { return Backport120Content.getJsonRenderId(); }
    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public Item func_149650_a(int meta, Random r, int fortune) { return null; }
    /**
     * No default collision box, so all support comes from the conditional box added in the
     * collision list below.
     */
    @Override public AxisAlignedBB func_149668_a(World w, int x, int y, int z) { return null; }

    @Override
    public void func_149743_a(World world, int x, int y, int z, AxisAlignedBB mask, List boxes, Entity entity) {
        // Because && binds tighter than ||, the not-sneaking and at-or-above-the-top checks (with
        // 0.00001 slack) apply only to the boots and snow-walker case. A fall distance over 2.5 or
        // a falling block entity qualifies on its own.
        if (entity != null && (entity.field_70143_R > 2.5F || entity instanceof EntityFallingBlock
                || (wearingLeatherBoots(entity) || walksOnSnow(entity)) && !entity.func_70093_af()
                && entity.field_70121_D.field_72338_b >= y + 1.0D - 0.00001D)) {
            // Fast fallers get a top at y + 0.9 and others at y + 1.0; for example, a fall
            // distance of 3 lands the entity 0.1 below the block's top instead of passing through.
            AxisAlignedBB surface = AxisAlignedBB.func_72330_a(x, y, z, x + 1,
                    y + (entity.field_70143_R > 2.5F ? 0.9D : 1.0D), z + 1);
            if (mask.func_72326_a(surface)) boxes.add(surface);
        }
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        long now = world.func_82737_E();
        NBTTagCompound data = entity.getEntityData();
        // Skips the whole contact when the entity's data already records this same total world
        // time under that key, so one tick is not counted twice.
        if (data.func_150297_b("HTGT6PowderSnowLast", 4) && data.func_74763_f("HTGT6PowderSnowLast") == now) return;
        Freezing117.expose(entity, now);
        int ticks = Freezing117.ticks(entity);
        if (!world.field_72995_K && entity.func_70027_ad()) {
            // Melting happens only on the server: a player always melts the block, other entities
            // only when mobGriefing is on, but every burning entity is extinguished.
            if (entity instanceof EntityPlayer || world.func_82736_K().func_82766_b("mobGriefing")) world.func_147468_f(x, y, z);
            entity.func_70066_B();
        }
        // Applied on each contact, so motion shrinks by 10% horizontally and 5% vertically per
        // tick spent inside.
        entity.field_70159_w *= 0.9D; entity.field_70179_y *= 0.9D; entity.field_70181_x *= 0.95D;
        // Damage needs the freezeDamage rule, a living entity, at least 140 frozen ticks and
        // Freezing117's approval. It then lands only on ticks where the entity's age is a multiple
        // of 40.
        if (!world.field_72995_K && GameRules117.freezeDamage(world) && entity instanceof EntityLivingBase
                && ticks >= 140 && Freezing117.canFreeze(entity) && entity.field_70173_aa % 40 == 0) {
            entity.func_70097_a(FREEZE, Freezing117.damage(entity));
        }
    }

    private static boolean wearingLeatherBoots(Entity e) {
        if (!(e instanceof EntityLivingBase)) return false;
        ItemStack b = ((EntityLivingBase) e).func_71124_b(1);
        return b != null && b.func_77973_b() == Items.field_151021_T;
    }

    private static boolean walksOnSnow(Entity e) {
        return e instanceof EntitySilverfish || e instanceof EntityBountifulRabbit
                || e instanceof EntityBountifulEndermite || e instanceof EntityFox114;
    }
}
