/*
 * A non-solid block that uses Material.field_151586_h and has no drops. On each contact call it
 * applies poison and slowness to EntityLivingBase entities, except EntityCyborg. The effects are
 * applied only when the entity's field_70173_aa is a multiple of 20.
 */
package com.teltavel.htgt6.endoftheworld;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Non-solid toxic liquid that poisons and slows living entities other than cyborgs. */
public final class ToxicSludge extends Block {
    public ToxicSludge() {
        super(Material.field_151586_h);
        func_149663_c("htgt6_endofworld.sludge");
        func_149658_d("htgt6_endofworld:toxic_sludge");
        func_149711_c(100.0F);
        func_149713_g(2);
    }

    @Override public boolean func_149662_c() { return false; }
    @Override public boolean func_149686_d() { return false; }
    @Override public int func_149645_b() { return 4; }
    @Override public int func_149701_w() { return 1; }
    /**
     * Only metadata 0 counts, and only when the check is asked to include liquids.
     */
    @Override public boolean func_149678_a(int metadata, boolean hitLiquid) { return hitLiquid && metadata == 0; }
    @Override @SideOnly(Side.CLIENT)
    public boolean func_149646_a(IBlockAccess world, int x, int y, int z, int side) {
        // Sides facing another block of the same material are never drawn, so adjacent sludge
        // shows no inner faces. Otherwise side 1 is always drawn, and the others defer to the
        // parent.
        return world.func_147439_a(x, y, z).func_149688_o() != Material.field_151586_h && (side == 1 || super.func_149646_a(world, x, y, z, side));
    }
    @Override public int func_149745_a(Random random) { return 0; }
    @Override public AxisAlignedBB func_149668_a(World world, int x, int y, int z) { return null; }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        // For example, field_70173_aa values 40 and 60 pass, while 41 through 59 return early, so
        // contact applies effects at most once in every 20 of that counter.
        if (world.field_72995_K || !(entity instanceof EntityLivingBase) || entity instanceof EntityCyborg || entity.field_70173_aa % 20 != 0) return;
        EntityLivingBase living = (EntityLivingBase) entity;
        // Effect durations are 100 for Potion.field_76436_u and 60 for Potion.field_76421_d, both
        // at amplifier 0.
        living.func_70690_d(new PotionEffect(Potion.field_76436_u.field_76415_H, 100, 0));
        living.func_70690_d(new PotionEffect(Potion.field_76421_d.field_76415_H, 60, 0));
    }
}
