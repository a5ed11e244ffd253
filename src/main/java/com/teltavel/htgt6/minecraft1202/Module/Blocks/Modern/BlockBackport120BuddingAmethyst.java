/*
 * A stone-like block that drops nothing when broken. On random server ticks it grows amethyst buds
 * on a random adjacent side. A successful tick either places a small bud in air or in a water
 * source, or advances an existing bud that points away from this block by one stage, up to a
 * cluster. Bud metadata keeps the direction ordinal in the low three bits and a water flag in bit
 * 8.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockBackport120BuddingAmethyst extends Block {
    public BlockBackport120BuddingAmethyst() {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.budding_amethyst");
        func_149658_d("htgt6:1_20_backport/budding_amethyst");
        func_149711_c(1.5F);
        func_149752_b(Backport120Content.legacyResistance(1.5F));
        func_149672_a(BuildingSounds116.AMETHYST);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
        func_149675_a(true);
    }

    /**
     * Mobility flag 1: pistons break the block instead of pushing it.
     */
    public int func_149656_h() {
        return 1;
    }

    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    public Item func_149650_a(int metadata, Random random, int fortune) {
        return null;
    }

    /**
     * With no item dropped and silk harvesting refused, neither normal breaking nor silk touch
     * yields the block.
     */
    protected boolean func_149700_E() {
        return false;
    }

    public void func_149674_a(World world, int x, int y, int z, Random random) {
        // Only one random tick in five does anything, and only on the server.
        if (world.field_72995_K || random.nextInt(5) != 0) return;
        ForgeDirection direction = ForgeDirection.VALID_DIRECTIONS[random.nextInt(6)];
        int nx = x + direction.offsetX;
        int ny = y + direction.offsetY;
        int nz = z + direction.offsetZ;
        if (ny < 0 || ny >= world.func_72800_K() || !world.func_72899_e(nx, ny, nz)) return;
        Block block = world.func_147439_a(nx, ny, nz);
        int old = world.func_72805_g(nx, ny, nz);
        // The direction ordinal 0–5 (down, up, north, south, west, east) becomes the bud's facing.
        // For example, growth east into a water source places a small bud with metadata 5 | 8 =
        // 13.
        int facing = direction.ordinal();
        boolean source = block.func_149688_o() == Material.field_151586_h && old == 0;
        if (block.isAir(world, nx, ny, nz) || source) {
            world.func_147465_d(nx, ny, nz, Backport120Content.smallAmethystBud, facing | (source ? 8 : 0), 3);
        } else if ((old & 7) == facing) {
            int next = facing | old & 8;
            if (block == Backport120Content.smallAmethystBud)
                world.func_147465_d(nx, ny, nz, Backport120Content.mediumAmethystBud, next, 3);
            else if (block == Backport120Content.mediumAmethystBud)
                world.func_147465_d(nx, ny, nz, Backport120Content.largeAmethystBud, next, 3);
            else if (block == Backport120Content.largeAmethystBud)
                world.func_147465_d(nx, ny, nz, Backport120Content.amethystCluster, next, 3);
        }
    }
}
