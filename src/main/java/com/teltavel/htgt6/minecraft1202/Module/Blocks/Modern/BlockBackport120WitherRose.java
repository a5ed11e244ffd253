/*
 * Specializes BlockBackport120Flower under the name "wither_rose". The ground test accepts
 * everything the parent accepts plus two more blocks, and the entity hook gives each
 * EntityLivingBase a potion effect.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.init.Blocks;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.world.World;

/** Wither rose: also grows on netherrack and soul sand, and withers living things that touch it. */
public final class BlockBackport120WitherRose extends BlockBackport120Flower {
    public BlockBackport120WitherRose() {
        super("wither_rose");
    }

    @Override public boolean func_149854_a(net.minecraft.block.Block ground) {
        // The parent's test runs first, so the two extra blocks only widen the accepted set and
        // never narrow it.
        return super.func_149854_a(ground) || ground == Blocks.field_150424_aL || ground == Blocks.field_150425_aM;
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        // Acts only while world.field_72995_K is false, and ignores entities that are not living.
        // The 40 is the effect's duration in ticks.
        if (!world.field_72995_K && entity instanceof EntityLivingBase)
            ((EntityLivingBase) entity).func_70690_d(new PotionEffect(Potion.field_82731_v.field_76415_H, 40));
    }
}
