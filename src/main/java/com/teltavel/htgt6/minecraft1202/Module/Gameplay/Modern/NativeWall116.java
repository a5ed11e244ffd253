/*
 * Sends wall behaviour calls for a BlockWall to one shared BlockBlackstoneWall116 instance for
 * geometry, and to ShapeWater116 for water handling. Only the single block that isNative tests
 * gets water behaviour: bit 1 (value 2) of its metadata marks it as holding water, and bit 0 keeps
 * its variant. For other walls the metadata helpers return the metadata unchanged and the water
 * checks return false. The shape methods forward for any wall and ignore the wall argument, except
 * selection, which writes the computed bounds back onto it.
 */
package com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern.BlockBlackstoneWall116;
import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockWall;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

/** Routes vanilla wall behaviour to a shared modern wall geometry block. */
public final class NativeWall116
{
    /**
     * A nested holder, so the shared shape block is created only when a method first touches
     * Holder, not when NativeWall116 loads. Every wall shares this one instance.
     */
    private static final class Holder
    {
        static final BlockBlackstoneWall116 SHAPE =
            new BlockBlackstoneWall116(Blocks.field_150347_e, "wall_geometry_adapter");
    }

    public static boolean isNative(BlockWall wall)
    {
        return wall == Blocks.field_150463_bK;
    }

    public static int iconMetadata(int metadata, BlockWall wall)
    {
        // Drops the water bit for the native wall: metadata 3 (variant 1, wet) gives 1, and
        // metadata 2 gives 0.
        return isNative(wall) ? metadata & 1 : metadata;
    }

    public static BlockBlackstoneWall116.State state(IBlockAccess world, int x, int y, int z)
    {
        return Holder.SHAPE.state(world, x, y, z);
    }

    public static void boxes(BlockWall wall, World world, int x, int y, int z,
        AxisAlignedBB mask, List output, Entity collider)
    {
        Holder.SHAPE.func_149743_a(world, x, y, z, mask, output, collider);
    }

    public static AxisAlignedBB bounds(BlockWall wall, World world, int x, int y, int z)
    {
        return Holder.SHAPE.func_149668_a(world, x, y, z);
    }

    public static void selection(BlockWall wall, IBlockAccess world, int x, int y, int z)
    {
        // Computes the bounds for this position on the shared instance first, because the six
        // values copied next are read from it. The casts are needed because the setter on wall
        // takes floats.
        Holder.SHAPE.func_149719_a(world, x, y, z);
        wall.func_149676_a((float) Holder.SHAPE.func_149704_x(), (float) Holder.SHAPE.func_149665_z(),
            (float) Holder.SHAPE.func_149706_B(), (float) Holder.SHAPE.func_149753_y(),
            (float) Holder.SHAPE.func_149669_A(), (float) Holder.SHAPE.func_149693_C());
    }

    public static MovingObjectPosition ray(BlockWall wall, World world, int x, int y, int z, Vec3 from, Vec3 to)
    {
        return Holder.SHAPE.func_149731_a(world, x, y, z, from, to);
    }

    public static int render(BlockWall wall)
    {
        return wall == Blocks.field_150463_bK ? Backport120Content.getJsonRenderId() : 32;
    }

    public static void neighbor(BlockWall wall, World world, int x, int y, int z, Block changedBlock)
    {
        Holder.SHAPE.func_149695_a(world, x, y, z, changedBlock);
    }

    public static boolean wet(BlockWall wall, IBlockAccess world, int x, int y, int z)
    {
        // Reads bit 1 of the block's metadata at the position, so any other wall is never wet.
        return wall == Blocks.field_150463_bK && (world.func_72805_g(x, y, z) & 2) != 0;
    }

    public static boolean water(BlockWall wall, World world, int x, int y, int z, boolean neighbor)
    {
        // The short-circuit means ShapeWater116.set is never called for walls other than the
        // native one.
        return wall == Blocks.field_150463_bK && ShapeWater116.set(world, x, y, z, wall, 2, neighbor);
    }

    public static int placed(BlockWall wall, World world, int x, int y, int z, int side, float hx, float hy, float hz, int metadata)
    {
        // Keeps only the variant bit from the item and adds the water bit when
        // ShapeWater116.present reports water at the spot. For example, metadata 1 placed into
        // water gives 3.
        return wall == Blocks.field_150463_bK ? (metadata & 1) | (ShapeWater116.present(world, x, y, z) ? 2 : 0) : metadata;
    }

    public static int dropped(BlockWall wall, int metadata)
    {
        return wall == Blocks.field_150463_bK ? metadata & 1 : metadata;
    }

    public static int picked(BlockWall wall, World world, int x, int y, int z)
    {
        return dropped(wall, world.func_72805_g(x, y, z));
    }

    public static int opacity(BlockWall wall, IBlockAccess world, int x, int y, int z)
    {
        // A wet native wall returns 1; every other case returns 0.
        return wet(wall, world, x, y, z) ? 1 : 0;
    }

    public static boolean activate(BlockWall wall, World world, int x, int y, int z,
        EntityPlayer player, int side, float hx, float hy, float hz)
    {
        return wall == Blocks.field_150463_bK
            && ShapeWater116.bucket((IWaterloggedBlock150) wall, world, x, y, z, player, side);
    }

    public static boolean remove(BlockWall wall, World world, EntityPlayer player, int x, int y, int z, boolean drop)
    {
        // Runs for any wall, but wet is false for every wall except the native one, so
        // ShapeWater116.remove is told there was no water.
        return ShapeWater116.remove(world, x, y, z, wet(wall, world, x, y, z));
    }

    public static void explode(BlockWall wall, World world, int x, int y, int z, Explosion explosion)
    {
        // Read before the world calls below, because they may replace the block and metadata that
        // wet looks at.
        boolean source = wet(wall, world, x, y, z);
        world.func_147468_f(x, y, z);
        wall.func_149723_a(world, x, y, z, explosion);
        // Only a wall that held water, and only when the final world check on the position passes,
        // gets Blocks.field_150355_j placed there with metadata 0 and flags 3.
        if (source && world.func_147437_c(x, y, z))
            world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
    }

    public static float resistance(BlockWall wall, Entity exploder, World world, int x, int y, int z,
        double originX, double originY, double originZ)
    {
        float base = wall.func_149638_a(exploder);
        // A wet wall resists at least 100.0F: a base of 6.0F becomes 100.0F, while 150.0F stays
        // 150.0F.
        return wet(wall, world, x, y, z) ? Math.max(100.0F, base) : base;
    }

    public static int renderPass(BlockWall wall)
    {
        return wall == Blocks.field_150463_bK ? 1 : 0;
    }

    @SideOnly(Side.CLIENT)
    public static boolean clientPass(BlockWall wall, int pass)
    {
        // Other walls draw only in pass 0, matching renderPass returning 0 for them.
        return wall == Blocks.field_150463_bK ? ShapeWaterRenderer116.pass(pass, false) : pass == 0;
    }

    private NativeWall116() {}
}
