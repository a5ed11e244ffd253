/*
 * A mob-sensitive pressure plate whose pressed state is metadata 0 or 1, changed only on the
 * server. A collision while released and a scheduled tick while pressed both call refresh. refresh
 * re-checks entities, flips the metadata, notifies neighbours and plays the click. While anything
 * stands on the plate, it reschedules itself every 20 ticks.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.BlockPressurePlate;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.world.World;

public final class BlockBlackstonePressurePlate116 extends BlockPressurePlate {

    public BlockBlackstonePressurePlate116() {
        super("htgt6:1_20_backport/polished_blackstone", Material.field_151576_e, Sensitivity.mobs);
        func_149663_c("backport_1_20.polished_blackstone_pressure_plate");
        func_149711_c(0.5F);
        func_149752_b(Backport120Content.legacyResistance(0.5F));
        func_149675_a(false);
        func_149672_a(BuildingSounds116.STONE);
        setHarvestLevel("pickaxe", 0);
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    public void func_149670_a(World world, int x, int y, int z, Entity entity) {
        if (!world.field_72995_K && world.func_72805_g(x, y, z) == 0) {
            this.refresh(world, x, y, z);
        }
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        if (!world.field_72995_K && world.func_72805_g(x, y, z) != 0) {
            this.refresh(world, x, y, z);
        }
    }

    private void refresh(World world, int x, int y, int z) {
        boolean old = world.func_72805_g(x, y, z) != 0;
        boolean entityPressed = func_150065_e(world, x, y, z) > 0;

        // Flag 2 only sends the change to clients. So neighbours of the plate and of the block
        // below are notified by hand, and the cell is marked for re-rendering.
        if (old != entityPressed && world.func_72921_c(x, y, z, entityPressed ? 1 : 0, 2)) {
            world.func_147459_d(x, y, z, this);
            world.func_147459_d(x, y - 1, z, this);
            world.func_147458_c(x, y, z, x, y, z);
            world.func_72908_a(x + 0.5D, y + 0.1D, z + 0.5D,
                "htgt6:block.stone_pressure_plate.click_" + (entityPressed ? "on" : "off"), 1f, 1f);
        }

        // Keep checking while something stands on the plate
        if (entityPressed) {
            // An entity stepping off is noticed at the next check, up to 20 ticks later.
            world.func_147464_a(x, y, z, this, 20);
        }
    }
}
