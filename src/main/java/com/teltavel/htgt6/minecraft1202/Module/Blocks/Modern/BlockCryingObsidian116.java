/*
 * Crying obsidian: a simple pickaxe block with high hardness and blast resistance that gives light
 * and drips particles on the client from its exposed sides and bottom.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.CryingObsidianParticle116;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.world.World;

public final class BlockCryingObsidian116 extends BlockBackport120EtFGapSimple {
    public BlockCryingObsidian116() {
        super(Material.field_151576_e, "crying_obsidian", "crying_obsidian", null,
                50.0F, 1200.0F, Block.field_149769_e, "pickaxe", 3);
        // Light value 2/3 gives light level 10 out of 15.
        func_149715_a(2.0F / 3.0F);
    }

    @SideOnly(Side.CLIENT)
    @Override public void func_149734_b(World world, int x, int y, int z, Random random) {
        // About one display tick in five emits a particle; the top face (side 1) is never used.
        if (random.nextInt(5) != 0) return;
        int side = random.nextInt(6);
        if (side == 1) return;
        int dx = side == 4 ? -1 : side == 5 ? 1 : 0;
        int dy = side == 0 ? -1 : 0;
        int dz = side == 2 ? -1 : side == 3 ? 1 : 0;
        // A face covered by an opaque block emits nothing.
        if (world.func_147439_a(x + dx, y + dy, z + dz).func_149662_c()) return;
        // Particles sit 0.1 outside the chosen side face (0.5 + 0.6 from the centre), or 0.05
        // below the bottom, at a random spot along the other axes.
        CryingObsidianParticle116.spawn(world,
                x + (dx == 0 ? random.nextDouble() : 0.5D + dx * 0.6D),
                y + (dy == 0 ? random.nextDouble() : -0.05D),
                z + (dz == 0 ? random.nextDouble() : 0.5D + dz * 0.6D));
    }
}
