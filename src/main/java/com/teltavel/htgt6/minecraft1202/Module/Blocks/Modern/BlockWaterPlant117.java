/*
 * Base for plant blocks that can hold water, keeping the water flag in one metadata bit chosen by
 * each subclass. Reads test that bit. Setting water, bucket clicks, player removal and the water
 * check all go through ShapeWater116, and placement sets the bit when water is already there. A
 * wet block leaves water behind after an explosion, and drawing uses the translucent pass.
 */
package com.teltavel.htgt6.minecraft1202.Module.Blocks.Modern;

import com.teltavel.htgt6.minecraft1202.Module.Client.Modern.ShapeWaterRenderer116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Modern.ShapeWater116;
import com.teltavel.htgt6.minecraft1202.Module.Gameplay.Shared.IWaterloggedBlock150;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.world.Explosion;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

public abstract class BlockWaterPlant117 extends Block implements IWaterloggedBlock150 {

    /**
     * Mask for the water flag. Other metadata a subclass stores must leave this bit free, since
     * placement overwrites it.
     */
    private final int waterBit;

    protected BlockWaterPlant117(Material material, int waterBit) {
        super(material);
        this.waterBit = waterBit;
    }

    @Override
    public boolean isWaterlogged(IBlockAccess world, int x, int y, int z) {
        return (world.func_72805_g(x, y, z) & this.waterBit) != 0;
    }

    @Override
    public boolean setWaterlogged(World world, int x, int y, int z, boolean wet) {
        // Always false on the client; only the server changes water state.
        return !world.field_72995_K
            && ShapeWater116.set(world, x, y, z, this, this.waterBit, wet);
    }

    @Override
    public int func_149660_a(World world, int x, int y, int z, int side, float hx, float hy, float hz, int meta) {
        // Clears the item's water bit, then sets it from the world. With waterBit 8 and item meta
        // 5, water present gives 13; meta 13 without water gives 5.
        return (meta & ~this.waterBit)
            | (ShapeWater116.present(world, x, y, z) ? this.waterBit : 0);
    }

    @Override
    public boolean removedByPlayer(World world, EntityPlayer player, int x, int y, int z, boolean harvest) {
        // Passes the current wet state so ShapeWater116 can decide what is left in the block's
        // place.
        return ShapeWater116.remove(world, x, y, z, isWaterlogged(world, x, y, z));
    }

    @Override
    public void onBlockExploded(World world, int x, int y, int z, Explosion explosion) {
        // Read before super removes the block, since the metadata is gone afterwards.
        boolean wet = isWaterlogged(world, x, y, z);
        super.onBlockExploded(world, x, y, z, explosion);
        // Refills only if the spot ended up as air.
        if (wet && world.func_147437_c(x, y, z)) {
            world.func_147465_d(x, y, z, Blocks.field_150355_j, 0, 3);
        }
    }

    @Override
    public boolean func_149727_a(World world, int x, int y, int z, EntityPlayer player,
                                 int side, float hitX, float hitY, float hitZ) {
        return ShapeWater116.bucket(this, world, x, y, z, player, side);
    }

    @Override
    public int func_149692_a(int metadata) {
        // Drops with damage 0, so the water bit never carries into the item.
        return 0;
    }

    protected boolean func_149700_E() {
        // Silk touch harvesting is turned off for these plants.
        return false;
    }

    @Override
    public int getLightOpacity(IBlockAccess world, int x, int y, int z) {
        return isWaterlogged(world, x, y, z) ? 1 : 0; // waterlogged water filters light
    }

    @SideOnly(Side.CLIENT)
    @Override
    public int func_149701_w() {
        return 1; // translucent pass
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean canRenderInPass(int pass) {
        // Which render passes draw the block is decided by ShapeWaterRenderer116.
        return ShapeWaterRenderer116.pass(pass, false);
    }

    // air or water only
    public static boolean room(World world, int x, int y, int z) {
        // The chunk must also be loaded; a position in an unloaded chunk counts as no room.
        return world.func_72899_e(x, y, z)
            && (world.func_147437_c(x, y, z) || ShapeWater116.present(world, x, y, z));
    }
}
