/*
 * A torch that gives light level 10 and, on each client display tick, spawns one smoke particle
 * and one soul flame particle at the flame tip. The tip position is worked out from the torch's
 * metadata.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Shared.NetherParticles116;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.Random;

import net.minecraft.block.BlockTorch;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.world.World;

/**
 * Torch that shows smoke together with soul flame particles instead of the
 * normal flame.
 */
public final class BlockBackport120SoulTorch extends BlockTorch {

    public BlockBackport120SoulTorch() {
        func_149663_c("backport_1_20.soul_torch");
        func_149658_d("htgt6:1_20_backport/soul_torch");
        // The brightness fraction 10/15 gives light level 10.
        func_149715_a(10f / 15f);
        func_149647_a(CreativeTabs.field_78031_c);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public void func_149734_b(World world, int x, int y, int z, Random random) {
        // Values 1 to 4 are the wall-mounted facings. Any other value, such as a torch on the
        // floor, keeps the particles at the block centre, 0.7 above its base.
        int metadata = world.func_72805_g(x, y, z);
        double particleX = x + 0.5D;
        double particleY = y + 0.7D;
        double particleZ = z + 0.5D;

        // Wall-mounted torches move the flame towards the wall they hang on
        if (metadata == 1) {
            // Example: metadata 1 at x=10, y=64 puts the particles at x 10.23, y 64.92.
            particleX -= 0.27D;
            particleY += 0.22D;
        } else if (metadata == 2) {
            particleX += 0.27D;
            particleY += 0.22D;
        } else if (metadata == 3) {
            particleZ -= 0.27D;
            particleY += 0.22D;
        } else if (metadata == 4) {
            particleZ += 0.27D;
            particleY += 0.22D;
        }

        world.func_72869_a("smoke", particleX, particleY, particleZ, 0.0D, 0.0D, 0.0D);
        NetherParticles116.soulFlame(world, particleX, particleY, particleZ);
    }
}
