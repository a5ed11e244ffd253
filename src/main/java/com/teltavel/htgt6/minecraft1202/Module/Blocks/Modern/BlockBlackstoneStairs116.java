/*
 * Stone stairs that can hold water: metadata bit 8 marks the water, and the lower bits keep the
 * stair orientation and upside-down flag. Placement sets bit 8 when water is already at the spot,
 * and bucket use, breaking, explosions, light opacity and explosion resistance all read that bit,
 * with ShapeWater116 handling the water changes. Ray tracing tests each collision box on its own,
 * so hits follow the stair shape rather than the full cube. The static orientation check lets
 * neighbouring stairs compare shapes without the water bit.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;
import com.teltavel.htgt6.minecraft1202.Module.Registry.Modern.Backport120Content;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.block.BlockStairs;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.util.AxisAlignedBB;
import net.minecraft.util.MathHelper;
import net.minecraft.util.MovingObjectPosition;
import net.minecraft.util.Vec3;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockBlackstoneStairs116 extends BlockStairs implements IWaterloggedBlock150 {
    public BlockBlackstoneStairs116(Block source, String name) {
        super(source, 0);
        func_149663_c("backport_1_20." + name);
        setHarvestLevel("pickaxe", 0);
        func_149647_a(CreativeTabs.field_78030_b);
        func_149672_a(BuildingSounds116.STONE);
        func_149713_g(0);
        field_149783_u = true;
    }

    @Override
    public int func_149645_b() {
        return Backport120Content.getJsonRenderId();
    }

    @Override
    @SideOnly(Side.CLIENT)
    public int func_149701_w() {
        return 1;
    }

    @Override
    @SideOnly(Side.CLIENT)
    public boolean canRenderInPass(int pass) {
        return ShapeWaterRenderer116.pass(pass, false);
    }

    /**
     * Waterlogged stairs dim light by one level; dry stairs let all light through.
     */
    @Override public int getLightOpacity(IBlockAccess world, int x, int y, int z) { return isWaterlogged(world, x, y, z) ? 1 : 0; }

    // Metadata bit 8 marks the stairs as waterlogged.
    @Override public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) { return (world.func_72805_g(x, y, z) & 8) != 0; }

    /**
     * Bit 8 is passed so the helper changes only the water bit.
     */
    @Override public boolean setWaterlogged(World world, int x, int y, int z, boolean wet) { return ShapeWater116.set(world, x, y, z, this, 8, wet); }

    /**
     * The item meta is replaced with 0 before calling the parent, so only the parent's placement
     * bits are used; bit 8 is added when water is already present.
     */
    @Override public int func_149660_a(World world, int x, int y, int z, int side, float hx, float hy, float hz, int meta) { return super.func_149660_a(world, x, y, z, side, hx, hy, hz, 0) | (ShapeWater116.present(world, x, y, z) ? 8 : 0); }

    @Override
    public void func_149689_a(World world, int x, int y, int z, EntityLivingBase placer, ItemStack stack) {
        // Yaw is turned into a quarter index, for example 90 gives floor(1 + 0.5) = 1, which the
        // table maps to orientation 1.
        int horizontal = MathHelper.func_76128_c(placer.field_70177_z * 4.0F / 360.0F + 0.5) & 3;
        int orientation = new int[]{2, 1, 3, 0}[horizontal];

        // Masking with 12 keeps bits 4 and 8 from placement and replaces only the two facing bits;
        // flag 2 sends the change to clients.
        world.func_72921_c(x, y, z, world.func_72805_g(x, y, z) & 12 | orientation, 2);
    }

    @Override public float getExplosionResistance(Entity entity, World world, int x, int y, int z, double ex, double ey, double ez) {
        float solid = super.getExplosionResistance(entity, world, x, y, z, ex, ey, ez);
        // Water raises resistance to at least 100, while higher stone values are kept.
        return isWaterlogged(world, x, y, z) ? Math.max(100.0F, solid) : solid;
    }

    /**
     * Drops always use damage 0, so the water bit never reaches the item.
     */
    @Override public int func_149692_a(int meta) { return 0; }

    @Override public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hx, float hy, float hz) {
        return ShapeWater116.bucket(this, world, x, y, z, player, side);
    }

    @Override public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean harvest) {
        // The water state is read before removal and handed to the helper, which returns the
        // removal result.
        return ShapeWater116.remove(world, x, y, z, isWaterlogged(world, x, y, z));
    }

    @Override public void onBlockExploded(World world, int x, int y, int z, Explosion explosion) {
        // The water bit must be read first because the parent call clears the block.
        boolean wet = isWaterlogged(world, x, y, z);
        super.onBlockExploded(world, x, y, z, explosion);
        // Still water is restored only if the spot ended up air.
        if (wet && world.func_147437_c(x, y, z)) world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
    }

    @Override public MovingObjectPosition func_149731_a(World world, int x, int y, int z, Vec3 start, Vec3 end) {
        List<AxisAlignedBB> boxes = new ArrayList<AxisAlignedBB>();
        // The stair's own collision boxes inside its cell are collected, with no entity.
        func_149743_a(world, x, y, z, AxisAlignedBB.func_72330_a(x, y, z, x + 1, y + 1, z + 1), boxes, null);
        MovingObjectPosition nearest = null;
        double distance = Double.POSITIVE_INFINITY;
        for (AxisAlignedBB box : boxes) {
            MovingObjectPosition hit = box.func_72327_a(start, end);
            // Squared distances are compared, so the box hit closest to the ray start wins.
            if (hit != null && start.func_72436_e(hit.field_72307_f) < distance) {
                distance = start.func_72436_e(hit.field_72307_f);
                // The hit is rebuilt with the block's coordinates and the face that was struck.
                nearest = new MovingObjectPosition(x, y, z, hit.field_72310_e, hit.field_72307_f);
            }
        }
        // Null when the ray misses every box.
        return nearest;
    }

    // When either block is one of these stairs, the waterlogged bit is ignored in the comparison.
    public static boolean sameOrientation(BlockStairs owner, IBlockAccess world, int x, int y, int z, int expected) {
        Block other = world.func_147439_a(x, y, z);
        if (!(other instanceof BlockStairs)) return false;
        int actual = world.func_72805_g(x, y, z);
        // Only the low three bits are compared here, so metadata 11 matches an expected 3, while
        // plain stairs must match exactly.
        return owner instanceof BlockBlackstoneStairs116 || other instanceof BlockBlackstoneStairs116
                ? (actual & 7) == (expected & 7)
                : actual == expected;
    }
}
