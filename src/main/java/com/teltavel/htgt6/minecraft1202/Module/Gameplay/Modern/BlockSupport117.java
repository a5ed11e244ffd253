/*
 * Decides whether one side of a block counts as a full supporting face, after first checking that
 * y lies within the world height.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import net.minecraft.block.Block;
import net.minecraft.block.BlockBreakable;
import net.minecraft.block.BlockSlab;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.common.util.ForgeDirection;

public final class BlockSupport117 {

    public static boolean withinHeight(IBlockAccess world, int y) {
        // Only a World supplies an upper limit; any other accessor is checked against 0 alone.
        return y >= 0 && (!(world instanceof World) || y < ((World) world).func_72800_K());
    }

    public static boolean fullFace(IBlockAccess w, int x, int y, int z, ForgeDirection side) {
        if (!withinHeight(w, y) || side == ForgeDirection.UNKNOWN) return false;
        Block b = w.func_147439_a(x, y, z);
        // A slab counts when func_149662_c is true or when the side matches its half. Metadata bit
        // 8 clear gives DOWN and set gives UP, so metadata 9 supports only the top face.
        if (b instanceof BlockSlab)
            return b.func_149662_c() || side == (((w.func_72805_g(x, y, z) & 8) == 0) ? ForgeDirection.DOWN : ForgeDirection.UP);
        // Otherwise isSideSolid decides, or a material passing func_76230_c combined with
        // func_149686_d or BlockBreakable.
        return b.isSideSolid(w, x, y, z, side) || b.func_149688_o().func_76230_c() && (b.func_149686_d() || b instanceof BlockBreakable);
    }

    private BlockSupport117() {
    }
}
