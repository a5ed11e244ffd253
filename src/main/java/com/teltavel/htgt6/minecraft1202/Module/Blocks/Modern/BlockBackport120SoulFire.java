/*
 * Soul fire that exists only above soul sand or EtFVanillaGapContent120.soulSoil. Placement,
 * neighbor changes and random ticks all check that support, and the tick override replaces
 * inherited fire behavior with just that check. Entities that are not fire immune take 2 in-fire
 * damage and are set burning for 8 seconds, and nothing drops. Two icons are registered; the fire
 * renderer picks one by the low bit, and the plain icon is always the first.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.EtFVanillaGapContent120;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockFire;
import net.minecraft.client.renderer.texture.IIconRegister;
import net.minecraft.entity.Entity;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.util.IIcon;
import net.minecraft.world.World;

public final class BlockBackport120SoulFire extends BlockFire {
    private final IIcon[] icons = new IIcon[2];

    public BlockBackport120SoulFire() {
        func_149663_c("htgt6.backport120.soul_fire");
        func_149715_a(0.6666667F);
        func_149675_a(true);
    }

    @Override
    public boolean func_149742_c(World w, int x, int y, int z) {
        Block support = w.func_147439_a(x, y - 1, z);
        return support == Blocks.field_150425_aM
                || support == EtFVanillaGapContent120.soulSoil;
    }

    @Override
    public void func_149695_a(World w, int x, int y, int z, Block neighbor) {
        // Removes itself as soon as the block below stops being valid support.
        if (!func_149742_c(w, x, y, z)) w.func_147468_f(x, y, z);
    }

    @Override
    public void func_149674_a(World w, int x, int y, int z, Random r) {
        if (!func_149742_c(w, x, y, z)) w.func_147468_f(x, y, z);
    }

    @Override
    public void func_149670_a(World w, int x, int y, int z, Entity e) {
        if (!e.func_70045_F()) {
            e.func_70097_a(DamageSource.field_76372_a, 2.0F);
            e.func_70015_d(8);
        }
    }

    @Override
    public int func_149745_a(Random r) { return 0; }

    @Override
    @SideOnly(Side.CLIENT)
    public void func_149651_a(IIconRegister register) {
        icons[0] = register.func_94245_a("htgt6:1_20_backport/soul_fire_0");
        icons[1] = register.func_94245_a("htgt6:1_20_backport/soul_fire_1");
        // Frame 0 also serves as the default block icon.
        field_149761_L = icons[0];
    }

    @SideOnly(Side.CLIENT)
    public IIcon func_149840_c(int i) { return icons[i & 1]; }

    @Override
    @SideOnly(Side.CLIENT)
    public IIcon func_149691_a(int side, int meta) { return icons[0]; }
}
