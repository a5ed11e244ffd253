/*
 * Provides a stone-material block that gives off a little light and deals fire damage to living
 * entities standing on it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Frostburn;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

/**
 * Magma block: glows faintly and burns what walks on it, unless the walker sneaks or is immune to
 * fire.
 */
public final class BlockFrostburnMagma extends Block {
    public BlockFrostburnMagma() {
        super(Material.field_151576_e);
        this.func_149663_c("magma");
        this.func_149658_d("htgt6:frostburn/magma");
        this.func_149711_c(0.5F);
        this.func_149715_a(0.2F);
        this.func_149672_a(Block.field_149780_i);
        this.func_149647_a(CreativeTabs.field_78030_b);
        this.setHarvestLevel("pickaxe", 0);
    }

    @Override
    public void func_149724_b(World world, int x, int y, int z, Entity entity) {
        // All three must hold: not fire-immune, a living entity, and not sneaking. Non-living
        // entities are never hurt.
        if (!entity.func_70045_F() && entity instanceof EntityLivingBase && !entity.func_70093_af()) {
            // One point of damage per call; how often it lands depends on how often this hook is
            // called.
            entity.func_70097_a(DamageSource.field_76372_a, 1.0F);
        }
    }
}
