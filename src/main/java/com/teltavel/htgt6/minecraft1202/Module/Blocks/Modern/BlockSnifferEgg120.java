/*
 * A sniffer egg that cracks in two timed stages and then hatches a baby sniffer. Placing it
 * schedules a block tick. Each server tick raises the crack stage in metadata from 0 to 2 and
 * schedules again, and the tick after stage 2 spawns the sniffer and removes the egg. Moss below
 * the egg halves each wait.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Entity.Modern.EntitySniffer120;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.World;

public final class BlockSnifferEgg120 extends Block {

    public BlockSnifferEgg120() {
        super(Material.field_151576_e);
        func_149663_c("backport_1_20.sniffer_egg");
        func_149658_d("htgt6:1_20_backport/sniffer_egg_not_cracked_top");
        func_149711_c(0.5F);
        func_149672_a(field_149769_e);
        func_149647_a(CreativeTabs.field_78026_f);
        // Narrower than a full cube: 1/16 in on x and 1/8 in on z, full height.
        func_149676_a(0.0625F, 0.0F, 0.125F, 0.9375F, 1.0F, 0.875F);
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    public boolean func_149662_c() {
        return false;
    }

    @Override
    public boolean func_149686_d() {
        return false;
    }

    @Override
    public int func_149692_a(int meta) {
        // Drops with damage 0, so the crack stage is not kept on the item.
        return 0;
    }

    /**
     * Ticks per stage: moss gives 12000/3 = 4000 plus 0–299, so 4000–4299; otherwise 8000–8299.
     */
    public static int hatchDelay(boolean moss, Random random) {
        return (moss ? 12000 : 24000) / 3 + random.nextInt(300);
    }

    private void schedule(World world, int x, int y, int z) {
        if (!world.field_72995_K) {
            // The block below is read again on every scheduling, so adding or removing moss
            // changes the later stages.
            world.func_147464_a(x, y, z, this, hatchDelay(world.func_147439_a(x, y - 1, z) == Backport120Content.mossBlock, world.field_73012_v));
        }
    }

    @Override
    public void func_149726_b(World world, int x, int y, int z) {
        schedule(world, x, y, z);
    }

    @Override
    public void func_149674_a(World world, int x, int y, int z, Random random) {
        // Skips client worlds and ticks left over after the egg was replaced.
        if (world.field_72995_K || world.func_147439_a(x, y, z) != this) {
            return;
        }
        int hatch = world.func_72805_g(x, y, z);
        if (hatch < 2) {
            // Flag 2 sends the new stage to clients without a neighbour update.
            world.func_72921_c(x, y, z, hatch + 1, 2);
            world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.sniffer_egg.crack", 0.7F, 0.9F + random.nextFloat() * 0.2F);
            schedule(world, x, y, z);
            return;
        }

        EntitySniffer120 baby = new EntitySniffer120(world);
        // Negative age of -48000 makes the spawned sniffer a baby.
        baby.func_70873_a(-48000);
        baby.func_70012_b(x + 0.5D, y, z + 0.5D, random.nextFloat() * 360.0F, 0.0F);
        // The egg is removed only if the spawn succeeded; otherwise it waits another delay and
        // tries again.
        if (world.func_72838_d(baby)) {
            world.func_147468_f(x, y, z);
            world.func_72908_a(x + 0.5D, y + 0.5D, z + 0.5D, "htgt6:block.sniffer_egg.hatch", 0.7F, 1.0F);
        } else {
            schedule(world, x, y, z);
        }
    }
}
