/*
 * Cauldron holding lava or powder snow, chosen by the constructor flag; for snow the metadata is
 * the fill level. Right-clicks go to Cauldrons117, cold-biome rain-fill raises the snow level, and
 * entity contact either burns the entity (lava) or lets a burning entity put itself out in the
 * snow. The comparator reads 3 for lava or the clamped snow level.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.Cauldrons117;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import net.minecraft.block.BlockCauldron;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;

public final class BlockFilledCauldron117 extends BlockCauldron {
    public final boolean lava;

    public BlockFilledCauldron117(boolean lava) {
        this.lava = lava;
        func_149663_c("backport_1_20." + (lava ? "lava_cauldron" : "powder_snow_cauldron"));
        func_149658_d("htgt6:1_20_backport/cauldron");
        func_149711_c(2.0F);
        func_149752_b(Backport120Content.legacyResistance(2.0F));
        func_149672_a(field_149777_j);
        setHarvestLevel("pickaxe", 0);
        // Only lava gives light, at full level 15.
        if (lava) func_149715_a(1.0F);
    }

    @Override public int func_149645_b() { return Backport120Content.getJsonRenderId(); }
    @Override public int func_149692_a(int metadata) { return 0; }
    @Override
    public int func_149736_g(World world, int x, int y, int z, int side) {
        // Snow metadata is clamped to 1..3, so a level-0 cauldron still reports 1.
        return lava ? 3 : Math.max(1, Math.min(3, world.func_72805_g(x, y, z)));
    }

    @Override public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        return Cauldrons117.use(world, x, y, z, player, side);
    }

    @Override
    public void func_149639_l(World world, int x, int y, int z) {
        // Server only, and only for snow: in biomes colder than 0.15 there is a 10% chance per
        // fill call to add one level, up to 3.
        if (!lava && !world.field_72995_K
                && world.func_72807_a(x, z).func_150564_a(x, y, z) < 0.15F
                && world.field_73012_v.nextFloat() < 0.1F
                && world.func_72805_g(x, y, z) < 3) {
            world.func_147465_d(x, y, z, this, world.func_72805_g(x, y, z) + 1, 3);
        }
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        // Contents height: lava fills to 15/16; snow rises 3/16 per level, for example level 1
        // gives 9/16 and level 3 gives 15/16.
        double height = lava ? 0.9375D : (6 + 3 * world.func_72805_g(x, y, z)) / 16.0D;
        // The entity box must overlap the interior, 2/16 in from each side and from 0.25 up to the
        // contents height; otherwise, or on the client, nothing happens.
        if (world.field_72995_K || entity.field_70121_D.field_72338_b >= y + height
                || entity.field_70121_D.field_72337_e <= y + 0.25D
                || entity.field_70121_D.field_72336_d <= x + 0.125D
                || entity.field_70121_D.field_72340_a >= x + 0.875D
                || entity.field_70121_D.field_72334_f <= z + 0.125D
                || entity.field_70121_D.field_72339_c >= z + 0.875D) return;
        if (lava) {
            // Fire-immune entities take no harm; others take 4 lava damage and burn for 15
            // seconds.
            if (!entity.func_70045_F()) {
                entity.func_70097_a(DamageSource.field_76371_c, 4.0F);
                entity.func_70015_d(15);
            }
            return;
        }
        if (entity.func_70027_ad()) {
            // A burning entity turns the block into a vanilla cauldron one level lower, level 1
            // becoming 0, and is extinguished only if that swap succeeds.
            int remaining = Math.max(0, world.func_72805_g(x, y, z) - 1);
            if (world.func_147465_d(x, y, z, Blocks.field_150383_bp, remaining, 3)) entity.func_70066_B();
        }
    }

}
