/*
 * A stone slab whose single form can hold water, marked by metadata bit 4. Placement sets the bit
 * when water is already in the cell. Bucket use, player removal and explosions go through
 * ShapeWater116 or put water back, so the bit and the world agree. Icons come from the source
 * block. Light opacity and render pass differ between single and double slabs.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.BuildingSounds116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.util.IIcon;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public class BlockBlackstoneSlab116 extends BlockBackport120Slab implements IWaterloggedBlock150 {

    private final Block source;

    public BlockBlackstoneSlab116(boolean doubleSlab, String textureName, Block source) {
        this(doubleSlab, textureName, source, Material.field_151576_e);
    }

    protected BlockBlackstoneSlab116(boolean doubleSlab, String textureName, Block source, Material material) {
        // The name polished_blackstone_brick is passed as polished_blackstone_bricks in the third
        // argument; every other name is passed twice unchanged.
        super(doubleSlab, textureName, textureName.equals("polished_blackstone_brick") ? "polished_blackstone_bricks" : textureName, source, 6F, material, BuildingSounds116.STONE, "pickaxe", 0);
        this.source = source;
        func_149672_a(BuildingSounds116.STONE);
        func_149713_g(doubleSlab ? 255 : 0);
        func_149711_c(2.0F);
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_149701_w() {
        // Double slabs render in pass 0 and single slabs in pass 1, with canRenderInPass deciding
        // which passes draw.
        return this.field_150004_a ? 0 : 1;
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean canRenderInPass(int pass) {
        return ShapeWaterRenderer116.pass(pass, this.field_150004_a);
    }

    @Override
    public int getLightOpacity(IBlockAccess world, int x, int y, int z) {
        // A waterlogged single slab takes 1 level of light; a dry single slab takes none.
        return this.field_150004_a ? 255 : isWaterlogged(world, x, y, z) ? 1 : 0;
    }

    // Metadata bit 4 marks a waterlogged single slab
    @Override public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) {
        return !this.field_150004_a && (world.func_72805_g(x, y, z) & 4) != 0;
    }

    @Override public boolean setWaterlogged(World world, int x, int y, int z, boolean enable) {
        // This is always false for a double slab.
        return !this.field_150004_a && ShapeWater116.set(world, x, y, z, this, 4, enable);
    }

    @Override
    public int func_149660_a(World world, int x, int y, int z, int side, float hitX, float hitY, float hitZ, int meta) {
        // Example: a single slab placed into water gets the parent's result for metadata 0, ORed
        // with 4. The incoming meta argument is ignored.
        return this.field_150004_a ? 0 : super.func_149660_a(world, x, y, z, side, hitX, hitY, hitZ, 0) | (ShapeWater116.present(world, x, y, z) ? 4 : 0);
    }

    @Override
    public float getExplosionResistance(Entity entity, World world, int x, int y, int z, double sourceX, double sourceY, double sourceZ) {
        float resistance = super.getExplosionResistance(entity, world, x, y, z, sourceX, sourceY, sourceZ);
        // A waterlogged slab resists explosions with at least 100.
        return isWaterlogged(world, x, y, z) ? Math.max(100F, resistance) : resistance;
    }

    @Override public int func_149692_a(int meta) { return 0; }

    @SideOnly(Side.CLIENT)
    @Override
    public IIcon func_149691_a(int side, int meta) {
            // The side icon comes from the source block at metadata 0, whatever this slab's own
            // metadata is.
            return source.func_149691_a(side, 0);
    }

    @Override public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player, int side, float hitX, float hitY, float hitZ) {
        // A double slab never handles right-clicks.
        return !this.field_150004_a && ShapeWater116.bucket(this, world, x, y, z, player, side);
    }

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean collect) {
        return ShapeWater116.remove(world, x, y, z, isWaterlogged(world, x, y, z));
    }

    @Override
    public void onBlockExploded(World world, int x, int y, int z, Explosion explosion) {
        // This is read before the parent removes the block. Water is placed only if the cell ended
        // up air.
        boolean waterlogged = isWaterlogged(world, x, y, z);
        super.onBlockExploded(world, x, y, z, explosion);
        if (waterlogged && world.func_147437_c(x, y, z)) {
            world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
        }
    }
}
